/*
 * On each Space key press anywhere, logs and clicks the panel's spaceButton; a disabled button
 * ignores the click. Returning false lets the key still reach the focused component.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

final class SpaceKeyDispatcher implements KeyEventDispatcher {

    private ReplayControls panel;

    SpaceKeyDispatcher(ReplayControls panel) {
        this.panel = panel;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED
                && e.getKeyCode() == KeyEvent.VK_SPACE) {
            Log.info("space pressed");
            panel.spaceButton.doClick();
        }
        return false;
    }
}
