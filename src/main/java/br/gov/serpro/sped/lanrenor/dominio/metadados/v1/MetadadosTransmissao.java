/*
 * Collects a transmission's metadata through setters and turns it into JSON and back with one
 * shared Gson. Gson reads and writes the fields directly, so the JSON keys are the field names,
 * "scp" for setSCP for instance, and fields without a getter still round-trip.
 */
package br.gov.serpro.sped.lanrenor.dominio.metadados.v1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.Map;

/**
 * What goes with a transmitted file, as JSON: versions, period, the external tables' versions,
 * the count of each inconsistency message, special situation, replaced receipt and SCP.
 */
public class MetadadosTransmissao {

	/**
	 * Gson instances are thread-safe, so one static instance serves all calls. Dates travel as
	 * dd/MM/yyyy only: the time of day is lost and a date read back falls at midnight in the
	 * default time zone. Null fields are left out of the JSON.
	 */
	private static final Gson GSON = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();

	private int versao;
	private String versaoPVA;
	private String versaoXML;
	private Date dataInicio;
	private Date dataFim;
	private Map<String, Integer> tabelas;
	/**
	 * JSON object keys are strings; reading turns them back into Integer, so the key "12" gives
	 * 12.
	 */
	private Map<Integer, Long> inconsistencias;
	private String situacaoEspecial;
	private String hashSubstituida;
	private String scp;

	public void setVersao(int versao) {
		this.versao = versao;
	}

	public void setVersaoPVA(String versaoPVA) {
		this.versaoPVA = versaoPVA;
	}

	public void setVersaoXML(String versaoXML) {
		this.versaoXML = versaoXML;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public void setTabelas(Map<String, Integer> tabelas) {
		this.tabelas = tabelas;
	}

	public void setInconsistencias(Map<Integer, Long> inconsistencias) {
		this.inconsistencias = inconsistencias;
	}

	public void setSituacaoEspecial(String situacaoEspecial) {
		this.situacaoEspecial = situacaoEspecial;
	}

	public void setHashSubstituida(String hashSubstituida) {
		this.hashSubstituida = hashSubstituida;
	}

	public void setSCP(String scp) {
		this.scp = scp;
	}

	public String obterJson() {
		return GSON.toJson(this);
	}

	public static MetadadosTransmissao obterMetadados(String json) {
		return GSON.fromJson(json, MetadadosTransmissao.class);
	}
}
