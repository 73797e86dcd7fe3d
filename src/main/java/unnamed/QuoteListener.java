/*
 * Notified with an engine id after each trade or quote update.
 */
package unnamed;

public interface QuoteListener
{
    void onTradeChanged(int engineId);

    void onQuoteChanged(int engineId);
}
