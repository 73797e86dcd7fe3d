/*
 * Global key dispatcher that hides its dialog when Escape is pressed while that dialog has focus,
 * consuming the event; other keys, and Escape in other windows, are only passed on.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

final class EscapeKeyDispatcher implements KeyEventDispatcher {
    private EscapeDialog dialog;

    EscapeKeyDispatcher(EscapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            Log.info("escape pressed");
            if (dialog.isFocused()) {
                dialog.setVisible(false);
                return true;
            }
        }
        return false;
    }
}
