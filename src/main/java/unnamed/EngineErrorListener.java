/*
 * Callback that receives a failure together with the name of the engine that raised it.
 */
package unnamed;

public interface EngineErrorListener
{
    void handleError(String engine, Throwable ex);
}
