/*
 * Turns a failed CAS login into a redirect to the UI callback address from the CAS configuration.
 * A UsernameNotFoundException is logged at info level and adds an error query parameter. Any other
 * failure is logged with its stack trace and redirects with no parameter.
 */
package com.obvaren.gespage.authentication.security.handlers;

import com.obvaren.gespage.authentication.config.CasSecurityConfig;
import com.obvaren.gespage.authentication.services.CasConfigService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.stereotype.Component;

@Component
public class CasAuthenticationFailureHandler implements AuthenticationFailureHandler {
    private static final Logger log = LoggerFactory.getLogger(CasAuthenticationFailureHandler.class);

    private final CasConfigService casConfigService;

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException {
        String errorMessageParam = "";
        if (exception instanceof UsernameNotFoundException) {
            log.info("Username not found on Cas Authentication");
            // The target becomes uiCallbackURL + UI_CALLBACK_URL + "?error=username.not.found",
            // appended as-is after the callback path.
            errorMessageParam += "?error=username.not.found";
        } else {
            log.error(exception.getMessage(), exception);
        }
        // getCasConfiguration is called again to read the value, so both calls must return the
        // same configuration.
        if (casConfigService.getCasConfiguration().isPresent()) {
            response.sendRedirect(casConfigService.getCasConfiguration().get().getUiCallbackURL() + CasSecurityConfig.UI_CALLBACK_URL + errorMessageParam);
        } else {
            // Without a CAS configuration no redirect is sent, and the response is left as it is
            // apart from this log entry.
            log.error("No callback url config found");
        }
    }

    public CasAuthenticationFailureHandler(final CasConfigService casConfigService) {
        this.casConfigService = casConfigService;
    }
}
