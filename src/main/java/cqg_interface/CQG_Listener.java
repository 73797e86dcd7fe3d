/*
 * Callback contract that inherits every TT_Listener method and adds overloads with shorter
 * parameter lists for instruments and order events, plus an account lookup by name that returns an
 * int. Its add_listener takes a CQG_Provider, which is itself a TT_Provider.
 */
package cqg_interface;

import tt_interface.TT_Listener;

public interface CQG_Listener extends TT_Listener {
    /**
     * Overloads TT_Listener.add_listener; Java resolves a call with a CQG_Provider argument to
     * this more specific overload.
     */
    void add_listener(CQG_Provider provider);

    void add_instrument(String symbol, String exchange, double min_tick, double tick_value);

    void instrument_not_found(String symbol, String exchange);

    void on_order_rejected(String id, String symbol, boolean is_buy, double price, int quantity, String message);

    void on_order_submitted(String id, String symbol, boolean is_buy, double price, int quantity);

    void on_order_updated(String id, String symbol, double price, int quantity);

    void on_execution(String id, String symbol, double price, int quantity);

    void on_order_canceled(String id, String symbol);

    void on_order_filled(String id, String symbol);

    int select_account(String name);
}
