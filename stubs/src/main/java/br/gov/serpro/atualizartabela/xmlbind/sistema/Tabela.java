/* Stand-in for the maker's table update library (atualizartabela): a table of a package, with its
   version and the file of its items. */
package br.gov.serpro.atualizartabela.xmlbind.sistema;

public class Tabela {

	private final String codTipo;
	private final int versao;
	private final String arquivo;
	private final boolean obrigatoria;

	public Tabela(String codTipo, int versao, String arquivo, boolean obrigatoria) {
		this.codTipo = codTipo;
		this.versao = versao;
		this.arquivo = arquivo;
		this.obrigatoria = obrigatoria;
	}

	public String getCodTipo() {
		return codTipo;
	}

	public int getVersao() {
		return versao;
	}

	public String getArquivo() {
		return arquivo;
	}

	/**
	 * Needed by the validation.
	 */
	public boolean isObrigatoria() {
		return obrigatoria;
	}
}
