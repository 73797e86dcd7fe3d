/*
 * Holds a count with left and right price bounds; equals matches another PriceBounds only when all
 * three fields are equal, with the doubles compared by ==.
 */
package unnamed;

public final class PriceBounds {
    
    @Override
    public final boolean equals(final Object other) {
        if (this == other)
            return true;
        if (!(other instanceof PriceBounds))
            return false;
        PriceBounds o = (PriceBounds)other;
        
        if (count != o.count)
            return false;
        if (left != o.left)
            return false;
        if (right != o.right)
            return false;
        return true;
    }
    
    public int count = 0;
    public double left = 0.0, right = 0.0;
}
