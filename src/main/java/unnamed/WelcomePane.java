/*
 * Read-only HTML pane showing a welcome message about BookMap Live and BookMap Replay. It blocks
 * selection by making the selection methods empty. It also removes every mouse, motion and wheel
 * listener except the last in each listener array. A ForumLinkListener receives hyperlink events.
 */
package unnamed;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.JEditorPane;

final class WelcomePane extends JEditorPane {

    WelcomePane() {
        setBorder(null);
        setEditable(false);
        setHighlighter(null);
        setSelectionColor(null);
        setContentType("text/html");
        setText( ""
                + "<font color=black size='4' style='font-family:Courier;'>"
                + "<b>We hope you are enjoying BookMap!</b>"
                + "</font>"
                + "<font color=black style='font-family:Courier;'>"
                + "<br><br>"
                + "You can buy BookMap Live and use it for live data visualization and live trading"
                + " or continue using BookMap Replay with prerecorded data feed files."
                + "</font>"
        );
        setHighlighter(null);
        addHyperlinkListener(new ForumLinkListener(this));
        MouseListener[] mouseListeners = getMouseListeners();
        MouseMotionListener[] mouseMotionListeners = getMouseMotionListeners();
        MouseWheelListener[] mouseWheelListeners = getMouseWheelListeners();
        // every listener except the last one is removed
        for (int i = 0; i < mouseListeners.length - 1; ++i) {
            removeMouseListener(mouseListeners[i]);
        }
        for (int i = 0; i < mouseMotionListeners.length - 1; ++i) {
            removeMouseMotionListener(mouseMotionListeners[i]);
        }
        for (int i = 0; i < mouseWheelListeners.length - 1; ++i) {
            removeMouseWheelListener(mouseWheelListeners[i]);
        }
    }

    /**
     * This and the two overrides below do nothing, so any call that sets or changes the selection
     * has no effect.
     */
    @Override
    public void setSelectionEnd(int position) {
    }

    @Override
    public void select(int start, int end) {
    }

    @Override
    public void setSelectionStart(int position) {
    }

}
