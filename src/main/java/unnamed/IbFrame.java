/*
 * Main window for the IB feed. Its top panel holds a connect button, which asks the backend to
 * connect, and an add-instrument button handled by SubscribeClickListener. setFeedReady toggles
 * the two, so while the feed is ready only adding is enabled, and otherwise only connecting is
 * enabled. Closing calls backend.fini.
 */
package unnamed;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class IbFrame extends MainFrame {

    private ConnectPanel panel;
    /**
     * The subscription cap read by SubscribeClickListener.
     */
    int maxSubscriptions = 3;

    public IbFrame(IbBrokerFeed ibFeed) {
        this((TradingEngine)ibFeed);
    }

    private IbFrame(TradingEngine tradingEngine) {
        super(tradingEngine);
        setTitle("BookMap for IB");
        appName = "IB";
    }

    @Override
    protected final SubscribeDialog createSubscribeDialog() {
        return new SubscribeDialog(this);
    }

    @Override
    public final void prepareClose() {
        backend.fini();
    }

    @Override
    public final void setFeedReady(boolean flag) {
        // panel is set in createTopPanel, which must already have run.
        panel.addInstrumentButton.setEnabled(flag);
        panel.connectButton.setEnabled(!flag);
    }

    @Override
    public final void showAbout() {
        AboutDialogs.showAboutIB();
    }

    @Override
    protected final JPanel createTopPanel() {
        panel = new ConnectPanel();
        panel.setBorder(new EmptyBorder(5, 0, 0, 0));
        panel.connectButton.addActionListener(new ConnectClickListener(this));
        // Stays disabled until setFeedReady(true).
        panel.addInstrumentButton.setEnabled(false);
        panel.addInstrumentButton.addActionListener(new SubscribeClickListener(this));
        return panel;
    }
}
