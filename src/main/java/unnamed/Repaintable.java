package unnamed;

/**
 * A chart that the settings dialogs ask to repaint with their current values.
 */
public interface Repaintable {
	/** Repaints with the dialog's current boxes, tick step and time zone. */
	public void refreshView();

	/** Repaints after the trade colours changed. */
	public void onColorsChanged();
}
