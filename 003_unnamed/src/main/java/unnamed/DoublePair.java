package unnamed;

/**
 * Mutable pair; left and right can change after construction.
 */
public final class DoublePair
{
    DoublePair(double x, double y) { super(); left = x; right = y; }

    double left;
    double right;
}
