package unnamed;

import turboactivate.TurboActivate;
import turboactivate.TurboActivateException;

/**
 * The exception that is thrown when the version GUID doesn't match that of the product details file. 
 */
public final class VersionMismatchException extends TurboActivateException {

	/**
	 * The message embeds TurboActivate.VersionGUID as it is when the exception is created.
	 */
	public VersionMismatchException() { super("The version GUID \"" + TurboActivate.VersionGUID + "\" doesn't match that of the product details file. Make sure you set the GUID using TurboActivate.VersionGUID."); }
}
