// Stand-in for the BillingConnector library's ProductInfo (games.moisoni.google_iab).
package games.moisoni.google_iab.models;

/**
 * Carries only the price, with no product id.
 */
public class ProductInfo {
    private final String formattedPrice;

    public ProductInfo(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public String getOneTimePurchaseOfferFormattedPrice() {
        return formattedPrice;
    }
}
