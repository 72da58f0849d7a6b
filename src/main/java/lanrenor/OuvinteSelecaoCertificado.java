/*
 * An interface declaring no methods; implementing it adds no obligations.
 */
package lanrenor;

public interface OuvinteSelecaoCertificado {
}
