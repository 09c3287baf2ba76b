// Stand-in for the BillingConnector library's ProductInfo (games.moisoni.google_iab).
package games.moisoni.google_iab.models;

public class ProductInfo {
    private final String product;
    private final String formattedPrice;

    public ProductInfo(String product, String formattedPrice) {
        this.product = product;
        this.formattedPrice = formattedPrice;
    }

    public String getOneTimePurchaseOfferFormattedPrice() {
        return formattedPrice;
    }

    @Override
    public String toString() {
        return product + " " + formattedPrice;
    }
}
