/*
 * Kinds of entries in an Order's history.
 */
package unnamed;

public enum OrderEventType {
	PLACED, REPLACED, EXECUTION, CANCELLED;
}
