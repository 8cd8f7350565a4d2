/*
 * STAND-IN for the Alipay client (billing): no payment can be made here. pay keeps the signed
 * order it is handed and answers unpaid unless a test has called setPaid(true).
 */
package com.alipay;

public final class AlipayClient {
    private static volatile boolean paid;
    private static volatile String lastOrder;

    /** For tests only: whether the next payments are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The last signed order text handed to pay (its sign="…" is URL-encoded Base64). */
    public static String getLastOrder() {
        return lastOrder;
    }

    /** Pays the signed order; true when paid. Called off the UI thread. */
    public static boolean pay(String signedOrder) {
        lastOrder = signedOrder;
        return paid;
    }
}
