/*
 * Centers the dialog's color settings window on the dialog and shows it, then requests a view
 * refresh once that call returns, so any color change gets drawn.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorButtonListener implements ActionListener
{
    private ViewConfigDialog owner;

    ColorButtonListener (ViewConfigDialog dialog)
    {
        owner = dialog;
    }

    public final void actionPerformed (ActionEvent e)
    {
        owner.colorSettings.setLocationRelativeTo(owner);
        owner.colorSettings.setVisible(true);
        owner.applyChanges();
    }
}
