package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.copiaseguranca.bean.Recurso;

import java.io.InputStream;

public class EscritorCopiaSeguranca {

	public EscritorCopiaSeguranca(String caminho) {
		throw new UnsupportedOperationException("Backup");
	}

	public void adicionarRecurso(InputStream conteudo, String tipo, String id, boolean compactar) {
		throw new UnsupportedOperationException("Backup");
	}

	public void adicionarArquivo(String caminhoArquivo, String tipo, String id, Boolean compactar) {
		throw new UnsupportedOperationException("Backup");
	}

	public void gravar(IMostrarProgresso progresso) throws ExcecaoCancelamento {
		throw new UnsupportedOperationException("Backup");
	}

	public Recurso obterRecurso(String id) {
		throw new UnsupportedOperationException("Backup");
	}
}
