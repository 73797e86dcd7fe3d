/*
 * Frame for the TT backend: the top panel's add button opens a subscribe dialog, a confirmed
 * choice shows connecting ... in the menu bar and subscribes, and the label clears when the
 * instrument arrives through addInstrument. New subscriptions are refused once maxSubscriptions is
 * reached. The constructor hands the native window id to the backend.
 */
package unnamed;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.sun.jna.Native;

public class TtBookMap extends MainFrame {
    public TtBookMap(TradingEngine backend) {
        super(backend);

        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(statusLabel);
        menuBar.add(new JLabel("   "));

        setTitle("BookMap for TT");
        appName = "TT";

        long windowHandle = 0;
        // MainFrame's pack() has made the native window, whose id (the HWND on Windows) the backend
        // hands to TT for drag and drop. A window that is not displayable yet gives 0.
        if (isDisplayable()) {
            windowHandle = Native.getComponentID(this);
        }

        backend.setWindowHandle(windowHandle);
    }

    @Override
    protected JPanel createTopPanel() {
        controls = new InstrumentDropPanel();
        controls.setBorder(new javax.swing.border.EmptyBorder(5, 0, 0, 0));
        controls.addButton.addActionListener(new TtSubscribeListener(this));
        return controls;
    }

    public final void setButtonsEnabled(boolean enabled) {
        // controls is set in createTopPanel; the null check covers calls made before that.
        if (controls != null) {
            controls.addButton.setEnabled(enabled);
            controls.hintLabel.setEnabled(enabled);
        }
    }

    @Override
    public final void prepareClose() {
        backend.fini();
    }

    public final void setConnecting(boolean connecting) {
        statusLabel.setText(connecting ? "connecting ..." : "");
    }

    protected int maxSubscriptions = 10;
    private JLabel statusLabel = new JLabel("");

    @Override
    protected SubscribeDialog createSubscribeDialog() {
        return new TtSubscribeDlg(this);
    }

    protected final void addInstrumentClicked() {
        // The message appears only at exactly the limit; otherwise the modal dialog blocks here
        // until it is closed, and only a confirmed choice starts a subscription.
        if (instruments.size() == maxSubscriptions) {
            String msg = "<html>BookMap supports up to " + maxSubscriptions
                    + " subscriptions to market depth.<br>"
                    + "Please choose which one to unsubscribe, and then try again"
                    + "</html>";
            Dialogs.showMessage(this, msg);
        } else {
            subscribeDialog.showDialog();

            if (subscribeDialog.confirmed) {
                setConnecting(true);
                backend.subscribe(subscribeDialog.symbol, subscribeDialog.exchange, subscribeDialog.securityType);
            }
        }
    }

    @Override
    public final void addInstrument(final String symbol) {
        super.addInstrument(symbol);
        // Clears the connecting status once the subscribed instrument is shown.
        statusLabel.setText("");
    }


    @Override
    public void showAbout() {
        AboutDialogs.showAboutTT();
    }


    private InstrumentDropPanel controls;

}
