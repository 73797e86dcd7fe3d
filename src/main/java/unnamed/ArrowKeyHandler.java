/*
 * Receives arrow-key selection moves: a forward flag plus whether Shift was held.
 */
package unnamed;

public interface ArrowKeyHandler
{
    void moveSelection (boolean forward, boolean shiftDown);
}
