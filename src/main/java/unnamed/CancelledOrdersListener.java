/*
 * Action listener on the cancelled-orders checkbox that only asks its ViewConfigDialog to refresh
 * the view through applyChanges.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelledOrdersListener implements ActionListener
{
    private ViewConfigDialog owner;

    CancelledOrdersListener (ViewConfigDialog dialog)
    {
        owner = dialog;
    }

    public final void actionPerformed (ActionEvent e)
    {
        owner.applyChanges();
    }
}
