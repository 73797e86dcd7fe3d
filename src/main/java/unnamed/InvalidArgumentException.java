package unnamed;

import turboactivate.TurboActivateException;

/**
 * The exception that is thrown when the arguments passed to the function are invalid
 */
public final class InvalidArgumentException extends TurboActivateException {
	/**
	 * Carries a fixed message, so callers tell this failure apart by type.
	 */
	public InvalidArgumentException() { super("The arguments passed to the function are invalid. Double check your logic."); }
}
