/*
 * Column order of the position panel; each ordinal indexes PositionPanel's values array.
 */
package unnamed;

public enum PositionColumn {
    POSITION,
    BUY_SIZE,
    SELL_SIZE,
    VOLUME,
    PNL
}
