/*
 * Carries the input for a payment call as a plain mutable bean with one getter and one setter per
 * field. It holds the chosen payment mode, optional transaction and tokenization ids, order amount
 * data and a set of browser details. Nothing here checks or converts a value; the only constraint
 * is the not-null mark on the payment mode.
 */
package com.obvaren.gespage.payment.web.dtos;

import com.obvaren.gespage.config.enumerations.PaymentMode;

import javax.validation.constraints.NotNull;

public class PaymentRequest {
    @NotNull
    PaymentMode paymentMode;

    private String transactionId;
    private String hostedTokenizationId;

    // Order amount fields
    private long amount;
    /**
     * Held alongside the long amount with no link between them; the class neither converts one
     * into the other nor checks that they agree.
     */
    private double value;
    private String currency;
    private String returnUrl;

    // Browser info fields
    private String acceptHeader;
    private String userAgent;
    private String timezoneOffset;
    private String locale;
    /**
     * Primitive, like amount, value and the screen fields, so any of them left unset reads as
     * false or 0 and can't be told apart from a value that was really sent as zero.
     */
    private boolean javascriptEnabled;
    private int screenHeight;
    private int screenWidth;
    private int colorDepth;
    private String orderDescription;

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getHostedTokenizationId() {
        return hostedTokenizationId;
    }

    public long getAmount() {
        return amount;
    }

    public double getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getAcceptHeader() {
        return acceptHeader;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getTimezoneOffset() {
        return timezoneOffset;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Uses the JavaBeans "is" form for a boolean, so bean tools see the property as
     * javascriptEnabled.
     */
    public boolean isJavascriptEnabled() {
        return javascriptEnabled;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getColorDepth() {
        return colorDepth;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    /**
     * Setters accept any value, including null, and check nothing; a null payment mode is caught
     * only if validation is run separately.
     */
    public void setPaymentMode(final PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }

    public void setHostedTokenizationId(final String hostedTokenizationId) {
        this.hostedTokenizationId = hostedTokenizationId;
    }

    public void setAmount(final long amount) {
        this.amount = amount;
    }

    public void setValue(final double value) {
        this.value = value;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setReturnUrl(final String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setAcceptHeader(final String acceptHeader) {
        this.acceptHeader = acceptHeader;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public void setTimezoneOffset(final String timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public void setJavascriptEnabled(final boolean javascriptEnabled) {
        this.javascriptEnabled = javascriptEnabled;
    }

    public void setScreenHeight(final int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(final int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setColorDepth(final int colorDepth) {
        this.colorDepth = colorDepth;
    }

    public void setOrderDescription(final String orderDescription) {
        this.orderDescription = orderDescription;
    }
}
