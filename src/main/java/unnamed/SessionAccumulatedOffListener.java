/*
 * Switches accumulation to chart range. Only when session accumulation is on does it clear the
 * shared flag, save "0" to Settings and reset the chart view, so a repeated click does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SessionAccumulatedOffListener implements ActionListener {
	private OrderBookTable chart;

	SessionAccumulatedOffListener(AccumulationMenu accumulationMenu, OrderBookTable chart) {
		this.chart = chart;
	}

	public final void actionPerformed(ActionEvent e) {
		if (BookmapBuilder.sessionAccumulated) {
			BookmapBuilder.sessionAccumulated = false;

			Settings.put("session_accumulated_volume", "0");
			this.chart.resetView();
		}
	}
}
