// Stand-in for the exception type of the TurboActivate licensing library, which no registry serves.
package turboactivate;

public class TurboActivateException extends Exception {

    public TurboActivateException(String message) {
        super(message);
    }
}
