/*
 * Configures the shared bookmap window for CQG. It sets the app name and title, sets
 * maxSubscriptions to eight, and builds a top panel whose add-instrument button is wired to a
 * CqgSubscribeListener. It also supplies a CQG subscribe dialog and the CQG about box.
 */
package unnamed;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CqgFrame extends TtBookMap {
    public CqgFrame(TradingEngine tradingEngine){
        super(tradingEngine);
        appName = "CQG";
        // appName is assigned first, so the title reads "BookMap for CQG".
        this.setTitle("BookMap for " + appName);
        maxSubscriptions = 8;
    }

    @Override
    protected final JPanel createTopPanel() {
        AddInstrumentPanel panel = new AddInstrumentPanel();
        panel.setBorder(new EmptyBorder(5, 0, 0, 0));
        // The add-instrument button goes to addInstrumentClicked.
        panel.addInstrumentButton.addActionListener(new CqgSubscribeListener(this));
        return panel;
    }

    @Override
    protected final SubscribeDialog createSubscribeDialog() {
        return new CqgSubscribeDlg(this);
    }

    @Override
    public final void showAbout() {
        AboutDialogs.showAboutCQG();
    }
}
