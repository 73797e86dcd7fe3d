/*
 * Hides its ViewConfigDialog when Close fires, without disposing it, unlike the window's own close
 * operation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonListener implements ActionListener
{
    private ViewConfigDialog owner;

    CloseButtonListener (ViewConfigDialog dialog)
    {
        owner = dialog;
    }

    public final void actionPerformed (ActionEvent e)
    {
        owner.setVisible(false);
    }
}
