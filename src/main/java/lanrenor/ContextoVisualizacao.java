package lanrenor;

/**
 * Where the caller shows what a service gives it to see.
 */
public interface ContextoVisualizacao {

	void exibir(String texto);
}
