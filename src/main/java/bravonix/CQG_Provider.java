package bravonix;

import selratia.TT_Provider;

/**
 * Declares nothing new; every TT_Provider method is reachable through it.
 */
public interface CQG_Provider extends TT_Provider{
}
