package unnamed;

import turboactivate.TurboActivateException;

/**
 * The exception that is thrown when the product key has already been activated with the maximum number of computers.
 */
public final class MaxActivationsException extends TurboActivateException {
	
	/**
	 * Carries a fixed message about reaching the activation limit for the key.
	 */
	public MaxActivationsException() { super("The product key has already been activated with the maximum number of computers."); }
}
