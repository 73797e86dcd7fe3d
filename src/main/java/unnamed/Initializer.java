package unnamed;

/**
 * Created once by each OrderBookTable; holds no state.
 */
public final class Initializer {
	public Initializer() {
	}
}
