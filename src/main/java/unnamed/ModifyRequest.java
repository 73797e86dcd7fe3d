/*
 * Adds the new price and quantity that modify applies to an order id.
 */
package unnamed;

public class ModifyRequest extends CancelRequest {

    public int price;
    public int quantity;


}
