/*
 * Authenticates JSON login bodies posted to two fixed paths. attemptAuthentication wraps the
 * request in a CachedBodyHttpServletRequest, stores it as a request attribute and parses the body
 * into a string map. buildAuthenticationToken turns that map into a print-code or
 * username/password GespageAuthenticationToken for the AuthenticationManager. On success the
 * parent's handling runs first, and then the chain continues with the cached request taken back
 * from the attribute.
 */
package com.obvaren.gespage.authentication.security.filters;

import com.obvaren.gespage.authentication.enumerations.ClientType;
import com.obvaren.gespage.authentication.security.servlets.CachedBodyHttpServletRequest;
import com.obvaren.gespage.authentication.security.tokens.GespageAuthenticationToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class GespageAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    private static final String PRINT_CODE_KEY = "printCode";
    private static final String USERNAME_KEY = "username";
    private static final String PASSWORD_KEY = "password";
    /**
     * Both paths are compared by exact equality with getRequestURI, which includes any servlet
     * context path and excludes the query string.
     */
    private static final String APP_LOGIN_URL = "/auth/login";
    private static final String UI_LOGIN_URL = "/api/v1/auth/signin";

    /**
     * Request attribute under which each login request holds its own cached request, so
     * successfulAuthentication can forward it.
     */
    private static final String CACHED_REQUEST_ATTRIBUTE = GespageAuthenticationFilter.class.getName() + ".cachedRequest";

    /**
     * The parent's default request matcher is never consulted, because requiresAuthentication is
     * overridden below.
     */
    public GespageAuthenticationFilter(AuthenticationManager authenticationManager, AuthenticationSuccessHandler authSuccessHandler, AuthenticationFailureHandler authFailureHandler) {
        super(authenticationManager);
        setAuthenticationSuccessHandler(authSuccessHandler);
        setAuthenticationFailureHandler(authFailureHandler);
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request,
                                                HttpServletResponse response) throws AuthenticationException {

        try {
            CachedBodyHttpServletRequest cachedBodyHttpServletRequest = new CachedBodyHttpServletRequest(request);
            // The attribute is stored before parsing and authenticating, so it is always present
            // when authenticate returns normally and successfulAuthentication reads it.
            request.setAttribute(CACHED_REQUEST_ATTRIBUTE, cachedBodyHttpServletRequest);
            // Values are read as strings: a JSON number, such as a print code, becomes its text.
            Map<String, String> requestMap = new ObjectMapper().readValue(cachedBodyHttpServletRequest.getInputStream(), new TypeReference<>() {});
            // An AuthenticationException from building the token or from authenticate is not
            // caught here; the parent filter's doFilter hands it to the failure handler.
            UsernamePasswordAuthenticationToken authRequest = buildAuthenticationToken(requestMap, getClientType(request.getRequestURI()));
            return this.getAuthenticationManager().authenticate(authRequest);
        } catch (IOException e) {
            // Only unreadable or unmappable JSON reaches this catch, such as a body that is not an
            // object or a nested object as a value. The cause is kept in the rethrown exception.
            logger.error(e.getMessage());
            throw new AuthenticationServiceException("Can't extract login infos from user request", e);
        }
    }

    /**
     * Only the exact mobile path gives APP_MOBILE; the UI path and any other URI give UI.
     */
    private ClientType getClientType(String requestURI) {
        if (APP_LOGIN_URL.equals(requestURI)) {
            return ClientType.APP_MOBILE;
        }
        return ClientType.UI;
    }

    /**
     * A non-blank print code wins over credentials.
     * {"printCode":"1234","username":"a","password":"b"} gives a print-code token. A blank or
     * missing print code falls through to the username and password, and both must be non-blank.
     */
    private UsernamePasswordAuthenticationToken buildAuthenticationToken(Map<String, String> requestMap, ClientType clientType) {
        String printCode = requestMap.get(PRINT_CODE_KEY);
        if (StringUtils.isNotBlank(printCode)) {
            return new GespageAuthenticationToken(printCode, clientType);
        }

        String username = requestMap.get(USERNAME_KEY);
        String password = requestMap.get(PASSWORD_KEY);
        if (!StringUtils.isBlank(username) && !StringUtils.isBlank(password)) {
            return new GespageAuthenticationToken(username, password, clientType);
        }

        // This is reached when neither form is complete, for example a username with no password.
        throw new AuthenticationServiceException("Can't extract login infos from user request");
    }

    // Continues the chain with the cached request so the body can be read again downstream
    @Override
    protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response, FilterChain chain, Authentication authResult)
            throws IOException, ServletException {
        // This runs first so the security context is set and the success handler has run before
        // the downstream filters. The success handler must therefore leave the response
        // uncommitted.
        super.successfulAuthentication(request, response, chain, authResult);
        chain.doFilter((HttpServletRequest) request.getAttribute(CACHED_REQUEST_ATTRIBUTE), response);
    }

    /**
     * Only the path decides, whatever the HTTP method. Every other request passes straight down
     * the chain without an authentication attempt.
     */
    @Override
    protected boolean requiresAuthentication(HttpServletRequest request, HttpServletResponse response) {
        String requestURI = request.getRequestURI();
        return APP_LOGIN_URL.equals(requestURI) || UI_LOGIN_URL.equals(requestURI);
    }
}
