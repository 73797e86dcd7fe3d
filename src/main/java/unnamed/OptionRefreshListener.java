/*
 * Action listener that passes each event from its control to the given ViewConfigDialog's
 * applyChanges, the same as the other refresh listeners.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OptionRefreshListener implements ActionListener
{

    /**
     * Set only by the constructor; null fails on the first event.
     */
    private ViewConfigDialog dialog;

    OptionRefreshListener(ViewConfigDialog dialog)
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
