/*
 * Action for the Volume item: sets the menu's mode to 0, stores "0" in Settings under the
 * selection key so that loadSelection finds it later, and resets the chart view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VolumeModeListener implements ActionListener {
	private OrderBookTable chart;
	private AccumulationMenu menu;

	VolumeModeListener(AccumulationMenu accumulationMenu, OrderBookTable chart) {
		this.menu = accumulationMenu;
		this.chart = chart;
	}

	public final void actionPerformed(ActionEvent e) {
		this.menu.mode = 0;
		Settings.put(AccumulationMenu.selectionKey, this.menu.mode + "");
		this.chart.resetView();
	}
}
