/*
 * Holds one bookkeeping as a mutable bean: taxpayer, period, type and state, file location and
 * hashes, the name of its own database and the descriptor it was validated with.
 * RepositorioEscrituracao fills it from a MASTER.ESCRITURACAO row and
 * ConversorEscrituracaoTransferObject from a backup, both through the setters. getDescritor joins
 * the descriptor constant and version to load the descriptor XML, and toString formats taxpayer
 * and period for display.
 */
package br.gov.serpro.sped.lanrenor.dominio.entidade;

import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumTipoEscrituracao;
import br.gov.serpro.sped.lanrenor.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Escrituracao implements IEntidadeBancoDadosIndividual {

	/**
	 * Filled from the ID column by RepositorioEscrituracao.ler; inserir does not write the
	 * generated id back, and atualizar and excluir need it set.
	 */
	private Long id;
	private String cnpj;
	private String nomeContribuinte;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Stored by code through getCodigo; a null here, or in estado, makes the repository and the
	 * backup converter throw NullPointerException.
	 */
	private EnumTipoEscrituracao tipoEscrituracao;
	private EnumEstadoEscrituracao estado;
	private String localizacaoArquivo;
	private String hashArquivo;
	private String hashArquivoDisco;
	private String hashRecibo;
	/**
	 * Names the bookkeeping's own database; PersistenciaPVA.abrirPersistenciaEscrituracaoFiscal
	 * uses it both for the connection settings and for the PersistenciaBanco it returns.
	 */
	private String nomeBD;
	/**
	 * With the version below, picks the descriptor file: EFD_CONTRIBUICOES with version 1 reads
	 * /descritor/efdcontribuicoes/descritor-v1.xml. Stored as its getIdDescritor value.
	 */
	private EnumXmlDescritorEscrituracao enumXmlDescritorEscrituracao;
	private int versaoDoDescritorEscrituracaoUtilizadoValidacao;
	private long tamanhoSemAssinatura;
	/**
	 * Kept as Integer so a NULL column stays null; the repository reads it with getObject rather
	 * than getInt, which would turn NULL into 0.
	 */
	private Integer naturezaEscrituracao;
	private String numeroReciboAnterior;
	/**
	 * Optional; when null, toString leaves the SCP part out.
	 */
	private String cod_scp;
	private String metadadosValidacao;
	/**
	 * The repository neither stores nor reads it; the backup converter derives it from dataFinal.
	 */
	private EnumLeiauteEscrituracao leiaute;
	/**
	 * Stored in the HASH BIGINT column; a NULL there reads back as 0 through getLong.
	 */
	private long hash;

	/**
	 * The descriptor version the bookkeeping was validated with.
	 */
	public DescritorEscrituracao getDescritor() {
		// Throws NullPointerException while enumXmlDescritorEscrituracao is unset; the first call
		// for a version loads and caches the XML, later calls reuse it.
		return enumXmlDescritorEscrituracao.getDescritorPelaVersao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
	}

	@Override
	public String toString() {
		// A new formatter per call, since a SimpleDateFormat holds mutable state and this one is
		// never shared between callers.
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		// Both dates must be set or format throws. With cod_scp "7" the text reads "Name (CNPJ c,
		// SCP 7, d1 a d2)", with null "Name (CNPJ c, d1 a d2)", each date as dd/MM/yyyy.
		return nomeContribuinte + " (CNPJ " + cnpj + (cod_scp == null ? "" : ", SCP " + cod_scp) + ", "
				+ formato.format(dataInicial) + " a " + formato.format(dataFinal) + ")";
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getNomeContribuinte() {
		return nomeContribuinte;
	}

	public void setNomeContribuinte(String nomeContribuinte) {
		this.nomeContribuinte = nomeContribuinte;
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public EnumTipoEscrituracao getTipoEscrituracao() {
		return tipoEscrituracao;
	}

	public void setTipoEscrituracao(EnumTipoEscrituracao tipoEscrituracao) {
		this.tipoEscrituracao = tipoEscrituracao;
	}

	public EnumEstadoEscrituracao getEstado() {
		return estado;
	}

	public void setEstado(EnumEstadoEscrituracao estado) {
		this.estado = estado;
	}

	public String getLocalizacaoArquivo() {
		return localizacaoArquivo;
	}

	public void setLocalizacaoArquivo(String localizacaoArquivo) {
		this.localizacaoArquivo = localizacaoArquivo;
	}

	public String getHashArquivo() {
		return hashArquivo;
	}

	public void setHashArquivo(String hashArquivo) {
		this.hashArquivo = hashArquivo;
	}

	public String getHashArquivoDisco() {
		return hashArquivoDisco;
	}

	public void setHashArquivoDisco(String hashArquivoDisco) {
		this.hashArquivoDisco = hashArquivoDisco;
	}

	public String getHashRecibo() {
		return hashRecibo;
	}

	public void setHashRecibo(String hashRecibo) {
		this.hashRecibo = hashRecibo;
	}

	public String getNomeBD() {
		return nomeBD;
	}

	public void setNomeBD(String nomeBD) {
		this.nomeBD = nomeBD;
	}

	public EnumXmlDescritorEscrituracao getEnumXmlDescritorEscrituracao() {
		return enumXmlDescritorEscrituracao;
	}

	public void setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao enumXmlDescritorEscrituracao) {
		this.enumXmlDescritorEscrituracao = enumXmlDescritorEscrituracao;
	}

	public int getVersaoDoDescritorEscrituracaoUtilizadoValidacao() {
		return versaoDoDescritorEscrituracaoUtilizadoValidacao;
	}

	public void setVersaoDoDescritorEscrituracaoUtilizadoValidacao(int versaoDoDescritorEscrituracaoUtilizadoValidacao) {
		this.versaoDoDescritorEscrituracaoUtilizadoValidacao = versaoDoDescritorEscrituracaoUtilizadoValidacao;
	}

	public long getTamanhoSemAssinatura() {
		return tamanhoSemAssinatura;
	}

	public void setTamanhoSemAssinatura(long tamanhoSemAssinatura) {
		this.tamanhoSemAssinatura = tamanhoSemAssinatura;
	}

	public Integer getNaturezaEscrituracao() {
		return naturezaEscrituracao;
	}

	public void setNaturezaEscrituracao(Integer naturezaEscrituracao) {
		this.naturezaEscrituracao = naturezaEscrituracao;
	}

	public String getNumeroReciboAnterior() {
		return numeroReciboAnterior;
	}

	public void setNumeroReciboAnterior(String numeroReciboAnterior) {
		this.numeroReciboAnterior = numeroReciboAnterior;
	}

	public String getCod_scp() {
		return cod_scp;
	}

	public void setCod_scp(String cod_scp) {
		this.cod_scp = cod_scp;
	}

	public String getMetadadosValidacao() {
		return metadadosValidacao;
	}

	public void setMetadadosValidacao(String metadadosValidacao) {
		this.metadadosValidacao = metadadosValidacao;
	}

	public EnumLeiauteEscrituracao getLeiaute() {
		return leiaute;
	}

	public void setLeiaute(EnumLeiauteEscrituracao leiaute) {
		this.leiaute = leiaute;
	}

	public long getHash() {
		return hash;
	}

	public void setHash(long hash) {
		this.hash = hash;
	}
}
