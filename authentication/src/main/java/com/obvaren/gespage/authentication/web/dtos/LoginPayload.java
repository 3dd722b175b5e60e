/*
 * Wraps the JWT produced by AuthenticationService.generateLoginPayload; the token is set once,
 * through the constructor.
 */
package com.obvaren.gespage.authentication.web.dtos;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Response payload containing authentication token")
public class LoginPayload {
    private String token;

    public String getToken() {
        return token;
    }

    public LoginPayload(final String token) {
        this.token = token;
    }
}
