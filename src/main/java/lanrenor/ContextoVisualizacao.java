package lanrenor;

public interface ContextoVisualizacao {
}
