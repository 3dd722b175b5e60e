/*
 * Groups three string values sent to confirm a transaction in a mutable bean; each stays null
 * until its setter runs, and no setter checks its input.
 */
package com.obvaren.gespage.payment.web.dtos;

public class PelecardConfirmRequest {
    private String confirmationKey;
    private String uniqueKey;
    /**
     * Held as a String, not a number, so nothing here parses it or checks its range.
     */
    private String totalX100;

    public String getConfirmationKey() {
        return this.confirmationKey;
    }

    public String getUniqueKey() {
        return this.uniqueKey;
    }

    public String getTotalX100() {
        return this.totalX100;
    }

    public void setConfirmationKey(final String confirmationKey) {
        this.confirmationKey = confirmationKey;
    }

    public void setUniqueKey(final String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setTotalX100(final String totalX100) {
        this.totalX100 = totalX100;
    }
}
