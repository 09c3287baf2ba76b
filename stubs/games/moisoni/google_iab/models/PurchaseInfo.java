// Stand-in for the BillingConnector library's PurchaseInfo (games.moisoni.google_iab).
package games.moisoni.google_iab.models;

public class PurchaseInfo {
    private final String product;
    private final String orderId;
    private final String purchaseToken;
    private final String signature;
    private final String originalJson;
    private final int quantity;

    /**
     * Built here from plain values. The library builds it from a Play Billing purchase and also
     * exposes its state and acknowledgement.
     */
    public PurchaseInfo(String product, String orderId, String purchaseToken, String signature,
                        String originalJson, int quantity) {
        this.product = product;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.signature = signature;
        this.originalJson = originalJson;
        this.quantity = quantity;
    }

    public String getProduct() {
        return product;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public int getQuantity() {
        return quantity;
    }
}
