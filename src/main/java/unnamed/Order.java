/*
 * Client order record that keeps its current side, price and quantity with a history list of
 * OrderEvents. The constructor logs a PLACED event. replace appends REPLACED events for the old
 * and the new state, and execute first replaces, then appends an EXECUTION event and marks the
 * order executed.
 */
package unnamed;

import java.util.ArrayList;

public final class Order {
	boolean buy;
	public boolean enabled = true;
	public boolean cancelled = false;
	boolean executed = false;
	public double price = Double.NaN;
	public int quantity = 1;
	public int queueAhead = -1;
	public ArrayList<OrderEvent> history = new ArrayList<OrderEvent>();

	public Order(int id, long timestamp, boolean buy, double price, int quantity) {
		this.buy = buy;
		this.price = price;
		this.quantity = quantity;
		this.history.add(new OrderEvent(timestamp, OrderEventType.PLACED, price, quantity));
	}

	public final long getLastTimestamp() {
		// Reads the newest event; the PLACED entry added by the constructor keeps the list from
		// starting empty.
		return this.history.get(this.history.size() - 1).timestamp;
	}

	public final void execute(long timestamp, double price, int quantity) {
		replace(timestamp, price, quantity);
		this.history.add(new OrderEvent(timestamp, OrderEventType.EXECUTION, price, quantity));
		this.executed = true;
	}

	public final void replace(long timestamp, double price, int quantity) {
		OrderEvent replacedEvent = new OrderEvent(timestamp, OrderEventType.REPLACED, this.price, this.quantity);
		OrderEvent lastEvent = this.history.get(this.history.size() - 1);

		// record the previous state first unless it is already the last entry
		if (!(lastEvent.timestamp == replacedEvent.timestamp && lastEvent.type == replacedEvent.type
				&& lastEvent.price == replacedEvent.price && lastEvent.quantity == replacedEvent.quantity))
			this.history.add(replacedEvent);
		// Example: an order at 100.0 with quantity 2, replaced at t=5 to 101.0 with quantity 3,
		// gains REPLACED(5,100.0,2) and then REPLACED(5,101.0,3); an identical second replace at
		// t=5 skips the old-state entry but still appends the new one.
		this.history.add(new OrderEvent(timestamp, OrderEventType.REPLACED, price, quantity));

		this.price = price;
		this.quantity = quantity;
	}
}
