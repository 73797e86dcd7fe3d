/*
 * Opens a fixed pricing page in the system browser when its action fires. An IOException is logged
 * rather than rethrown, and the dialog passed to the constructor is not kept.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;

final class OpenPricingListener implements ActionListener
{
  OpenPricingListener(ExpiryDialog expiryDialog)
  {
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    try
    {
      Desktop.getDesktop().browse(URI.create("http://www.tradeview.example/pricing/"));
    }
    catch (IOException ex)
    {
      Log.error("can't open URL: http://www.tradeview.example/pricing/", ex);
    }
  }
}
