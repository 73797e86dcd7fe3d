/*
 * Unsubscribes one instrument by name from the provider that Book_Trader_Ninja.getProvider returns
 * for the held object, whenever run.
 */
package unnamed;

import velox.ib.Book_Trader_Ninja;

public final class UnsubscribeRunnable implements Runnable {

    private TradeEngine instrument;
    private Book_Trader_Ninja ninja;

    @Override
    public final void run() {
        Book_Trader_Ninja.getProvider(ninja).unsubscribe(instrument.name);
    }

    public UnsubscribeRunnable(final Book_Trader_Ninja ninjaTrader, final TradeEngine instrument) {
        this.ninja = ninjaTrader;
        this.instrument = instrument;
    }
}
