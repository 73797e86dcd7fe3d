package unnamed;

public interface ErrorListener2
{
    /**
     * Gets the engine name with the throwable passed to onError.
     */
    void handleError(String engine, Throwable ex);
}
