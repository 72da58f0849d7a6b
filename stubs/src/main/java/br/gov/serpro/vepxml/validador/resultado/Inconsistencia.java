/* Stand-in for the maker's VEP library (vepxml): an inconsistency found in a bookkeeping. */
package br.gov.serpro.vepxml.validador.resultado;

public class Inconsistencia {
	private Long id;
	private EnumTipoInconsistencia tipo;
	private String identificador;
	private String identificadorCampo;
	private String valorCampo;
	private String valorEsperado;
	private String nomeRegistro;
	private String valorRegistro;
	private Long linhaArquivo;
	private Long idRegistro;
	private Long idRegistroPai;
	private String parametrosMensagemBanco;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public EnumTipoInconsistencia getTipo() {
		return tipo;
	}

	public void setTipo(EnumTipoInconsistencia tipo) {
		this.tipo = tipo;
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public String getIdentificadorCampo() {
		return identificadorCampo;
	}

	public void setIdentificadorCampo(String identificadorCampo) {
		this.identificadorCampo = identificadorCampo;
	}

	public String getValorCampo() {
		return valorCampo;
	}

	public void setValorCampo(String valorCampo) {
		this.valorCampo = valorCampo;
	}

	public String getValorEsperado() {
		return valorEsperado;
	}

	public void setValorEsperado(String valorEsperado) {
		this.valorEsperado = valorEsperado;
	}

	public String getNomeRegistro() {
		return nomeRegistro;
	}

	public void setNomeRegistro(String nomeRegistro) {
		this.nomeRegistro = nomeRegistro;
	}

	public String getValorRegistro() {
		return valorRegistro;
	}

	public void setValorRegistro(String valorRegistro) {
		this.valorRegistro = valorRegistro;
	}

	public Long getLinhaArquivo() {
		return linhaArquivo;
	}

	public void setLinhaArquivo(Long linhaArquivo) {
		this.linhaArquivo = linhaArquivo;
	}

	public Long getIdRegistro() {
		return idRegistro;
	}

	public void setIdRegistro(Long idRegistro) {
		this.idRegistro = idRegistro;
	}

	public Long getIdRegistroPai() {
		return idRegistroPai;
	}

	public void setIdRegistroPai(Long idRegistroPai) {
		this.idRegistroPai = idRegistroPai;
	}

	public String getParametrosMensagemBanco() {
		return parametrosMensagemBanco;
	}

	public void setParametrosMensagemBanco(String parametrosMensagemBanco) {
		this.parametrosMensagemBanco = parametrosMensagemBanco;
	}
}
