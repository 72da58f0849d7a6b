package lanrenor;

import java.io.File;

public class UtilArquivos extends File {

	public UtilArquivos(String caminho) {
		super(caminho);
	}

	/**
	 * An existing file must be writable; a new one needs a writable folder.
	 */
	public boolean podeEscrever() {
		if (exists()) {
			return canWrite();
		}
		File pasta = getAbsoluteFile().getParentFile();
		return pasta != null && pasta.canWrite();
	}

	public static String obterNomeArquivo(String caminho) {
		return new File(caminho).getName();
	}
}
