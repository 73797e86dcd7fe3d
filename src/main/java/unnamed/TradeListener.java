package unnamed;

/**
 * Defines callback methods for major events in providing and consuming data.
 *
 */
public interface TradeListener
{
        /**
         * Actions to take whenever an exception is thrown.
         *
         * @param e  The thrown exception.
         */
        void onException(Exception e);
        
        /**
         * Actions to take when emitting a text message to a user.
         *
         * @param msg  The message to emit.
         */
        void onMessage(String msg);

        /**
         * Actions to take when emitting a text value to a cell.
         *
         * @param id        Id of the instrument or order the message is about.
         * @param errorCode The code of the message.
         * @param errorMsg  The message to emit.
         */
        void onIndexedMessage(int id, int errorCode, String errorMsg);

        /** Actions to take when data is started. */
        void onStart();

        /**
         * Actions to take when emitting numeric values to a cell.
         *
         * @param id     Id of the instrument to emit values to.
         * @param type   Type of the value to emit.
         * @param value  The value to emit for the instrument {@code id}.
         */
        void onIndexedValue(int id, int type, double value);

        /**
         * Actions to take when emitting a count value to a cell.
         *
         * @param id     Id of the instrument to emit the count to.
         * @param field  Type of value to emit.
         * @param size   The count value to emit.
         */
        void onIndexedCount(int id, int field, int size);

        /** Actions to take when data is stopped. */
        void onStop();

        /**
         * Actions to take when emitting a bid to a cell.
         *
         * @param id     Id of the instrument to emit the value to.
         * @param field  Type of the value to emit.
         * @param value  The value to emit.
         *
         */
        void onIndexedBid(int id, int field, double value);

        /**
         * Emits text to a cell.
         *
         * @param id     Id of the instrument to emit text to.
         * @param type   Type of the text to emit.
         * @param value  The text to emit.
         */
        void onIndexedLabel(int id, int type, String value);

        /** Actions to take when the stream is ready. */
        void onReady();

        /** Emits details for a trade. */
        void onTradeDetails(int orderId, String status, int filled, int remaining, double avgFillPrice, int permId, double lastFillPrice, int clientId, String whyHeld);

        /** Emits an order update for an instrument. */
        void onOrderUpdate(Instrument instr, OrderData order, PriceQuote orderState);
        
        /** Actions to take when data is finished processing. */
        void onFinish();
        
        /**
         * Actions to take when emitting a quote.
         *
         * @param instr        The instrument for which to emit a quote.
         * @param position     The position held in the instrument.
         * @param marketPrice  The price for the quote.
         * @param realizedPnl  The realized profit or loss.
         */
        void onQuote(Instrument instr, int position, double marketPrice, double realizedPnl);

        /** Actions to take when data is paused. */
        void onPause();

        /**
         * Actions to take when emitting a tick.
         *
         * @param nextOrderId The next free order id.
         */
        void onTick(int nextOrderId);

        /**
         * Emits a tick bar.
         *
         * @param id       Id of the instrument to emit to.
         * @param details  The instrument details to emit.
         */
        void onTickBar(int id, BookUtils details);
        
        /** Actions to take when data is resumed after a pause. */
        void onResume();
        
        /** Actions to take when data is refreshed. */
        void onRefresh();
        
        /**
         * Adds details for a tick.
         *
         * @param orderId The id of the executed order.
         * @param instr   The instrument for which to emit tick details.
         * @param exec    The execution to emit.
         */
        void onInstrumentTick(int orderId, Instrument instr, Execution exec);

        /** Clears all status messages. */
        void onClear();

        /** Adds an update for a bar. */
        void onBarUpdate(int id, int position, int operation, int side, double price, int size);

        /** Adds an update for a labeled bar. */
        void onLabeledBar(int id, int position, String marketMaker, int operation, int side, double price, int size);

        /** Actions to take when data for the listener is reset. */
        void onReset();

        /**
         * Actions to take when emitting a notice.
         *
         * @param accounts The comma-separated account list to emit.
         */
        void onNotice(String accounts);

	/**
	 * These callbacks take no arguments and return nothing, so an implementation learns only which
	 * one was called. Like every method here, they have no default body and are implicitly public
	 * and abstract.
	 */
	void onCancel();

	void onHalt();

	void onBegin();
	
	void onEnd();
	
	void onSave();
	
	void onLoad();
	
	void onFlush();
	
	void onRetry();
	
	void onWarn();
	
	void onSkip();
	
	void onRedraw();
}
