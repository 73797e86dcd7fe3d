package unnamed;

import turboactivate.TurboActivateException;

/**
 * The exception that is thrown when the product needs to be activated.
 */
public final class NotActivatedException extends TurboActivateException {
	
	/**
	 * Carries a fixed message, so callers tell this failure apart by type.
	 */
	public NotActivatedException() { super("The product needs to be activated."); }
}
