/*
 * Disposes the volume-reset dialog when the window system reports the user closing it, releasing
 * its native window resources.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DisposeOnCloseListener extends WindowAdapter {
    private VolumeResetDialog dialog;


    DisposeOnCloseListener(VolumeResetDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        this.dialog.dispose();
    }
}
