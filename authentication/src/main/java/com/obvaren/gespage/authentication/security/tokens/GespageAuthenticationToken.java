/*
 * Carries a login attempt plus the client type and a login mode fixed by which constructor is
 * used. Username and password give USERNAME_PASSWORD, while a print code alone gives PRINT_CODE
 * with null credentials. Both constructors use the two-argument parent constructor, so the token
 * starts unauthenticated.
 */
package com.obvaren.gespage.authentication.security.tokens;

import com.obvaren.gespage.authentication.enumerations.ClientType;
import com.obvaren.gespage.authentication.enumerations.LoginMode;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.SpringSecurityCoreVersion;

public class GespageAuthenticationToken extends UsernamePasswordAuthenticationToken {

    /**
     * Ties serialization compatibility to the Spring Security core version, as the parent class
     * does.
     */
    private static final long serialVersionUID = SpringSecurityCoreVersion.SERIAL_VERSION_UID;

    private final ClientType clientType;

    private final LoginMode loginMode;

    public GespageAuthenticationToken(String username, String password, ClientType clientType) {
        super(username, password);
        this.clientType = clientType;
        this.loginMode = LoginMode.USERNAME_PASSWORD;
    }

    public GespageAuthenticationToken(String printCode, ClientType clientType) {
        super(printCode, null);
        this.clientType = clientType;
        this.loginMode = LoginMode.PRINT_CODE;
    }

    public ClientType getClientType() {
        return clientType;
    }

    public LoginMode getLoginMode() {
        return loginMode;
    }
}
