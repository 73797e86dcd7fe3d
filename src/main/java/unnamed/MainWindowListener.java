/*
 * Window listener that TradeEngine.setFrame attaches to each non-null frame; only the closing
 * event does work, and the other window events are ignored.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

final class MainWindowListener implements WindowListener
{
    /**
     * Its strategy is read when the window closes, so a strategy set after the frame was attached
     * is still seen.
     */
    private  TradeEngine owner;

    MainWindowListener(TradeEngine owner)
    {
        this.owner = owner;
    }

    /**
     * WindowListener declares seven methods; the empty ones here leave those events without
     * effect.
     */
    @Override
    public final void windowOpened(WindowEvent e)
    {
    }

    @Override
    public final void windowClosing(WindowEvent e)
    {
        // The strategy must be an OrderBookTable; closing the live (leading) chart clears the
        // selections of all charts.
        if(((OrderBookTable)owner.strategy).live)
            ((OrderBookTable)owner.strategy).engine.clearSelections();
    }

    @Override
    public final void windowClosed(WindowEvent e)
    {
    }

    @Override
    public final void windowIconified(WindowEvent e)
    {
    }

    @Override
    public final void windowDeiconified(WindowEvent e)
    {
    }

    @Override
    public final void windowActivated(WindowEvent e)
    {
    }

    @Override
    public final void windowDeactivated(WindowEvent e)
    {
    }
}
