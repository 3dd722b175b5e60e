/*
 * Turns a GespageAuthenticationToken into an authenticated Spring Security token by building a
 * LoginRequest from it and sending it through AuthenticationService to the remote login.
 * getLoginRequest picks print-code or username/password fields according to the token's login
 * mode. authenticate maps both an empty login result and a remote ResponseStatusException to
 * BadCredentialsException. supports accepts only that exact token class, so when Spring's provider
 * chain calls authenticate, the cast sees only matching tokens.
 */
package com.obvaren.gespage.authentication.security.providers;

import com.obvaren.gespage.authentication.enumerations.LoginMode;
import com.obvaren.gespage.authentication.security.tokens.GespageAuthenticationToken;
import com.obvaren.gespage.authentication.services.AuthenticationService;
import com.obvaren.gespage.authentication.web.dtos.AuthenticatedUser;
import com.obvaren.gespage.authentication.web.dtos.LoginRequest;

import java.util.List;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

@Component
public class GespageAuthenticationProvider implements AuthenticationProvider {

    AuthenticationService authenticationService;

    public GespageAuthenticationProvider(AuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        try {
            GespageAuthenticationToken gespageAuthentication = (GespageAuthenticationToken) authentication;
            LoginRequest loginRequest = getLoginRequest(gespageAuthentication);
            AuthenticatedUser authUser = authenticationService.login(loginRequest, gespageAuthentication.getClientType()) // In print code mode, principal is the print code and credentials are null.
                    .orElseThrow(() -> new BadCredentialsException("Error: authentication failed"));
            // The three-argument constructor marks the token authenticated. Credentials are left
            // null so the password is not carried further, and the user's single role becomes its
            // only authority.
            return new UsernamePasswordAuthenticationToken(authUser.getUsername(), null, List.of(new SimpleGrantedAuthority(authUser.getRole())));
        } catch (ResponseStatusException e) {
            throw new BadCredentialsException(e.getReason()); // Converts the remote error into a Spring Security exception.
        }
    }

    private LoginRequest getLoginRequest(GespageAuthenticationToken authentication) {
        // In username/password mode the credentials must be non-null, because toString is called
        // on them. In print-code mode only the principal is read.
        String principal = authentication.getPrincipal().toString();
        return LoginMode.PRINT_CODE.equals(authentication.getLoginMode()) ?
                LoginRequest.builder().printCode(principal).build() :
                LoginRequest.builder().username(principal).password(authentication.getCredentials().toString()).build();
    }

    @Override
    public boolean supports(Class<?> authenticationType) {
        // Uses equals rather than isAssignableFrom, so subclasses of the token are not accepted.
        return authenticationType.equals(GespageAuthenticationToken.class);
    }
}
