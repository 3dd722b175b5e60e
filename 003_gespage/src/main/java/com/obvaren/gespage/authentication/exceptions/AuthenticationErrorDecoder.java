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
        // The body must parse as FeignClientExceptionMessage; an unreadable body yields a plain
        // Exception whatever the status.
        FeignClientExceptionMessage exceptionMessage = null;
        try (InputStream bodyIs = response.body()
                .asInputStream()) {
            ObjectMapper mapper = new ObjectMapper();
            exceptionMessage = mapper.readValue(bodyIs, FeignClientExceptionMessage.class);
        } catch (IOException e) {
            return new Exception(e.getMessage());
        }

        // A null message falls back to a fixed text for each handled status.
        String message = exceptionMessage.getMessage();
        switch (response.status()) {
            case 401:
                return new ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        message != null ? message : "User not authenticated : username or password incorrect");
            case 409:
                return new ResponseStatusException(HttpStatus.CONFLICT, message != null ? message : "Conflict");
            case 500:
                return new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR,
                        message != null ? message : "User not authenticated : Internal server error");
            // Statuses other than 401, 409 and 500 go to Feign's default decoder, whose body has
            // already been consumed here.
            default:
                return errorDecoder.decode(methodKey, response);
        }
    }
}
