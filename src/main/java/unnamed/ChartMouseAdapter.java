/*
 * Base mouse adapter for chart listeners: keeps the OrderBookTable and tests whether an event
 * falls in column 0. Wheel turns over that column go to zoomAt with the pointer's x and the wheel
 * rotation.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public class ChartMouseAdapter extends MouseAdapter {
	protected final OrderBookTable chart;

	public ChartMouseAdapter(OrderBookTable chart) {
		this.chart = chart;
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		if (isOnFirstColumn(e))
			this.chart.zoomAt(e.getX(), e.getWheelRotation());
	}

	protected final boolean isOnFirstColumn(MouseEvent e) {
		return this.chart.columnAtPoint(e.getPoint()) == 0;
	}
}
