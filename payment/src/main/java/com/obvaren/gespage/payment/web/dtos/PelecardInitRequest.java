/*
 * Holds the input for starting a transaction: amount, currency, merchant reference, three return
 * URLs and a language. It is a mutable bean with one getter and one setter per field, and nothing
 * in it validates or links the values.
 */
package com.obvaren.gespage.payment.web.dtos;

public class PelecardInitRequest {
    /**
     * A double, so it reads 0.0 when never set and is subject to binary floating-point rounding;
     * nothing here checks that it is positive.
     */
    private double amount;
    private String currency;
    private String merchantReference;
    private String goodUrl;                // Redirect back on success
    private String errorUrl;               // Redirect back on error
    private String cancelUrl;              // Redirect back on cancel
    /**
     * Free-form string; no format or allowed values are enforced here.
     */
    private String language;

    public double getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getMerchantReference() {
        return this.merchantReference;
    }

    public String getGoodUrl() {
        return this.goodUrl;
    }

    public String getErrorUrl() {
        return this.errorUrl;
    }

    public String getCancelUrl() {
        return this.cancelUrl;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setAmount(final double amount) {
        this.amount = amount;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setMerchantReference(final String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public void setGoodUrl(final String goodUrl) {
        this.goodUrl = goodUrl;
    }

    public void setErrorUrl(final String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public void setCancelUrl(final String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }
}
