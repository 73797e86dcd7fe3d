/*
 * Pairs a numeric instrument id with its symbol string.
 */
package unnamed;

public final class SymbolId {
	
	public SymbolId(int id, String symbol) {
		this.id = id;
		this.symbol = symbol;
	}
	
	int id;
	String symbol;	
	
} // SymbolId
