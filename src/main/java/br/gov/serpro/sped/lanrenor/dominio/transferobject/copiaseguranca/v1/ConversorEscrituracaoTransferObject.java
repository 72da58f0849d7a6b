package br.gov.serpro.sped.lanrenor.dominio.transferobject.copiaseguranca.v1;

import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

public class ConversorEscrituracaoTransferObject {

	public static EscrituracaoTransferObjectV1 paraTransferObject(Escrituracao escrituracao) {
		throw new UnsupportedOperationException("Backup");
	}

	public static Escrituracao paraEscrituracao(EscrituracaoTransferObjectV1 transferObject) {
		throw new UnsupportedOperationException("Backup");
	}
}
