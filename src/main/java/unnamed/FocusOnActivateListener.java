/*
 * On the dialog's first activation, moves focus to its OK button, then unregisters itself so later
 * activations leave focus alone.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FocusOnActivateListener extends WindowAdapter {
	private SubscribeDialog dialog;
	
	FocusOnActivateListener(SubscribeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowActivated(final WindowEvent we) {
		this.dialog.okButton.requestFocus();
		this.dialog.removeWindowListener(this);
	}
}
