/*
 * Switches accumulation to session. Only when session accumulation is off does it set the shared
 * flag, save "1" to Settings and reset the chart view, so a repeated click does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SessionAccumulatedOnListener implements ActionListener {
	private OrderBookTable chart;

	SessionAccumulatedOnListener(AccumulationMenu accumulationMenu, OrderBookTable chart) {
		this.chart = chart;
	}

	public final void actionPerformed(ActionEvent e) {
		if (!BookmapBuilder.sessionAccumulated) {
			BookmapBuilder.sessionAccumulated = true;

			Settings.put("session_accumulated_volume", "1");
			this.chart.resetView();
		}
	}
}
