/*
 * Completes a successful CAS login by issuing a JWT cookie for the authenticated name. It then
 * redirects to the UI callback address from the CAS configuration, with no error parameter.
 */
package com.obvaren.gespage.authentication.security.handlers;

import com.obvaren.gespage.authentication.config.CasSecurityConfig;
import com.obvaren.gespage.authentication.services.CasConfigService;
import com.obvaren.gespage.jwtlib.JwtUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseCookie;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.stereotype.Component;

@Component
public class CasAuthenticationSuccessHandler implements AuthenticationSuccessHandler {
    private static final Logger log = LoggerFactory.getLogger(CasAuthenticationSuccessHandler.class);

    final private JwtUtils jwtUtils;
    private final CasConfigService casConfigService;


    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws IOException, ServletException {
        String username = authentication.getName();
        ResponseCookie jwtCookie = jwtUtils.generateJwtCookieUI(username);
        // The cookie header is added before sendRedirect, which commits the response and would
        // drop any header set afterwards, so the cookie travels with the redirect.
        response.addHeader(HttpHeaders.SET_COOKIE, jwtCookie.toString());
        if (casConfigService.getCasConfiguration().isPresent()) {
            response.sendRedirect(casConfigService.getCasConfiguration().get().getUiCallbackURL() + CasSecurityConfig.UI_CALLBACK_URL);
        } else {
            // With no CAS configuration the cookie is still set, but no redirect is sent.
            log.error("No callback url config found");
        }
    }

    public CasAuthenticationSuccessHandler(final JwtUtils jwtUtils, final CasConfigService casConfigService) {
        this.jwtUtils = jwtUtils;
        this.casConfigService = casConfigService;
    }

}
