package unnamed;

import java.util.Arrays;

/**
 * Collects the points of a level line over time slots: slot i at x = i * xScale (never past
 * width), level l at the middle of its row, y = (centerIndex - l + 0.5) * yScale.
 */
public final class PolylineBuilder {
	public int[] xs;
	public int[] ys;
	/** Number of points added. */
	public int count = 0;

	private final int width;
	private final double xScale;
	private final double yScale;
	private final int centerIndex;

	public PolylineBuilder(int width, double xScale, double yScale, int centerIndex) {
		this.width = width;
		this.xScale = xScale;
		this.yScale = yScale;
		this.centerIndex = centerIndex;
		// One point per slot plus the flat projection to the last slot.
		int capacity = (xScale > 0 ? (int) Math.ceil(width / xScale) : 0) + 2;
		this.xs = new int[capacity];
		this.ys = new int[capacity];
	}

	public final void add(int slot, int level) {
		if (count == xs.length) {
			xs = Arrays.copyOf(xs, 2 * count + 2);
			ys = Arrays.copyOf(ys, 2 * count + 2);
		}
		xs[count] = (int) Math.min(width, slot * xScale);
		ys[count] = (int) ((centerIndex - level + 0.5) * yScale);
		count++;
	}
}
