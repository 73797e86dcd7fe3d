/*
 * Issues order ids from one static counter: 0, 1, 2 and so on.
 */
package unnamed;

public final class IdGenerator {
    private static int counter=0;


    public static long nextId() {
        return counter++;
    }
}
