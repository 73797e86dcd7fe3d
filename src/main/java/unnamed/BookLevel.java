package unnamed;

/**
 * One book level by price. The no-argument form is padding, with a NaN price that matches no real
 * price; last marks the deepest level on a removal.
 */
public final class BookLevel {
    public double price = Double.NaN;
    public int size;
    public boolean last = false;

    public BookLevel() {
    }

    public BookLevel(double price, int size) {
        this.price = price;
        this.size = size;
    }
}
