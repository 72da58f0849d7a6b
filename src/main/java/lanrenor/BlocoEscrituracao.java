/*
 * Declares no members, so any class can implement it without providing anything.
 */
package lanrenor;

public interface BlocoEscrituracao {
}
