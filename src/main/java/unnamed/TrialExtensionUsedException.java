package unnamed;

import turboactivate.TurboActivateException;

/**
 * Indicates that the trial extension has already been used.
 *
 */
public final class TrialExtensionUsedException extends TurboActivateException
{
        /** Creates a new {@code TrialExtensionUsedException}. */
        public TrialExtensionUsedException()
        {
                // The message is fixed, so every instance reports the same text.
                super("The trial extension has already been used.");
        }
}
