package billing;

import android.app.Activity;

/**
 * Stand-in for the store's billing service, which can't be had here. It answers every purchase
 * unpaid; only a test's own call to answerPaid can make it answer paid.
 */
public class BillingService {

    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean purchased);
    }

    private static boolean paid = false;

    /**
     * For tests only.
     */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseFinished(sku, paid);
    }
}
