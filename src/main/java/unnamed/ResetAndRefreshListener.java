/*
 * Action listener that makes two dialog calls for each event: updateExecutionsState, then
 * applyChanges.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetAndRefreshListener implements ActionListener
{
    /**
     * Held for the listener's lifetime; a null dialog fails on the first event.
     */
    private  ViewConfigDialog dialog;

    ResetAndRefreshListener(ViewConfigDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Execution state is updated before the changes are applied.
        dialog.updateExecutionsState();
        dialog.applyChanges();
    }
}
