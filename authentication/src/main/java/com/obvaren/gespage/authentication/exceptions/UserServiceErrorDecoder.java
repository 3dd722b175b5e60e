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
 * Maps the error statuses of the user service client to ResponseStatusException, keeping the
 * body's message when present.
 */
@Component
public class UserServiceErrorDecoder implements ErrorDecoder {

    private final ErrorDecoder errorDecoder = new Default();

    @Override
    public Exception decode(String methodKey, Response response) {

        // If the body is absent or cannot be read or parsed, there is no message and the HTTP
        // status alone is mapped. The body is kept for Feign's default decoder.
        FeignClientExceptionMessage exceptionMessage = null;
        byte[] body = new byte[0];
        try (InputStream bodyIs = response.body() != null ? response.body().asInputStream() : InputStream.nullInputStream()) {
            body = bodyIs.readAllBytes();
            ObjectMapper mapper = new ObjectMapper();
            exceptionMessage = mapper.readValue(body, FeignClientExceptionMessage.class);
        } catch (IOException e) {
            // no message in the body
        }

        String message = exceptionMessage != null ? exceptionMessage.getMessage() : null;
        // Only 400, 404, 409, 422 and 500 are mapped; a null message gets a fixed default text.
        switch (response.status()) {
            case 400:
                return new ResponseStatusException(HttpStatus.BAD_REQUEST, message != null ? message : "Bad request");
            case 404:
                return new ResponseStatusException(HttpStatus.NOT_FOUND, message != null ? message : "Not Found");
            case 409:
                return new ResponseStatusException(HttpStatus.CONFLICT, message != null ? message : "Conflict");
            case 422:
                return new ResponseStatusException(HttpStatus.UNPROCESSABLE_ENTITY,
                        message != null ? message : "Unprocessable Entity");
            case 500:
                return new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR,
                        message != null ? message : "Internal server error");
            // Other statuses go to Feign's default decoder, with the body read above.
            default:
                return errorDecoder.decode(methodKey, response.toBuilder().body(body).build());
        }
    }

}
