package unnamed;

import java.awt.Rectangle;

/**
 * What the last paint of an OrderBookTable left behind for the next timer tick.
 */
public final class RenderState {
	/** x of the current-time bar, or 0 when no bar was drawn. */
	int currentBarX = 0;

	/** The price-label strip; empty until the first paint. */
	Rectangle labelBounds = new Rectangle();

	/** The last-trade size box, or null when none was drawn. */
	Rectangle lastTradeBounds = null;

	boolean volumeScaleChanged = false;
	boolean depthScaleChanged = false;
}
