/*
 * Disposes the volume-reset dialog when its Ok button fires, closing it the same way Cancel does.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {
    private VolumeResetDialog dialog;


    OkActionListener(VolumeResetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.dialog.dispose();
    }
}
