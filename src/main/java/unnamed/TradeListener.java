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
         * Actions to take when TWS reports an error or a notice.
         *
         * @param id        Id of the instrument or order the message is about.
         * @param errorCode The code of the message.
         * @param errorMsg  The message to emit.
         */
        void onError(int id, int errorCode, String errorMsg);

        /** Actions to take when the connection to TWS is closed. */
        void onConnectionClosed();

        /**
         * Actions to take when a price of an instrument changes.
         *
         * @param id     Id of the instrument.
         * @param type   Type of the price (bid, ask, last...).
         * @param value  The new price.
         */
        void onTickPrice(int id, int type, double value);

        /**
         * Actions to take when a size of an instrument changes.
         *
         * @param id     Id of the instrument.
         * @param field  Type of the size (bid, ask, last...).
         * @param size   The new size.
         */
        void onTickSize(int id, int field, int size);

        /** Actions to take when an option computation tick arrives. */
        void onTickOptionComputation();

        /**
         * Actions to take when a generic tick of an instrument arrives.
         *
         * @param id     Id of the instrument.
         * @param field  Type of the tick.
         * @param value  The tick's value.
         *
         */
        void onTickGeneric(int id, int field, double value);

        /**
         * Actions to take when a text tick of an instrument arrives.
         *
         * @param id     Id of the instrument.
         * @param type   Type of the tick.
         * @param value  The tick's text.
         */
        void onTickString(int id, int type, String value);

        /** Actions to take when an EFP tick arrives. */
        void onTickEfp();

        /** Reports the status of an order. */
        void onOrderStatus(int orderId, String status, int filled, int remaining, double avgFillPrice, int permId, double lastFillPrice, int clientId, String whyHeld);

        /** Reports an open order of an instrument. */
        void onOpenOrder(Instrument instr, OrderData order, PriceQuote orderState);
        
        /** Actions to take when all open orders have been reported. */
        void onOpenOrderEnd();
        
        /**
         * Actions to take when the portfolio's entry for an instrument changes.
         *
         * @param instr        The instrument.
         * @param position     The position held in the instrument.
         * @param marketPrice  The instrument's market price.
         * @param realizedPnl  The realized profit or loss.
         */
        void onPortfolioUpdate(Instrument instr, int position, double marketPrice, double realizedPnl);

        /** Actions to take when the account data has been downloaded. */
        void onAccountDownloadEnd();

        /**
         * Actions to take when the next valid order id arrives.
         *
         * @param nextOrderId The next free order id.
         */
        void onNextValidId(int nextOrderId);

        /**
         * Reports the contract details of an instrument.
         *
         * @param id       Id of the instrument.
         * @param details  The instrument's details.
         */
        void onContractDetails(int id, BookUtils details);
        
        /** Actions to take when bond contract details arrive. */
        void onBondContractDetails();
        
        /** Actions to take when all contract details have been reported. */
        void onContractDetailsEnd();
        
        /**
         * Reports an execution of an order.
         *
         * @param orderId The id of the executed order.
         * @param instr   The instrument of the order.
         * @param exec    The execution.
         */
        void onExecution(int orderId, Instrument instr, Execution exec);

        /** Actions to take when all executions have been reported. */
        void onExecDetailsEnd();

        /** Applies a change to a row of the instrument's market depth. */
        void onDepthUpdate(int id, int position, int operation, int side, double price, int size);

        /** Applies a change to a row of the instrument's market depth, with its market maker. */
        void onDepthUpdateL2(int id, int position, String marketMaker, int operation, int side, double price, int size);

        /** Actions to take when a news bulletin arrives. */
        void onNewsBulletin();

        /**
         * Actions to take when the managed accounts arrive.
         *
         * @param accounts The comma-separated account list.
         */
        void onManagedAccounts(String accounts);

	/**
	 * These callbacks take no arguments and return nothing, so an implementation learns only which
	 * one was called. Like every method here, they have no default body and are implicitly public
	 * and abstract.
	 */
	void onReceiveFa();

	void onHistoricalData();

	void onScannerParameters();
	
	void onScannerData();
	
	void onScannerDataEnd();
	
	void onRealtimeBar();
	
	void onCurrentTime();
	
	void onFundamentalData();
	
	void onDeltaNeutralValidation();
	
	void onTickSnapshotEnd();
	
	void onMarketDataType();
}
