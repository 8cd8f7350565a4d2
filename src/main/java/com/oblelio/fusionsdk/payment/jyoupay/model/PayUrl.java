/*
 * A mutable holder for a single URL string.
 */
package com.oblelio.fusionsdk.payment.jyoupay.model;

public final class PayUrl {
    public String url;

    public PayUrl(String url) {
        this.url = url;
    }
}
