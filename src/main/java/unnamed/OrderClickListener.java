package unnamed;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public final class OrderClickListener extends ChartMouseAdapter {
	public OrderClickListener(OrderBookTable chart) {
		super(chart);
	}

	/**
	 * Ignores clicks when disabled, outside column 0, at or left of the current bar's x, or while
	 * loading.
	 */
	public final void mousePressed(MouseEvent e) {
		if ((!this.chart.isEnabled()) || (!isOnFirstColumn(e)) || (e.getX() <= this.chart.getCurrentBarX()))
			return;

		if (this.chart.isLoading()) {
			return;
		}
		Point p = e.getPoint();
		OrderClick trade = new OrderClick();

		trade.instrumentId = this.chart.tableIndex;
		trade.bookName = this.chart.getBookName();

		// A ctrl-click sets flagged, logged as "all".
		trade.cancelAll = ((e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK);

		// action encodes the action as the log message reads it: -1 buy (left), 1 sell (right),
		// 0 cancel (middle).
		if (SwingUtilities.isLeftMouseButton(e))
			trade.action = -1;
		else if (SwingUtilities.isRightMouseButton(e))
			trade.action = 1;
		else if (SwingUtilities.isMiddleMouseButton(e))
			trade.action = 0;

		int row = this.chart.rowAtPoint(p);
		// Rows count down from topLevel: with step 0.25, topLevel 400 and row 8, the price is 0.25
		// * 392 = 98.0.
		trade.limitPrice = (this.chart.book.tickSize * (this.chart.book.centerIndex - row));
		trade.quantity = this.chart.detailDialog.validateOrderSize();

		// shift-click places the limit three steps away and keeps the clicked price as stop
		if ((e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
			// A buy at 100 with step 0.5 gets stop 100.0 and limit 101.5; a sell gets limit 98.5;
			// a cancel is unchanged.
			if (trade.action == -1) {
				trade.stopPrice = trade.limitPrice;
				trade.limitPrice += 3.0D * this.chart.book.tickSize;
			} else if (trade.action == 1) {
				trade.stopPrice = trade.limitPrice;
				trade.limitPrice -= 3.0D * this.chart.book.tickSize;
			}
			Log.debug(new Object[] { "shift pressed!. limit:", Double.valueOf(trade.limitPrice), "stop:",
					Double.valueOf(trade.stopPrice) });
		}
		String message = String.format("Pressed %s at %s", new Object[] {
				trade.action == 0 ? "CANCEL" : trade.action == -1 ? "BUY" : "SELL",
				this.chart.formatPrice(trade.limitPrice) });
		if (trade.cancelAll)
			message = message + " all";
		Log.info(new Object[] { message });

		// Without chart trading or a positive quantity, the click still reaches the engine, but
		// with quantity forced to 0.
		if ((this.chart.isChartTrading()) && (trade.quantity > 0)) {
			this.chart.engine.onOrderClick(trade);
		} else {
			Log.info(new Object[] { "one-click trading enabled = " + this.chart.isChartTrading() + "; quantity = "
					+ trade.quantity });
			trade.quantity = 0;
			this.chart.engine.onOrderClick(trade);
		}
	}
}
