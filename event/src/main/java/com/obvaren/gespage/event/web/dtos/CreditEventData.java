/*
 * Credit change for one user, read from request bodies and rendered either as a "[user,credit]"
 * summary or as a JSON snippet holding only the credit.
 */
package com.obvaren.gespage.event.web.dtos;

public class CreditEventData {

    private String username;

    private Integer userCredit;

    @Override
    public String toString() {
        return "[" + this.username + "," + this.userCredit + "]";
    }

    public String toJsonData() {
        // A credit of 50 gives { "userCredit" : 50 }; a null credit gives the JSON literal null.
        return "{ \"userCredit\" : " + this.userCredit + " }";
    }

    public String getUsername() {
        return username;
    }

    public Integer getUserCredit() {
        return userCredit;
    }

    public CreditEventData() {}

    public CreditEventData(final String username, final Integer userCredit) {
        this.username = username;
        this.userCredit = userCredit;
    }
}
