package br.gov.serpro.sped.lanrenor.dominio.transferobject.copiaseguranca.v1;

/**
 * The version of the backup's layout.
 */
public class CopiaSegurancaTransferObject {

	private int versao;

	public CopiaSegurancaTransferObject(int versao) {
		this.versao = versao;
	}
}
