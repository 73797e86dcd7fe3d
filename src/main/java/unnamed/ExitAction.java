/*
 * Escape-key action bound by RunOptionsDialog; ends the JVM with status 0 without reading any
 * dialog state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExitAction extends AbstractAction {
    ExitAction(final RunOptionsDialog runOptionsDialog) {
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        System.exit(0);
    }
}
