package com.obvaren.gespage.authentication.exceptions;

import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

/**
 * Maps the error statuses of the authentication client to ResponseStatusException, keeping the
 * body's message when present.
 */
@Component
public class AuthenticationErrorDecoder implements ErrorDecoder {
    private final ErrorDecoder errorDecoder = new Default();

    @Override
    public Exception decode(String methodKey, Response response) {
        // The message comes from a body that parses as FeignClientExceptionMessage; an absent or
        // unreadable body gives none, and the status alone is mapped. The body is kept for
        // Feign's default decoder.
        FeignClientExceptionMessage exceptionMessage = null;
        byte[] body = new byte[0];
        try (InputStream bodyIs = response.body() != null ? response.body().asInputStream() : InputStream.nullInputStream()) {
            body = bodyIs.readAllBytes();
            ObjectMapper mapper = new ObjectMapper();
            exceptionMessage = mapper.readValue(body, FeignClientExceptionMessage.class);
        } catch (IOException e) {
            // no message in the body
        }

        // A null message falls back to a fixed text for each handled status.
        String message = exceptionMessage != null ? exceptionMessage.getMessage() : null;
        switch (response.status()) {
            case 401:
                return new ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        message != null ? message : "User not authenticated : username or password incorrect");
            case 409:
                return new ResponseStatusException(HttpStatus.CONFLICT, message != null ? message : "Conflict");
            case 500:
                return new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR,
                        message != null ? message : "User not authenticated : Internal server error");
            // Statuses other than 401, 409 and 500 go to Feign's default decoder, with the body
            // read above.
            default:
                return errorDecoder.decode(methodKey, response.toBuilder().body(body).build());
        }
    }
}
