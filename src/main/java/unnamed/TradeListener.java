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
         * @param msgType The type of message to emit.
         * @param index   Index of the cell for which to emit the message.
         * @param msg     The message to emit to a cell.
         */
        void onIndexedMessage(int msgType, int index, String msg);

        /** Actions to take when data is started. */
        void onStart();

        /**
         * Actions to take when emitting numeric values to a cell.
         *
         * @param valType  Type of the value to emit.
         * @param index    Index of the cell to emit values to.
         * @param val      The value to emit to the cell at index {@code index}.
         */
        void onIndexedValue(int valType, int index, double val);

        /**
         * Actions to take when emitting a count value to a cell.
         *
         * @param rows  Type of value to emit.
         * @param id    Index of the cell to emit the count to.
         * @param data  The count value to emit.
         */
        void onIndexedCount(int rows, int id, int data);

        /** Actions to take when data is stopped. */
        void onStop();

        /**
         * Actions to take when emitting a bid to a cell.
         *
         * @param gridType The type of the grid to use.
         * @param idx      The index of the cell to emit the bid to.
         * @param bid      The bid to emit.
         *
         */
        void onIndexedBid(int gridType, int idx, double bid);

        /**
         * Emits text to a cell.
         *
         * @param table  Type of the table to emit text to.
         * @param i      Index of the cell to emit text to.
         * @param label  The text to emit to the cell.
         */
        void onIndexedLabel(int table, int i, String label);

        /** Actions to take when the stream is ready. */
        void onReady();

        /** Emits details for a trade. */
        void onTradeDetails(int gridType, String asset, int quantity, int side, double price, int leverage, double score, int time, String id);

        /** Emits an order update for an instrument. */
        void onOrderUpdate(Instrument asset, OrderData pair, PriceQuote pt);
        
        /** Actions to take when data is finished processing. */
        void onFinish();
        
        /**
         * Actions to take when emitting a quote.
         *
         * @param asset  The instrument for which to emit a quote.
         * @param row    The row to add the quote to.
         * @param bid    The bid price for the quote.
         * @param ask    The ask price for the quote.
         */
        void onQuote(Instrument asset, int row, double bid, double ask);

        /** Actions to take when data is paused. */
        void onPause();

        /**
         * Actions to take when emitting a tick.
         *
         * @param row The row at which to emit a tick.
         */
        void onTick(int row);

        /**
         * Emits a tick bar.
         *
         * @param table  The table to emit to.
         * @param slot   The slot data to emit.
         */
        void onTickBar(int table, BookUtils slot);
        
        /** Actions to take when data is resumed after a pause. */
        void onResume();
        
        /** Actions to take when data is refreshed. */
        void onRefresh();
        
        /**
         * Adds details for a tick.
         *
         * @param column The column to place the tick details in.
         * @param asset  The instrument for which to emit tick details.
         * @param ticks  The tick to emit.
         */
        void onInstrumentTick(int column, Instrument asset, Execution ticks);

        /** Clears all status messages. */
        void onClear();

        /** Adds an update for a bar. */
        void onBarUpdate(int table, int idx, int value, int total, double context, int id);

        /** Adds an update for a labeled bar. */
        void onLabeledBar(int table, int idx, String asset, int value, int total, double context, int id);

        /** Actions to take when data for the listener is reset. */
        void onReset();

        /**
         * Actions to take when emitting a notice.
         *
         * @param msg The notice message to emit.
         */
        void onNotice(String msg);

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
