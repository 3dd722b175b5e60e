package com.obvaren.gespage.authentication.services;

import com.obvaren.gespage.authentication.enumerations.ClientType;
import com.obvaren.gespage.authentication.web.dtos.AuthenticatedUser;
import com.obvaren.gespage.authentication.web.dtos.LoginPayload;
import com.obvaren.gespage.authentication.web.dtos.LoginRequest;
import com.obvaren.gespage.authentication.web.dtos.PasswordResetRequest;
import com.obvaren.gespage.authentication.web.dtos.ResetPwdMailServerRequest;
import com.obvaren.gespage.authentication.web.dtos.SignupConfirmationRequest;
import com.obvaren.gespage.authentication.web.dtos.SignupRequest;
import com.obvaren.gespage.authentication.web.dtos.SignupServerRequest;
import com.obvaren.gespage.jwtlib.JwtUtils;
import com.obvaren.gespage.web.clients.AuthenticationRestClient;
import com.obvaren.gespage.web.clients.UserServiceRestClient;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class AuthenticationService {

    private final AuthenticationRestClient authenticationClient;
    private final UserServiceRestClient userServiceClient;
    private final JwtUtils jwtUtils;


    /**
     * A null body from the remote login becomes an empty Optional. HTTP errors still surface as
     * ResponseStatusException.
     */
    public Optional<AuthenticatedUser> login(LoginRequest loginRequest, ClientType clientType){
        return Optional.ofNullable(authenticationClient.login(loginRequest, clientType));
    }

    /**
     * Retrieves a user by username for the SSO authentication flow.
     * The login request is sent with the username only, without password,
     * since the user is already authenticated by SSO.
     *
     * @param username The username to retrieve
     * @return An {@link AuthenticatedUser} object for the given username
     * @throws UsernameNotFoundException If the remote service answers 401 Unauthorized
     * @throws AuthenticationServiceException For other errors
     */
    public AuthenticatedUser loadUserFromSSO(String username) {
        try {
            // No password is sent because SSO has already authenticated the user. ClientType.UI is
            // always used for this lookup.
            return authenticationClient.login(
                    LoginRequest.builder().username(username).build(),
                    ClientType.UI
            );
        } catch (ResponseStatusException e) {
            // Maps remote service HTTP responses to appropriate Spring Security exceptions
            switch (e.getStatus()) {
                // Spring Security treats UsernameNotFoundException as "user not found" rather than
                // as a service failure.
                case UNAUTHORIZED:
                    // 401 Unauthorized indicates UserDetailsService that the user was not found
                    throw new UsernameNotFoundException(e.getMessage());
                default:
                    // Wrap all other errors
                    throw new AuthenticationServiceException(e.getMessage());
            }
        }
    }

    /**
     * Initiates password reset process by generating a reset token and sending it via email.
     * Retrieves the username associated with the email, creates a temporary JWT token,
     * and sends a password reset email with the token.
     *
     * @param passwordResetRequest The request containing the email address for password reset
     */
    public void passwordReset(PasswordResetRequest passwordResetRequest){
        // The username is looked up first because the reset token is issued for the username, not
        // the email.
        String username = userServiceClient.getUsernameByEmail(passwordResetRequest.getEmail());
        String token = jwtUtils.generatePwdResetToken(username);
        ResetPwdMailServerRequest request = ResetPwdMailServerRequest.builder()
                .email(passwordResetRequest.getEmail())
                .username(username)
                .token(token)
                .tokenExpirationMinute(TimeUnit.MILLISECONDS.toMinutes(jwtUtils.getJwtTempExpirationMs())) // Expiration is in milliseconds, convert to minutes
                .build();
        authenticationClient.sendResetPasswordMail(request);
    }

    /**
     * Registers a new user account by generating a registration token and sending
     * the signup request with the token to the authentication server.
     *
     * @param signupRequest The signup request containing user details (username, email, password)
     */
    public void signup(SignupRequest signupRequest){
        // The registration token is keyed on the email. confirmSignup later reads that email back
        // as the token subject.
        String token = jwtUtils.generateRegistrationToken(signupRequest.getEmail());
        SignupServerRequest signupServerRequest = SignupServerRequest.builder()
                .email(signupRequest.getEmail())
                .username(signupRequest.getUsername())
                .password1(signupRequest.getPassword1())
                .token(token)
                .tokenExpirationMinute(TimeUnit.MILLISECONDS.toMinutes(jwtUtils.getJwtTempExpirationMs())) // Expiration is in milliseconds, convert to minutes
                .build();
        authenticationClient.signup(signupServerRequest);
    }

    /**
     * Confirms user signup by validating the registration token and activating the account.
     *
     * @param validation The confirmation token to validate
     * @return true if the user was successfully confirmed, false if validation failed.
     */
    public boolean confirmSignup(String validation) {
        // An invalid or expired token returns false without contacting the authentication server.
        if (!jwtUtils.validateJwtToken(validation)) {
            return false;
        }

        // The registration token carries the email as its subject.
        String email = jwtUtils.getUserNameFromJwtToken(validation);
        SignupConfirmationRequest signupConfirmationRequest = new SignupConfirmationRequest(email);
        // Any exception from the remote confirmation propagates, so the method returns true only
        // after that call succeeds.
        authenticationClient.confirmSignup(signupConfirmationRequest);

        return true;
    }

    /**
     * Generates a login payload containing a JWT token for the authenticated user.
     *
     * @param username The username for which to generate a token
     * @return LoginPayload containing the generated JWT token
     */
    public LoginPayload generateLoginPayload(String username) {
        String token = jwtUtils.generateTokenFromUsername(username);
        return new LoginPayload(token);
    }

    public AuthenticationService(final AuthenticationRestClient authenticationClient, final UserServiceRestClient userServiceClient, final JwtUtils jwtUtils) {
        this.authenticationClient = authenticationClient;
        this.userServiceClient = userServiceClient;
        this.jwtUtils = jwtUtils;

    }
}
