package unnamed;

/**
 * Points of a curve over time slots with values in [-1, 1]: slot t at x = (t - first) * xStep,
 * value v at y = height * (1 - v) / 2, so +0.5 sits at a quarter of the height and 0 in the middle.
 */
public final class Polyline {
	public int[] xs;
	public int[] ys;
	/** Number of points set: one past the highest slot set. */
	public int count = 0;

	private final double xStep;
	private final double height;
	private final int first;

	public Polyline(int width, double xStep, double height, int first) {
		this.xStep = xStep;
		this.height = height;
		this.first = first;
		int capacity = (xStep > 0 ? (int) Math.ceil(width / xStep) : 0) + 1;
		this.xs = new int[capacity];
		this.ys = new int[capacity];
	}

	public final void set(int t, double v) {
		int i = t - first;
		if (i >= xs.length) {
			xs = java.util.Arrays.copyOf(xs, i + 1);
			ys = java.util.Arrays.copyOf(ys, i + 1);
		}
		xs[i] = (int) Math.round(i * xStep);
		ys[i] = (int) Math.round(height * (1 - v) / 2);
		count = Math.max(count, i + 1);
	}
}
