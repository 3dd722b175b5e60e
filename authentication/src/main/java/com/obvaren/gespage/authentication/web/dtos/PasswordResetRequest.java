package com.obvaren.gespage.authentication.web.dtos;

/**
 * Asks for a password reset mail to the given address.
 */
public class PasswordResetRequest {
    /**
     * Bound from the field "email" of the JSON request body.
     */
    private String email;

    public String getEmail() {
        return this.email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }
}
