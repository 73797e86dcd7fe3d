/*
 * Application-wide key filter registered with the KeyboardFocusManager, so it sees key events for
 * every window and must check focus itself. Ctrl+S saves a snapshot of the visible, focused frame,
 * stamped by its TimeSource or else by system time. Left and right arrows go to its
 * ArrowKeyHandler, and space is swallowed while the frame is focused. Returning true consumes the
 * event.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

public final class ShortcutKeyDispatcher implements KeyEventDispatcher
{
    private ShortcutFrame frame;
    private final ShortcutFrame focusFrame;

    public ShortcutKeyDispatcher (ShortcutFrame frame, ShortcutFrame focusFrame)
    {
        this.frame = frame;
        this.focusFrame = focusFrame;
    }

    public final boolean dispatchKeyEvent (KeyEvent e)
    {
        if (e.getID() == KeyEvent.KEY_TYPED)
        {
            // With Ctrl held, a typed letter arrives as a control character numbered by its place
            // in the alphabet, so Ctrl+S gives 19 and 'A' + 19 - 1 yields 'S'.
            char keyChar = (char)('A' + e.getKeyChar() - 1);
            if (e.isControlDown())
            {
                switch (keyChar) {
                case 'S':
                case 's':
                    if (frame.isVisible() && frame.isFocused()) 
                    {
                        long ts = (frame.timeSource == null ? System.currentTimeMillis() : frame.timeSource.getTimestamp());
        	            Dialogs.saveSnapshot(frame.getBounds(), null, frame.title, ts);
        	            return true;
                    }
                }
            }
        }
        else if (e.getID() == KeyEvent.KEY_PRESSED)
        {        
        	if (e.getKeyCode() == KeyEvent.VK_LEFT)
        	{
        		if(focusFrame.isFocused())        		
        		{
        			frame.arrowHandler.moveSelection(false, e.isShiftDown());
        			return true;
        		}
        	}
        	else if (e.getKeyCode() == KeyEvent.VK_RIGHT)
        	{
        		if(focusFrame.isFocused())
        		{
        			frame.arrowHandler.moveSelection(true, e.isShiftDown());
        			return true;
        		}
        	}
        	else if (e.getKeyCode() == KeyEvent.VK_SPACE)
    		{
        	    if(focusFrame.isFocused())
        	    {
        	        // swallow space while the frame has focus
        	    	return true;
        	    }
    		}
        }
        // Every other key is left for normal dispatch.
        return false;
    }
}
