package lanrenor;

import br.gov.serpro.copiaseguranca.bean.Recurso;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class LeitorCopiaSeguranca {

	public LeitorCopiaSeguranca(String caminho) {
		throw new UnsupportedOperationException("Backup");
	}

	public List<Recurso> listarRecursos() {
		throw new UnsupportedOperationException("Backup");
	}

	public Recurso obterRecurso(String id) {
		throw new UnsupportedOperationException("Backup");
	}

	public InputStream abrirRecurso(String id) {
		throw new UnsupportedOperationException("Backup");
	}

	public InputStream lerRecurso(String id, OutputStream copia) {
		throw new UnsupportedOperationException("Backup");
	}

	public void extrairArquivo(String id, String caminhoDestino) {
		throw new UnsupportedOperationException("Backup");
	}

	public void fechar() {
		throw new UnsupportedOperationException("Backup");
	}
}
