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

        // If the body cannot be read or parsed, a plain Exception carrying the IO message is
        // returned, so the HTTP status is lost.
        FeignClientExceptionMessage exceptionMessage = null;
        try (InputStream bodyIs = response.body()
                .asInputStream()) {
            ObjectMapper mapper = new ObjectMapper();
            exceptionMessage = mapper.readValue(bodyIs, FeignClientExceptionMessage.class);
        } catch (IOException e) {
            return new Exception(e.getMessage());
        }

        String message = exceptionMessage.getMessage();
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
            // Other statuses go to Feign's default decoder after the body stream has been read and
            // closed.
            default:
                return errorDecoder.decode(methodKey, response);
        }
    }

}
