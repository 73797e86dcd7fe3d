package unnamed;

/**
 * Defines event handlers for handling errors that occur in a data stream.
 *
 */
public interface ErrorListener
{
        /**
         * Contains actions to take whenever an error occurs.
         *
         * @param t  Error for which to take action.
         */
        void onError(Throwable t);
}
