/*
 * Carries the email that confirmSignup reads as the subject of a validated registration token.
 */
package com.obvaren.gespage.authentication.web.dtos;

public class SignupConfirmationRequest {
    String email;

    public SignupConfirmationRequest(final String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }
}
