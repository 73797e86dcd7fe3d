/*
 * When its book window is closed, stops the instrument's timer and strategy and clears the
 * strategy, undoing what showBookMap started.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class BookWindowCloseListener extends WindowAdapter {

    private TradeEngine instrument;

    @Override
    public final void windowClosed(WindowEvent windowEvent) {
        this.instrument.stopTimer();
        // The null check makes a second close event harmless.
        if (this.instrument.strategy != null) {
            this.instrument.strategy.stop();
            this.instrument.strategy = null;
        }
    }

    BookWindowCloseListener(BookMapController controller, final TradeEngine instrument) {
        this.instrument = instrument;
    }
}
