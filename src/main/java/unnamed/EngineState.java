package unnamed;

/**
 * Created once by each TradeEngine and discarded; it holds nothing.
 */
final class EngineState {
}
