package br.gov.serpro.sped.lanrenor.infra.versao;

public class VersaoAplicativo {

	public static String getVersao() {
		throw new UnsupportedOperationException("Transmission");
	}
}
