/*
 * Mutable contract description with public fields, a vector of legs and an optional PriceBounds.
 * clone() gives the copy its own legs vector holding the same leg objects. equals() always checks
 * contract id, security type, symbol, exchange, trading class and currency, along with legs (in
 * any order) and extra. For types other than BOND it also checks strike, description, expiry,
 * right and local symbol. multiplier and enabled are never compared.
 */
package unnamed;

import java.util.Vector;

public class Instrument implements Cloneable {

    public int contractId;
    public String symbol;
    public String securityType;
    public String description;
    public double strike;
    public String expiry;
    public String right;
    public String exchange;
    public String currency;
    public String localSymbol;
    public String tradingClass;
    public String multiplier;
    public boolean enabled;
    /**
     * Compared ignoring order in equals.
     */
    public Vector legs = new Vector();

    public PriceBounds extra;

    /**
     * Defaults: id 0, strike 0, disabled.
     */
    public Instrument() {
        contractId = 0;
        strike = 0;
        enabled = false;
    }

    @Override
    public Object clone()
        throws CloneNotSupportedException {
        Instrument inst = (Instrument) super.clone();

        // super.clone() would share the legs vector; cloning it lets the copy add or remove legs
        // without affecting this one, while the leg objects stay shared.
        inst.legs = (Vector) inst.legs.clone();

        return inst;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Instrument)) {
            return false;
        }

        Instrument other = (Instrument) o;

        // Contract id and security type must match in every case.
        if (contractId != other.contractId) {
            return false;
        }

        if (BookUtils.compareStrings(securityType, other.securityType) != 0) {
            return false;
        }

        if (BookUtils.compareStrings(symbol, other.symbol) == 0
            && BookUtils.compareStrings(exchange, other.exchange) == 0
            && BookUtils.compareStrings(tradingClass, other.tradingClass) == 0
            && BookUtils.compareStrings(currency, other.currency) == 0) {
            // When the security type is BOND (null counts as empty), strike, description, expiry,
            // right and local symbol are skipped. For example, two bonds differing only in expiry
            // compare equal.
            if (BookUtils.nullToEmpty(securityType).equals("BOND") == false) {
                if (strike != other.strike) {
                    return false;
                }

                if (BookUtils.compareStrings(description, other.description) != 0) {
                    return false;
                }

                if (BookUtils.compareStrings(expiry, other.expiry) != 0) {
                    return false;
                }

                if (BookUtils.compareStrings(right, other.right) != 0) {
                    return false;
                }

                if (BookUtils.compareStrings(localSymbol, other.localSymbol) != 0) {
                    return false;
                }

            }
            if (BookUtils.compareStrings(null, null) != 0) {
                return false;
            }

            if (BookUtils.compareStrings(null, null) != 0) {
                return false;
            }

            // Legs must hold the same elements regardless of order, as decided by
            // BookUtils.equalsUnordered.
            if (!BookUtils.equalsUnordered(legs, other.legs)) {
                return false;
            }

            // The same reference, including both null, passes; exactly one null fails; otherwise
            // PriceBounds.equals decides.
            if (extra != other.extra) {
                if (extra == null || other.extra == null) {
                    return false;
                }

                if (!extra.equals(other.extra)) {
                    return false;
                }

            }
            return true;
        } else {
            return false;
        }
    }
}
