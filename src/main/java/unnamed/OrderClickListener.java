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
		OrderClick click = new OrderClick();

		click.instrumentId = this.chart.tableIndex;
		click.bookName = this.chart.getBookName();

		// A ctrl-click sets cancelAll, logged as "all".
		click.cancelAll = ((e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK);

		// action encodes the action as the log message reads it: -1 buy (left), 1 sell (right),
		// 0 cancel (middle).
		if (SwingUtilities.isLeftMouseButton(e))
			click.action = -1;
		else if (SwingUtilities.isRightMouseButton(e))
			click.action = 1;
		else if (SwingUtilities.isMiddleMouseButton(e))
			click.action = 0;

		int row = this.chart.rowAtPoint(p);
		// Rows count down from centerIndex: with tickSize 0.25, centerIndex 400 and row 8, the price
		// is 0.25 * 392 = 98.0.
		click.limitPrice = (this.chart.book.tickSize * (this.chart.book.centerIndex - row));
		click.quantity = this.chart.detailDialog.validateOrderSize();

		// shift-click places the limit three steps away and keeps the clicked price as stop
		if ((e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
			// A buy at 100 with step 0.5 gets stop 100.0 and limit 101.5; a sell gets limit 98.5;
			// a cancel is unchanged.
			if (click.action == -1) {
				click.stopPrice = click.limitPrice;
				click.limitPrice += 3.0D * this.chart.book.tickSize;
			} else if (click.action == 1) {
				click.stopPrice = click.limitPrice;
				click.limitPrice -= 3.0D * this.chart.book.tickSize;
			}
			Log.debug(new Object[] { "shift pressed!. limit:", Double.valueOf(click.limitPrice), "stop:",
					Double.valueOf(click.stopPrice) });
		}
		String message = String.format("Pressed %s at %s", new Object[] {
				click.action == 0 ? "CANCEL" : click.action == -1 ? "BUY" : "SELL",
				this.chart.formatPrice(click.limitPrice) });
		if (click.cancelAll)
			message = message + " all";
		Log.info(new Object[] { message });

		// Without chart trading or a positive quantity, the click still reaches the engine, but
		// with quantity forced to 0.
		if ((this.chart.isChartTrading()) && (click.quantity > 0)) {
			this.chart.engine.onOrderClick(click);
		} else {
			Log.info(new Object[] { "one-click trading enabled = " + this.chart.isChartTrading() + "; quantity = "
					+ click.quantity });
			click.quantity = 0;
			this.chart.engine.onOrderClick(click);
		}
	}
}
