/*
 * Names the order a cancel applies to; modify requests and orders extend it.
 */
package unnamed;

public class CancelRequest {
    public long orderId;
}
