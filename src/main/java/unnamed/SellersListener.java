package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class SellersListener implements ActionListener {
	private ColorDialog dialog;

	SellersListener(ColorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// A cancelled chooser returns null, and then nothing changes.
		Color color = null;
		// Fixed false, so this listener always edits sellColor, under the title "Choose Left
		// Color".
		boolean editBuyColor = false;
		/* pop up dialog */
		if ((color = JColorChooser.showDialog(dialog, "Choose " + (editBuyColor ? "Right" : "Left") + " Color",
				editBuyColor ? dialog.buyColor : dialog.sellColor)) != null) {
			if (editBuyColor) {
				dialog.buyColor = color;
			} else {
				dialog.sellColor = color;
			}
			dialog.gradientPanel.repaint();
			dialog.owner.onColorsChanged();
		}
	}

}
