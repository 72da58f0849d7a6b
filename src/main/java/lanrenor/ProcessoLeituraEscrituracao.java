package lanrenor;

import br.gov.serpro.comum.progresso.FluxoProgresso;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.serpro.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquico;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class ProcessoLeituraEscrituracao extends FluxoProgresso {

	public ProcessoLeituraEscrituracao(LeitorArquivoHierarquico leitor, DescritorEscrituracao descritor, IPersistencia persistencia,
			boolean leituraNecessaria) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("Export");
	}

	public ProcessoLeituraEscrituracao(LeitorArquivoHierarquico leitor, DescritorEscrituracao descritor, IPersistencia persistencia,
			FabricaObjetosVep fabricaObjetos, boolean leituraNecessaria) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("Export");
	}

	@Override
	public int read() {
		throw new UnsupportedOperationException("Export");
	}
}
