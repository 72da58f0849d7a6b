package lanrenor;

import javax.swing.JFrame;

public class MonitorProgresso {

	public MonitorProgresso(JFrame janela, boolean modal) {
		throw new UnsupportedOperationException("Tables");
	}
}
