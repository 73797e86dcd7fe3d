package unnamed;

/**
 * Edge coordinates with package access. Their order is not enforced.
 */
public final class Bounds {
   int left;
   int top;
   int right;
   int bottom;
}
