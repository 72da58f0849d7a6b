package lanrenor;

public class ProvedorPadrao {

}
