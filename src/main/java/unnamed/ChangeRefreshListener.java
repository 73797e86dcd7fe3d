/*
 * Action listener that hands each event from its control to the given ViewConfigDialog's
 * applyChanges.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChangeRefreshListener implements ActionListener
{

    /**
     * Set only by the constructor; a null dialog fails on the first event.
     */
    private ViewConfigDialog dialog;

    ChangeRefreshListener(ViewConfigDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Reapplies the dialog settings on every action.
        dialog.applyChanges();
    }
}
