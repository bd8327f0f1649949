/*
 * Holds the SKU of one owned product; Inventory keys its purchases by it.
 */
package mobi.zenvatia.huenotification.iap_helper;

/** One owned product. */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
