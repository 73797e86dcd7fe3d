/*
 * Closes the volume-reset dialog when its Cancel button fires, by disposing the dialog passed in
 * at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
    private VolumeResetDialog dialog;


    CancelActionListener(VolumeResetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.dialog.dispose();
    }
}
