/*
 * Ends a successful login without redirecting or writing to the response, unlike the saved-request
 * redirect its parent class performs.
 */
package com.obvaren.gespage.authentication.security.handlers;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.stereotype.Component;

@Component
public class GespageAuthenticationSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {

    // Only clears the authentication attributes; no redirect is sent
    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws IOException, ServletException {
        // This removes any authentication exception that an earlier failed login left in the
        // session. No session is created if none exists.
        clearAuthenticationAttributes(request);
    }

}
