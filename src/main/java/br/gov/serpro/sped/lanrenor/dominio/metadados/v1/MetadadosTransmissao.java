package br.gov.serpro.sped.lanrenor.dominio.metadados.v1;

import java.util.Date;
import java.util.Map;

public class MetadadosTransmissao {

	public void setVersao(int valor) {
		throw new UnsupportedOperationException("Transmission");
	}

	public void setVersaoPVA(String valor) {
		throw new UnsupportedOperationException("Transmission");
	}

	public void setVersaoXML(String valor) {
		throw new UnsupportedOperationException("Transmission");
	}

	public void setDataInicio(Date valor) {
		throw new UnsupportedOperationException("Transmission");
	}

	public void setDataFim(Date valor) {
		throw new UnsupportedOperationException("Transmission");
	}

	public void setTabelas(Map<String, Integer> valor) {
		throw new UnsupportedOperationException("Transmission");
	}

	public void setInconsistencias(Map<Integer, Long> valor) {
		throw new UnsupportedOperationException("Transmission");
	}

	public void setSituacaoEspecial(String valor) {
		throw new UnsupportedOperationException("Transmission");
	}

	public void setHashSubstituida(String valor) {
		throw new UnsupportedOperationException("Transmission");
	}

	public void setSCP(String valor) {
		throw new UnsupportedOperationException("Transmission");
	}

	public Date getDataInicio() {
		throw new UnsupportedOperationException("Transmission");
	}

	public Date getDataFim() {
		throw new UnsupportedOperationException("Transmission");
	}

	public String obterJson() {
		throw new UnsupportedOperationException("Transmission");
	}

	public static MetadadosTransmissao obterMetadados(String json) {
		throw new UnsupportedOperationException("Transmission");
	}
}
