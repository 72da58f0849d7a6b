/*
 * Items compare through one chained comparator over six text keys. equals also checks account,
 * complementary information and value, while hashCode uses only the keys, so equal items always
 * hash alike. getChaveI010 and getChaveI200 build record keys from the same fields; records
 * compare by value, so these keys can serve as map keys.
 */
package br.gov.serpro.sped.lanrenor.dominio.entidade.gerador.blocoi;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Objects;

/**
 * An item of Bloco I: the I010 key (CNPJ, activity), the I100 CST, the I200 key (field number,
 * detail code) and the I300 data. Items sort by those keys, as the records they become.
 */
public class DadosBlocoI implements Comparable<DadosBlocoI> {

	/**
	 * String order is lexicographic, so numCampo "10" sorts before "9". Comparator.comparing has
	 * no null handling: a null key field throws NullPointerException when items are compared or
	 * sorted.
	 */
	private static final Comparator<DadosBlocoI> ORDEM = Comparator.comparing(DadosBlocoI::getCnpj).thenComparing(DadosBlocoI::getIndAtividade)
			.thenComparing(DadosBlocoI::getCst).thenComparing(DadosBlocoI::getNumCampo).thenComparing(DadosBlocoI::getCodDet)
			.thenComparing(DadosBlocoI::getCodComp);

	private String cnpj;
	private String indAtiv;
	private String cst;
	private String numCampo;
	private String codDet;
	private String codComp;
	private String codCta;
	private String infComp;
	private BigDecimal vlComp;

	/**
	 * Leaves every field null, so such an item cannot be compared.
	 */
	public DadosBlocoI() {
	}

	public DadosBlocoI(String cnpj, String indAtiv, String cst, String numCampo, String codDet, String codComp, String codCta,
			String infComp, BigDecimal vlComp) {
		this.cnpj = cnpj;
		this.indAtiv = indAtiv;
		this.cst = cst;
		this.numCampo = numCampo;
		this.codDet = codDet;
		this.codComp = codComp;
		this.codCta = codCta;
		this.infComp = infComp;
		this.vlComp = vlComp;
	}

	public ChaveI010 getChaveI010() {
		return new ChaveI010(cnpj, indAtiv);
	}

	public ChaveI200 getChaveI200() {
		return new ChaveI200(numCampo, codDet);
	}

	public String getCnpj() {
		return cnpj;
	}

	public String getIndAtividade() {
		return indAtiv;
	}

	public String getCst() {
		return cst;
	}

	public String getNumCampo() {
		return numCampo;
	}

	public String getCodDet() {
		return codDet;
	}

	public String getCodComp() {
		return codComp;
	}

	public String getCodCta() {
		return codCta;
	}

	public String getInfComp() {
		return infComp;
	}

	public BigDecimal getVlrComp() {
		return vlComp;
	}

	@Override
	public int compareTo(DadosBlocoI outro) {
		return ORDEM.compare(this, outro);
	}

	@Override
	public boolean equals(Object objeto) {
		if (!(objeto instanceof DadosBlocoI)) {
			return false;
		}
		DadosBlocoI outro = (DadosBlocoI) objeto;
		// Keys must first be equal under ORDEM. vlComp uses compareTo, which ignores scale, so 1.0
		// and 1.00 count as equal; two nulls are equal, a single null is not.
		return compareTo(outro) == 0 && Objects.equals(codCta, outro.codCta) && Objects.equals(infComp, outro.infComp)
				&& (vlComp == null ? outro.vlComp == null : outro.vlComp != null && vlComp.compareTo(outro.vlComp) == 0);
	}

	@Override
	public int hashCode() {
		// Only the six key fields: items equal under equals already share them, so their hashes
		// match.
		return Objects.hash(cnpj, indAtiv, cst, numCampo, codDet, codComp);
	}
}
