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
		TradeRecord trade = new TradeRecord();

		trade.bidLevel = this.chart.tableIndex;
		trade.label = this.chart.getScreenshotDir();

		// A ctrl-click sets flagged, logged as "all".
		trade.flagged = ((e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK);

		// askLevel encodes the action as the log message reads it: -1 buy (left), 1 sell (right),
		// 0 cancel (middle).
		if (SwingUtilities.isLeftMouseButton(e))
			trade.askLevel = -1;
		else if (SwingUtilities.isRightMouseButton(e))
			trade.askLevel = 1;
		else if (SwingUtilities.isMiddleMouseButton(e))
			trade.askLevel = 0;

		int row = this.chart.rowAtPoint(p);
		// Rows count down from topLevel: with step 0.25, topLevel 400 and row 8, the price is 0.25
		// * 392 = 98.0.
		trade.bidPrice = (this.chart.book.tickSize * (this.chart.book.centerIndex - row));
		trade.quantity = this.chart.detailDialog.validateOrderSize();

		// shift-click places the limit three steps away and keeps the clicked price as stop
		if ((e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
			// A buy at 100 with step 0.5 gets stop 100.0 and limit 101.5; a sell gets limit 98.5;
			// a cancel is unchanged.
			if (trade.askLevel == -1) {
				trade.askPrice = trade.bidPrice;
				trade.bidPrice += 3.0D * this.chart.book.tickSize;
			} else if (trade.askLevel == 1) {
				trade.askPrice = trade.bidPrice;
				trade.bidPrice -= 3.0D * this.chart.book.tickSize;
			}
			Log.debug(new Object[] { "shift pressed!. limit:", Double.valueOf(trade.bidPrice), "stop:",
					Double.valueOf(trade.askPrice) });
		}
		String message = String.format("Pressed %s at %s", new Object[] {
				trade.askLevel == 0 ? "CANCEL" : trade.askLevel == -1 ? "BUY" : "SELL",
				this.chart.formatPrice(trade.bidPrice) });
		if (trade.flagged)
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
