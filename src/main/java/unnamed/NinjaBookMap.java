/*
 * Frame for the Ninja backend: an empty top panel at least 230 pixels wide, a cap of ten
 * instruments, its own about box, and shutdown through backend.fini.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

import velox.ib.Book_Trader_Ninja;

/**
 * BookMap frame for NinjaTrader.
 */
public final class NinjaBookMap extends MainFrame {
    private int maxInstruments = 10;

    /**
     * The public constructor takes the concrete Ninja backend and forwards it as a TradingEngine
     * to the private one.
     */
    public NinjaBookMap(Book_Trader_Ninja app) {
        this((TradingEngine) app);
    }

    private NinjaBookMap(TradingEngine backend) {
        super(backend);
        appName = "Ninja";
        setTitle("BookMap for NinjaTrader");
    }

    @Override
    protected JPanel createTopPanel() {
        JPanel result;
        result = new JPanel();
        result.setMinimumSize(new Dimension(230, 5));
        return result;
    }

    @Override
    public final void addInstrument(String symbol) {
        // Below the cap the instrument is added; at exactly the cap a message is shown; above it
        // the call does nothing.
        if (instruments.size() < maxInstruments) {
            super.addInstrument(symbol);
        } else if (instruments.size() == maxInstruments) {
            Dialogs.showMessage(this, "Maximum number of instruments is " + maxInstruments);
        }
    }

    @Override
    public final void showAbout() {
        AboutDialogs.showAboutNinja();
    }

    @Override
    public final void prepareClose() {
        backend.fini();
    }
}
