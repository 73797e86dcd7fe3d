/*
 * Adds no methods, so an implementation supplies exactly the TT_Provider operations, and
 * CQG_Listener.add_listener can accept it.
 */
package cqg_interface;

import tt_interface.TT_Provider;

public interface CQG_Provider extends TT_Provider{
}
