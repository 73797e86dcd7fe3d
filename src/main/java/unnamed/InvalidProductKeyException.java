package unnamed;

import turboactivate.TurboActivateException;

/**
 * The exception that is thrown when the product key is invalid or there is no product key. 
 */
public final class InvalidProductKeyException extends TurboActivateException {
	/**
	 * Carries a fixed message covering both a bad key and no key.
	 */
	public InvalidProductKeyException() { super("The product key is invalid or there's no product key."); }
}
