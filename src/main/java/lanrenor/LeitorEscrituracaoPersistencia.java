package lanrenor;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;
import br.gov.serpro.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorEscrituracao;
import br.gov.serpro.vepxml.persistencia.IPersistencia;

public class LeitorEscrituracaoPersistencia implements LeitorEscrituracao {

	public LeitorEscrituracaoPersistencia(IPersistencia persistencia, DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos) {
		throw new UnsupportedOperationException("Export");
	}

	@Override
	public Registro lerRegistro() {
		throw new UnsupportedOperationException("Export");
	}

	@Override
	public String getHashSha1() {
		throw new UnsupportedOperationException("Export");
	}
}
