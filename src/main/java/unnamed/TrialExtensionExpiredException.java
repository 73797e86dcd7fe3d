package unnamed;

import turboactivate.TurboActivateException;

/**
 * Indicates that the trial extension has expired.
 *
 */
public final class TrialExtensionExpiredException extends TurboActivateException
{
        /** Creates a new {@code TrialExtensionExpiredException}. */
        public TrialExtensionExpiredException()
        {
                // The message is fixed, so every instance reports the same text.
                super("The trial extension has expired.");
        }
}
