package br.gov.serpro.sped.lanrenor.dominio.transferobject.copiaseguranca.v1;

public class CopiaSegurancaTransferObject {

	public CopiaSegurancaTransferObject(int versao) {
		throw new UnsupportedOperationException("Backup");
	}
}
