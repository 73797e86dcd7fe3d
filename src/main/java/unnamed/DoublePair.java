package unnamed;

/**
 * Mutable pair; first and second can change after construction.
 */
public final class DoublePair
{
    DoublePair(double x, double y) { super(); first = x; second = y; }

    double first;
    double second;
}
