/*
 * Lets the user drag column 0 of the chart sideways to scroll it, with an open-hand cursor while
 * hovering there and a closed hand while the button is down. mousePressed records the start point
 * and switches to the grab cursor. mouseDragged scrolls by each horizontal move and advances the
 * start point, and mouseReleased clears it. Outside column 0 the default cursor is restored.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public final class DragCursorListener extends ChartMouseAdapter {
	private final Cursor handCursor;
	private final Cursor grabCursor;
	private Cursor currentCursor;
	private Point dragStart;

	public DragCursorListener(OrderBookTable chart) {
		super(chart);

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		java.awt.Image openHand = new ImageIcon(getClass().getClassLoader().getResource("resources/icons/cursors/openhand.png")).getImage();
		// The open hand shows while hovering, the closed hand below while dragging.
		this.handCursor = toolkit.createCustomCursor(openHand, new Point(0, 0), "drag_hand");
		this.grabCursor = toolkit.createCustomCursor(new ImageIcon(getClass().getClassLoader()
				.getResource("resources/icons/cursors/closedhand.png")).getImage(), new Point(0, 0),
				"drag_hand_pressed");
		this.currentCursor = this.handCursor;
	}

	public final void mouseDragged(MouseEvent args) {
		updateCursor(args);

		// dragStart stays null unless the press began in column 0, so drags begun elsewhere do not
		// scroll; moves that are only vertical are ignored.
		if ((this.dragStart != null) && (this.dragStart.x != args.getX())) {
			int delta = args.getX() - this.dragStart.x;

			this.chart.scrollByPixels(delta);
			// Moving the start point makes each delta incremental: a drag from x 100 to 110 to 115
			// scrolls by 10, then by 5.
			this.dragStart = new Point(args.getX(), args.getY());
		}
	}

	public final void mouseMoved(MouseEvent args) {
		updateCursor(args);
	}

	private void updateCursor(MouseEvent args) {
		if (isOnFirstColumn(args)) {
			// Comparing first avoids calling setCursor on every mouse move.
			if (this.chart.getCursor() != this.currentCursor)
				this.chart.setCursor(this.currentCursor);
		} else {
			Cursor cursor = Cursor.getDefaultCursor();

			if (this.chart.getCursor() != cursor) {
				this.chart.setCursor(cursor);
			}
			// Leaving column 0 falls back to the open hand, so a drag that exits the column shows
			// the open hand when the pointer comes back.
			this.currentCursor = this.handCursor;
		}
	}

	public final void mousePressed(MouseEvent e) {
		if (isOnFirstColumn(e)) {
			this.currentCursor = this.grabCursor;
			this.chart.setCursor(this.currentCursor);
			this.dragStart = new Point(e.getX(), e.getY());
		}
	}

	public final void mouseReleased(MouseEvent e) {
		this.dragStart = null;

		if (isOnFirstColumn(e)) {
			this.currentCursor = this.handCursor;
			this.chart.setCursor(this.currentCursor);
		}
	}
}
