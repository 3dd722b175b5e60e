/*
 * Carries the sign-up form's username, email and password, bound from JSON through the setters.
 */
package com.obvaren.gespage.authentication.web.dtos;

/**
 * Sign-up form of the web UI.
 */
public class SignupRequest {
    private String username;
    private String email;
    /**
     * The JSON key must be password1 to bind here, as the sign-up route's test posts it.
     */
    private String password1;

    public String getUsername() {
        return this.username;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPassword1() {
        return this.password1;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setPassword1(final String password1) {
        this.password1 = password1;
    }
}
