/*
 * Holds the reply to a start request as four strings: URL, transaction id, status code and error
 * message. The constructor is package-private, so outside code builds an instance through
 * builder() and build(). Any value the builder never receives stays null, and the setters allow
 * changes after building.
 */
package com.obvaren.gespage.payment.web.dtos;

public class PelecardInitResponse {
    private String url;
    private String transactionId;
    private String statusCode;
    private String errorMessage;

    /**
     * Takes url, transactionId, statusCode, errorMessage in that order; build() must keep it,
     * since all four are Strings and a swap would compile without error.
     */
    PelecardInitResponse(final String url, final String transactionId, final String statusCode, final String errorMessage) {
        this.url = url;
        this.transactionId = transactionId;
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Returns a new builder on every call, so no builder state is shared between responses.
     */
    public static PelecardInitResponseBuilder builder() {
        return new PelecardInitResponseBuilder();
    }

    public String getUrl() {
        return this.url;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }

    public void setStatusCode(final String statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Each field method returns this for chaining. The builder stays mutable and can be reused,
     * and each build() yields a separate response from the values present at that moment.
     */
    public static class PelecardInitResponseBuilder {
        private String url;
        private String transactionId;
        private String statusCode;
        private String errorMessage;

        PelecardInitResponseBuilder() {
        }

        public PelecardInitResponseBuilder url(final String url) {
            this.url = url;
            return this;
        }

        public PelecardInitResponseBuilder transactionId(final String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public PelecardInitResponseBuilder statusCode(final String statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public PelecardInitResponseBuilder errorMessage(final String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public PelecardInitResponse build() {
            return new PelecardInitResponse(this.url, this.transactionId, this.statusCode, this.errorMessage);
        }

        /**
         * Shows all four pending builder values, including any error message, in a single string.
         */
        public String toString() {
            return "PelecardInitResponse.PelecardInitResponseBuilder(url=" + this.url + ", transactionId=" + this.transactionId + ", statusCode=" + this.statusCode + ", errorMessage=" + this.errorMessage + ")";
        }
    }
}
