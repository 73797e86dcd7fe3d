/*
 * Notified with the engine name once the engine becomes ready.
 */
package unnamed;

public interface ReadyListener
{
    void onReady(String engine);
}
