package unnamed;

import turboactivate.TurboActivateException;

/**
 * Indicates that the product key has been revoked.
 *
 */
public final class KeyRevokedException extends TurboActivateException
{
        /** Creates a new {@code KeyRevokedException}. */
        public KeyRevokedException()
        {
                // The message is fixed; no constructor accepts other text.
                super("The product key has been revoked.");
        }
}
