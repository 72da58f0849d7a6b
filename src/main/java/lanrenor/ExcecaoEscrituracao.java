/*
 * An unchecked exception that carries only a message, so callers do not have to declare it.
 */
package lanrenor;

public class ExcecaoEscrituracao extends RuntimeException {

    private static final long serialVersionUID = -490326307035464459L;

    public ExcecaoEscrituracao(String mensagem) {
        super(mensagem);
    }
}
