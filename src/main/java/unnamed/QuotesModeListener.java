/*
 * Action for the Quotes counter item: sets the menu's mode to 2, stores "2" in Settings under the
 * selection key so that loadSelection finds it later, and resets the chart view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuotesModeListener implements ActionListener {
	private OrderBookTable chart;
	private AccumulationMenu menu;

	QuotesModeListener(AccumulationMenu accumulationMenu, OrderBookTable chart) {
		this.menu = accumulationMenu;
		this.chart = chart;
	}

	public final void actionPerformed(ActionEvent e) {
		this.menu.mode = 2;
		Settings.put(AccumulationMenu.selectionKey, this.menu.mode + "");
		this.chart.resetView();
	}
}
