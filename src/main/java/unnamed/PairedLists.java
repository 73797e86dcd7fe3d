package unnamed;

import java.util.ArrayList;

/**
 * Stores a list of bid objects and a list of ask objects.
 *
 */
public class PairedLists
{
        /** The set of bid orders. */
        public ArrayList bids = new ArrayList();
        
        /** The set of ask orders. */
        public ArrayList asks = new ArrayList();

}
