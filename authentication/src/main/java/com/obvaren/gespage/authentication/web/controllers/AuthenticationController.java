/*
 * Maps the sign-in, sign-up and password reset routes onto AuthenticationService calls. The two
 * login routes take the username from the Principal that authentication has already set on the
 * request, not from the body, and return the service's login payload. Sign-up confirmation turns a
 * false answer from the service into 401.
 */
package com.obvaren.gespage.authentication.web.controllers;

import com.obvaren.gespage.authentication.services.AuthenticationService;
import com.obvaren.gespage.authentication.web.dtos.LoginPayload;
import com.obvaren.gespage.authentication.web.dtos.LoginRequest;
import com.obvaren.gespage.authentication.web.dtos.PasswordResetRequest;
import com.obvaren.gespage.authentication.web.dtos.SignupRequest;

import java.security.Principal;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Sign-in, sign-up and password reset. GespageAuthenticationFilter has already checked the login
 * request's credentials when a login route is reached, so the routes only issue the token.
 */
@RestController
public class AuthenticationController {

    private final AuthenticationService authenticationService;

    public AuthenticationController(final AuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }

    /**
     * Mobile app login.
     */
    @PostMapping("/auth/login")
    public LoginPayload login(@RequestBody LoginRequest loginRequest, Principal principal) {
        return authenticationService.generateLoginPayload(principal.getName());
    }

    /**
     * Web UI login.
     */
    @PostMapping("/api/v1/auth/signin")
    public LoginPayload signin(@RequestBody LoginRequest loginRequest, Principal principal) {
        // The web route receives logins that hold only a print code; the name still comes from the
        // principal, so the payload belongs to the user the code matched.
        return authenticationService.generateLoginPayload(principal.getName());
    }

    @PostMapping("/api/v1/auth/password-reset")
    public void passwordReset(@RequestBody PasswordResetRequest passwordResetRequest) {
        authenticationService.passwordReset(passwordResetRequest);
    }

    @PostMapping("/api/v1/auth/signup")
    public void signup(@RequestBody SignupRequest signupRequest) {
        // Returns nothing, so a successful sign-up answers 200 with an empty body.
        authenticationService.signup(signupRequest);
    }

    /**
     * The link of the sign-up confirmation mail.
     */
    @GetMapping("/api/v1/auth/signup")
    public void confirmSignup(@RequestParam String validation) {
        // A missing validation parameter is refused with 400 by Spring before this runs; a token
        // the service rejects gives 401 with the reason below.
        if (!authenticationService.confirmSignup(validation)) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, "Invalid or expired validation token");
        }
    }
}
