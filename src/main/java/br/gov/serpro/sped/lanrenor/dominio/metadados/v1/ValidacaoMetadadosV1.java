package br.gov.serpro.sped.lanrenor.dominio.metadados.v1;

import com.google.gson.Gson;

import java.util.Map;

/**
 * What a validation used, kept as JSON in the bookkeeping: the version of each external table.
 */
public class ValidacaoMetadadosV1 {

	private Map<String, Integer> tabelasExternas;

	public ValidacaoMetadadosV1(Map<String, Integer> tabelasExternas) {
		this.tabelasExternas = tabelasExternas;
	}

	public static ValidacaoMetadadosV1 obterObjeto(String json) {
		return new Gson().fromJson(json, ValidacaoMetadadosV1.class);
	}

	public String obterJson() {
		return new Gson().toJson(this);
	}

	public Map<String, Integer> getTabelasExternas() {
		return tabelasExternas;
	}
}
