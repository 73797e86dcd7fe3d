/*
 * Callback taking a single int; TimeNode passes it to new BookState objects.
 */
package unnamed;

public interface ValueCallback {
   void onValue(int value);
}
