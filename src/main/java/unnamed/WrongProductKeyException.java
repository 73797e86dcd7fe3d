package unnamed;

import turboactivate.TurboActivateException;

/**
 * Indicates that the product key you used is for TurboFloat, not TurboActivate.
 *
 */
public final class WrongProductKeyException extends TurboActivateException
{
        /** Creates a new {@code WrongProductKeyException}. */
        public WrongProductKeyException()
        {
                // The message is fixed, so only the exception type tells this case apart.
                super("The product key used is for TurboFloat, not TurboActivate.");
        }
}
