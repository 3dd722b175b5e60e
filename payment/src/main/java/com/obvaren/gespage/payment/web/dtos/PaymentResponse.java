/*
 * Holds the outcome of a payment call: provider mode, transaction id, redirect URL, status,
 * message and error code. The constructor is package-private, so code outside this package creates
 * instances through builder(), chaining field calls and ending with build(). The public setters
 * still allow changes afterwards. Any field not given to the builder stays null.
 */
package com.obvaren.gespage.payment.web.dtos;

import com.obvaren.gespage.config.enumerations.PaymentMode;

public class PaymentResponse {
    private PaymentMode provider;
    private String transactionId;
    private String redirectUrl;
    private String status;
    private String message;
    private String errorCode;

    /**
     * Copies the six values as given, with no null checks. Five of them are Strings, so build()
     * must pass them in exactly this order; a swap would still compile.
     */
    PaymentResponse(final PaymentMode provider, final String transactionId, final String redirectUrl,
                    final String status, final String message, final String errorCode) {
        this.provider = provider;
        this.transactionId = transactionId;
        this.redirectUrl = redirectUrl;
        this.status = status;
        this.message = message;
        this.errorCode = errorCode;
    }

    /**
     * Returns a fresh builder on each call, so separate responses never share builder state.
     */
    public static PaymentResponseBuilder builder() {
        return new PaymentResponseBuilder();
    }

    public PaymentMode getProvider() {
        return this.provider;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public String getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setProvider(final PaymentMode provider) {
        this.provider = provider;
    }

    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }

    public void setRedirectUrl(final String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Mutable and not synchronized. Each field method returns this for chaining, and build() may
     * be called repeatedly, each time making a new response from the builder's current values.
     */
    public static class PaymentResponseBuilder {
        private PaymentMode provider;
        private String transactionId;
        private String redirectUrl;
        private String status;
        private String message;
        private String errorCode;

        PaymentResponseBuilder() {
        }

        public PaymentResponseBuilder provider(final PaymentMode provider) {
            this.provider = provider;
            return this;
        }

        public PaymentResponseBuilder transactionId(final String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public PaymentResponseBuilder redirectUrl(final String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        public PaymentResponseBuilder status(final String status) {
            this.status = status;
            return this;
        }

        public PaymentResponseBuilder message(final String message) {
            this.message = message;
            return this;
        }

        public PaymentResponseBuilder errorCode(final String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Reads the builder fields at call time, so a change made after one build() shows up only
         * in later builds, never in responses already built.
         */
        public PaymentResponse build() {
            return new PaymentResponse(this.provider, this.transactionId, this.redirectUrl, this.status, this.message, this.errorCode);
        }

        /**
         * Describes the builder's pending values; PaymentResponse itself keeps Object's default
         * toString.
         */
        public String toString() {
            return "PaymentResponse.PaymentResponseBuilder(provider=" + this.provider + ", transactionId=" + this.transactionId + ", redirectUrl=" + this.redirectUrl + ", status=" + this.status + ", message=" + this.message + ", errorCode=" + this.errorCode + ")";
        }
    }
}
