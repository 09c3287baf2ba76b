// Stand-in for the BillingConnector library (games.moisoni.google_iab) over Google Play Billing:
// no store here. It connects and lists the configured products with a price text; every
// purchase() answers unpaid (onBillingError USER_CANCELED). Only a test's own call to
// deliverPurchase() reports a paid purchase.
package games.moisoni.google_iab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import games.moisoni.google_iab.enums.ErrorType;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.ProductInfo;
import games.moisoni.google_iab.models.PurchaseInfo;

public class BillingConnector {
    /** The price text every product is listed with. */
    static final String PRICE = "$0.99";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> consumableIds = new ArrayList<>();
    private BillingEventListener listener;
    private boolean ready;
    private boolean released;

    /**
     * The key is ignored here; the library verifies purchase signatures with it.
     */
    public BillingConnector(Context context, String base64Key) {
    }

    public BillingConnector setConsumableIds(List<String> ids) {
        consumableIds.addAll(ids);
        return this;
    }

    public BillingConnector autoAcknowledge() {
        return this;
    }

    /**
     * A no-op here; the library consumes consumable purchases itself once bought.
     */
    public BillingConnector autoConsume() {
        return this;
    }

    public BillingConnector enableLogging() {
        return this;
    }

    /** Connects on the main thread, then reports the configured products in their given order. */
    public BillingConnector connect() {
        main.post(() -> {
            if (released) {
                return;
            }
            ready = true;
            List<ProductInfo> products = new ArrayList<>();
            for (String id : consumableIds) {
                products.add(new ProductInfo(PRICE));
            }
            if (listener != null) {
                listener.onProductsFetched(products);
            }
        });
        return this;
    }

    public void setBillingEventListener(BillingEventListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready && !released;
    }

    /** The store's purchase flow: here it always ends unpaid. */
    public void purchase(Activity activity, String productId) {
        main.post(() -> {
            if (listener != null) {
                listener.onBillingError(this, new BillingResponse(ErrorType.USER_CANCELED));
            }
        });
    }

    public void consumePurchase(PurchaseInfo purchase) {
        main.post(() -> {
            if (listener != null) {
                listener.onPurchaseConsumed(purchase);
            }
        });
    }

    public void release() {
        released = true;
        ready = false;
    }

    /** For tests only (no app code calls it): reports a paid purchase of productId. */
    public PurchaseInfo deliverPurchase(String productId) {
        String orderId = "GPA." + UUID.randomUUID();
        PurchaseInfo purchase = new PurchaseInfo(productId, orderId, UUID.randomUUID().toString(),
                "signature-" + orderId, "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId
                + "\",\"quantity\":1}", 1);
        main.post(() -> {
            if (listener != null) {
                listener.onProductsPurchased(Collections.singletonList(purchase));
            }
        });
        return purchase;
    }
}
