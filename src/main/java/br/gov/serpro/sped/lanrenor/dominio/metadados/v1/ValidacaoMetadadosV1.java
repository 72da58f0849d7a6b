package br.gov.serpro.sped.lanrenor.dominio.metadados.v1;

import java.util.Map;

public class ValidacaoMetadadosV1 {

	public static ValidacaoMetadadosV1 obterObjeto(String json) {
		throw new UnsupportedOperationException("Transmission");
	}

	public Map<String, Integer> getTabelasExternas() {
		throw new UnsupportedOperationException("Transmission");
	}
}
