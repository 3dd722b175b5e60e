package com.obvaren.gespage.authentication.security.jwt;

import com.obvaren.gespage.jwtlib.JwtUtils;

import java.io.IOException;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.WebUtils;

/**
 * Authenticates a request by its JWT, taken from the "Authorization: Bearer" header of the mobile
 * app or else from the web UI's cookie. The chain always goes on; an invalid token only leaves the
 * request unauthenticated.
 */
public class AuthTokenFilter extends OncePerRequestFilter {

    /**
     * Case-sensitive and includes the space. "Bearer abc" yields "abc", while "bearer abc" is
     * ignored and the cookie is tried instead.
     */
    private static final String BEARER_PREFIX = "Bearer ";

    /**
     * Field injection: WebSecurityConfig creates this filter with new.
     */
    @Autowired
    private JwtUtils jwtUtils;

    /**
     * Sets the authentication only for a token that validates. A valid token replaces any
     * authentication already in the context.
     */
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        String jwt = parseJwt(request);
        if (jwt != null && jwtUtils.validateJwtToken(jwt)) {
            String username = jwtUtils.getUserNameFromJwtToken(jwt);
            // No authorities: nothing in the gateway checks roles.
            UsernamePasswordAuthenticationToken authentication =
                    new UsernamePasswordAuthenticationToken(username, null, List.of());
            SecurityContextHolder.getContext().setAuthentication(authentication);
        }
        filterChain.doFilter(request, response);
    }

    private String parseJwt(HttpServletRequest request) {
        String header = request.getHeader(HttpHeaders.AUTHORIZATION);
        // When both are sent, the header wins over the cookie.
        if (header != null && header.startsWith(BEARER_PREFIX)) {
            return header.substring(BEARER_PREFIX.length());
        }
        // Reached when there is no Bearer header. Without the cookie the result is null and the
        // request stays unauthenticated.
        Cookie cookie = WebUtils.getCookie(request, jwtUtils.getJwtCookieName());
        return cookie != null ? cookie.getValue() : null;
    }
}
