package unnamed;

/**
 * One book level in tick levels: the level number and the size resting there.
 */
public final class Quote {
    public int level;
    public int size;

    public Quote() {
    }

    public Quote(int level, int size) {
        this.level = level;
        this.size = size;
    }
}
