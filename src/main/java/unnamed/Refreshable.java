package unnamed;

/**
 * Told each time the chart reloads its window around the current time.
 */
public interface Refreshable {
	public void onRecenter();
}
