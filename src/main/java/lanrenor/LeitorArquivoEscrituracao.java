package lanrenor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * A bookkeeping's file as it is on disk.
 */
public class LeitorArquivoEscrituracao extends FileInputStream {

	public LeitorArquivoEscrituracao(String caminho) throws FileNotFoundException {
		super(caminho);
	}
}
