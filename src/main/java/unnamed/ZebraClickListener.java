/*
 * Mouse handler for the icon label: each click logs a line and starts a background contrast
 * adjustment through runInBackground.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ZebraClickListener extends MouseAdapter {
	private ContrastDialog dialog;

	ZebraClickListener(ContrastDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		Log.info("Click on zebra! Adjusting contrast");
		dialog.runInBackground();
	}

}
