/*
 * Frame that, while it exists, has a global key dispatcher route Ctrl+S snapshots and arrow-key
 * selection to it. The public constructor first runs the private one, which registers a dispatcher
 * that gets this frame in both roles. It then sets the title, time source and arrow handler, which
 * the dispatcher reads on each event. dispose unregisters that same dispatcher.
 */
package unnamed;

import java.awt.KeyboardFocusManager;

public final class ShortcutFrame extends BaseFrame
{
    String       title     = "";
    TimeSource   timeSource= null;
    ArrowKeyHandler arrowHandler = null;
    private ShortcutKeyDispatcher dispatcher;

    public ShortcutFrame (String title, TimeSource timeSource, ArrowKeyHandler arrowHandler)
    {
        this();
        this.title = title;
        this.timeSource = timeSource;
        this.arrowHandler = arrowHandler;
    }

    private ShortcutFrame ()
    {
        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        kfm.addKeyEventDispatcher(dispatcher = new ShortcutKeyDispatcher(this, this));
    }

    /**
     * A closed book window is rebuilt, not shown again, so its dispatcher goes with it.
     */
    @Override
    public void dispose()
    {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
        super.dispose();
    }
}
