/*
 * Writes the answer to a failed login check: status 401 and a small JSON body that repeats the
 * status and carries the exception's message.
 */
package com.obvaren.gespage.authentication.security.handlers;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.stereotype.Component;

/**
 * Failure handler for the login filter: answers 401 with the failure's message.
 */
@Component
public class GespageAuthenticationFailureHandler implements AuthenticationFailureHandler {

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception)
            throws IOException {
        // Status and content type are set first, because once the body is written the response may
        // be committed and later headers would be lost.
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        // String.valueOf turns a null message into the text "null", since Map.of throws on a null
        // value.
        new ObjectMapper().writeValue(response.getOutputStream(),
                Map.of("status", HttpServletResponse.SC_UNAUTHORIZED, "message", String.valueOf(exception.getMessage())));
    }
}
