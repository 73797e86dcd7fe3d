/*
 * Opens a fixed forum address in the system browser when a hyperlink is activated, and ignores the
 * other hyperlink event types. The WelcomePane given to the constructor is not stored. If the
 * browser cannot be launched, the IOException is logged rather than thrown.
 */
package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class ForumLinkListener implements HyperlinkListener
{
    ForumLinkListener (WelcomePane welcomePane)
    {
    }

    public final void hyperlinkUpdate (HyperlinkEvent e)
    {
        if(HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType()))
        {
            try
            {
                Desktop.getDesktop().browse(URI.create("http://www.tradingforum.example/forums/"));
            }
            catch(IOException ioe)
            {
                Log.error("can't open URL: http://www.tradingforum.example/forums/", ioe);
            }
        }
    }
}
