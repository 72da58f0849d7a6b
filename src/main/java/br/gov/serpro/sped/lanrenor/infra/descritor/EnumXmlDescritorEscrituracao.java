/*
 * Maps each descriptor id to its resource folder, start of validity and current version, and loads
 * descriptor XML on demand. getDescritorPelaVersao caches one DescritorEscrituracao per version
 * inside each constant, so each file is parsed once per run. The two static get methods find a
 * constant by period end date or by stored id, returning null when none matches.
 */
package br.gov.serpro.sped.lanrenor.infra.descritor;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The bookkeeping descriptors: each is read from /descritor/<pasta>/descritor-v<versao>.xml and
 * serves the periods ending from its start date on.
 */
public enum EnumXmlDescritorEscrituracao {
	/**
	 * GregorianCalendar counts months from 0, so the month argument 0 means the first month.
	 */
	EFD_CONTRIBUICOES(1, "efdcontribuicoes", new GregorianCalendar(2011, 0, 1).getTime(), 1, true);

	private final int idDescritor;
	private final String pasta;
	private final Date inicioVigencia;
	private final int versaoVigente;
	private final boolean ativo;
	/**
	 * Lives as long as the constant and is shared by every thread, hence the synchronized
	 * accessor.
	 */
	private final Map<Integer, DescritorEscrituracao> descritores = new HashMap<Integer, DescritorEscrituracao>();

	EnumXmlDescritorEscrituracao(int idDescritor, String pasta, Date inicioVigencia, int versaoVigente, boolean ativo) {
		this.idDescritor = idDescritor;
		this.pasta = pasta;
		this.inicioVigencia = inicioVigencia;
		this.versaoVigente = versaoVigente;
		this.ativo = ativo;
	}

	public int getIdDescritor() {
		return idDescritor;
	}

	public int getVersaoVigente() {
		return versaoVigente;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public synchronized DescritorEscrituracao getDescritorPelaVersao(int versao) {
		DescritorEscrituracao descritor = descritores.get(versao);
		if (descritor == null) {
			descritor = new DescritorEscrituracao(getClass().getResourceAsStream(
					"/descritor/" + pasta + "/descritor-v" + versao + ".xml"));
			descritores.put(versao, descritor);
		}
		return descritor;
	}

	/**
	 * Returns the first constant, in declaration order, whose start is on or before dataFinal; a
	 * date before every start gives null and a null date throws NullPointerException.
	 */
	public static EnumXmlDescritorEscrituracao get(Date dataFinal) {
		for (EnumXmlDescritorEscrituracao descritor : values()) {
			if (!dataFinal.before(descritor.inicioVigencia)) {
				return descritor;
			}
		}
		return null;
	}

	public static EnumXmlDescritorEscrituracao get(Integer idDescritor) {
		for (EnumXmlDescritorEscrituracao descritor : values()) {
			// idDescritor is unboxed here, so a null argument throws NullPointerException.
			if (descritor.idDescritor == idDescritor) {
				return descritor;
			}
		}
		return null;
	}
}
