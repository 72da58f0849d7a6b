package lanrenor;

/**
 * Unchecked, so callers are not forced to declare it.
 */
public class ExcecaoEscrituracao extends RuntimeException {

    /**
     * The field is not named serialVersionUID, so serialization does not use this value.
     */
    private static final long VERSAO_SERIAL = -490326307035464459L;

    public ExcecaoEscrituracao(String mensagem) {
        super(mensagem);
    }
}
