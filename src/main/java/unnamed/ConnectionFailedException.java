package unnamed;

import turboactivate.TurboActivateException;

/**
 * The exception that is thrown when connecting to the server fails.
 */
public final class ConnectionFailedException extends TurboActivateException {
	/**
	 * Carries a fixed message, so callers tell this failure apart by type.
	 */
	public ConnectionFailedException() { super("Connection to the server failed."); }
}
