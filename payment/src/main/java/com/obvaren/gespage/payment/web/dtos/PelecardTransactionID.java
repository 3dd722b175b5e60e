/*
 * Wraps a single transaction id string in a mutable bean; it stays null until set.
 */
package com.obvaren.gespage.payment.web.dtos;

public class PelecardTransactionID {
    private String transactionId;

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }
}
