/*
 * A single shared error handler that only prints each reported error's stack trace.
 */
package lanrenor;

public class TratadorErros {

	private static final TratadorErros instancia = new TratadorErros();

	public static TratadorErros obterInstancia() {
		return instancia;
	}

	public void registrarErro(Throwable erro) {
		erro.printStackTrace();
	}
}
