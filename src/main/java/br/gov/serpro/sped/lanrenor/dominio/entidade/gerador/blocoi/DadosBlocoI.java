package br.gov.serpro.sped.lanrenor.dominio.entidade.gerador.blocoi;

import java.math.BigDecimal;

public class DadosBlocoI implements Comparable<DadosBlocoI> {

	public ChaveI010 getChaveI010() {
		throw new UnsupportedOperationException("Bloco I");
	}

	public ChaveI200 getChaveI200() {
		throw new UnsupportedOperationException("Bloco I");
	}

	public String getCnpj() {
		throw new UnsupportedOperationException("Bloco I");
	}

	public String getIndAtividade() {
		throw new UnsupportedOperationException("Bloco I");
	}

	public String getCst() {
		throw new UnsupportedOperationException("Bloco I");
	}

	public String getNumCampo() {
		throw new UnsupportedOperationException("Bloco I");
	}

	public String getCodDet() {
		throw new UnsupportedOperationException("Bloco I");
	}

	public String getCodComp() {
		throw new UnsupportedOperationException("Bloco I");
	}

	public String getCodCta() {
		throw new UnsupportedOperationException("Bloco I");
	}

	public String getInfComp() {
		throw new UnsupportedOperationException("Bloco I");
	}

	public BigDecimal getVlrComp() {
		throw new UnsupportedOperationException("Bloco I");
	}

	@Override
	public int compareTo(DadosBlocoI outro) {
		throw new UnsupportedOperationException("Bloco I");
	}
}
