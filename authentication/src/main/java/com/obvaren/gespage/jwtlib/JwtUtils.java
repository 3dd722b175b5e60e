package com.obvaren.gespage.jwtlib;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.io.Decoders;
import io.jsonwebtoken.security.Keys;

import java.security.Key;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseCookie;
import org.springframework.stereotype.Component;

/**
 * Issues and checks the HMAC-signed JWTs of the gateway: login tokens, and the short-lived tokens
 * of password reset and registration. The subject is the username, or the email for registration.
 */
@Component
public class JwtUtils {
    private static final Logger log = LoggerFactory.getLogger(JwtUtils.class);

    private final Key key;
    /**
     * Lifetime of login tokens and of the UI cookie, in milliseconds.
     */
    private final long jwtExpirationMs;
    /**
     * Lifetime of password reset and registration tokens, in milliseconds.
     */
    private final long jwtTempExpirationMs;
    private final String jwtCookieName;

    public JwtUtils(@Value("${gespage.jwt.secret}") final String jwtSecret,
                    @Value("${gespage.jwt.expiration-ms}") final long jwtExpirationMs,
                    @Value("${gespage.jwt.temp-expiration-ms}") final long jwtTempExpirationMs,
                    @Value("${gespage.jwt.cookie-name}") final String jwtCookieName) {
        // The secret is base64 and must hold at least 256 bits for HS256.
        this.key = Keys.hmacShaKeyFor(Decoders.BASE64.decode(jwtSecret));
        this.jwtExpirationMs = jwtExpirationMs;
        this.jwtTempExpirationMs = jwtTempExpirationMs;
        this.jwtCookieName = jwtCookieName;
    }

    public String generateTokenFromUsername(String username) {
        return generateToken(username, jwtExpirationMs);
    }

    public String generatePwdResetToken(String username) {
        return generateToken(username, jwtTempExpirationMs);
    }

    /**
     * The subject here is an email address, not a username, so whoever reads this token back must
     * treat it as one.
     */
    public String generateRegistrationToken(String email) {
        return generateToken(email, jwtTempExpirationMs);
    }

    /**
     * Login token of the web UI, set as an http-only cookie that lives as long as the token.
     */
    public ResponseCookie generateJwtCookieUI(String username) {
        // maxAge takes seconds: 3600000 ms gives 3600 s. Integer division drops leftover
        // milliseconds, so 1500 ms gives a 1 s cookie.
        return ResponseCookie.from(jwtCookieName, generateTokenFromUsername(username))
                .path("/")
                .maxAge(jwtExpirationMs / 1000)
                .httpOnly(true)
                .build();
    }

    public String getJwtCookieName() {
        return jwtCookieName;
    }

    public long getJwtTempExpirationMs() {
        return jwtTempExpirationMs;
    }

    /**
     * Throws a JwtException on a bad signature or an expired token, unlike validateJwtToken. Check
     * first or catch.
     */
    public String getUserNameFromJwtToken(String token) {
        return Jwts.parserBuilder().setSigningKey(key).build()
                .parseClaimsJws(token).getBody().getSubject();
    }

    /**
     * False on a bad signature, an expired, malformed or empty token.
     */
    public boolean validateJwtToken(String token) {
        try {
            // Parsing checks both the signature against key and the expiration claim.
            Jwts.parserBuilder().setSigningKey(key).build().parseClaimsJws(token);
            return true;
        } catch (JwtException | IllegalArgumentException e) {
            // Logged at debug level, because a rejected token is an ordinary outcome that the
            // caller handles.
            log.debug("Invalid JWT token: {}", e.getMessage());
            return false;
        }
    }

    private String generateToken(String subject, long expirationMs) {
        // One clock reading serves both claims, so exp minus iat is exactly expirationMs. A
        // negative value yields a token that is already expired.
        Date now = new Date();
        return Jwts.builder()
                .setSubject(subject)
                .setIssuedAt(now)
                .setExpiration(new Date(now.getTime() + expirationMs))
                .signWith(key, SignatureAlgorithm.HS256)
                .compact();
    }
}
