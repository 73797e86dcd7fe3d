/*
 * Names the actions an order can undergo, plus none and unknown.
 */
package unnamed;

public enum OrderAction {

    ORD_ACTION_NONE,
    ORD_ACTION_ADD,
    ORD_ACTION_CHANGE,
    ORD_ACTION_DELETE,
    ORD_ACTION_SUBMIT,
    ORD_ACTION_HOLD,
    ORD_ACTION_REPLACE,
    ORD_ACTION_UNKNOWN

} // OrderAction
