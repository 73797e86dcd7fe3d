/*
 * Names the states an order can be in, plus none and unknown.
 */
package unnamed;

public enum OrderState {

    ORD_STATE_NONE,
    ORD_STATE_WORKING,
    ORD_STATE_HOLD,
    ORD_STATE_COMPLETED,
    ORD_STATE_UNKNOWN

} // OrderState
