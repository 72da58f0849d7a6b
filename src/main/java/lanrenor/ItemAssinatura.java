package lanrenor;

public class ItemAssinatura {

}
