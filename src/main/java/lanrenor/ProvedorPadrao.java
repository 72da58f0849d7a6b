package lanrenor;

/**
 * The default provider the export registers in the object factory.
 */
public class ProvedorPadrao {
}
