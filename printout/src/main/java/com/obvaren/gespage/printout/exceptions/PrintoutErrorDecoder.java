/*
 * Turns error responses from Feign client calls into exceptions. The body is read once and parsed
 * as a FeignClientExceptionMessage. Statuses 400, 401, 403, 404 and 500 become a
 * ResponseStatusException carrying the parsed message, or a fixed default text when there is none.
 * Any other status goes to Feign's default decoder, with the response rebuilt from the bytes
 * already read because the original stream has been consumed.
 */
package com.obvaren.gespage.printout.exceptions;

import com.obvaren.gespage.authentication.exceptions.FeignClientExceptionMessage;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

@Component
public class PrintoutErrorDecoder implements ErrorDecoder {

    /**
     * Feign's built-in decoder, reached only from the default branch of the switch.
     */
    private final ErrorDecoder errorDecoder = new Default();

    @Override
    public Exception decode(String methodKey, Response response) {
        FeignClientExceptionMessage exceptionMessage = null;
        // The body is read once and closed here, and kept for the fallback decoder for unmapped
        // statuses.
        byte[] body = new byte[0];
        try (InputStream bodyIs = response.body() != null ? response.body().asInputStream() : InputStream.nullInputStream()) {
            body = bodyIs.readAllBytes();
            // A fresh mapper with default settings: an empty body or an unknown property makes
            // readValue throw, which leaves the message null.
            ObjectMapper mapper = new ObjectMapper();
            exceptionMessage = mapper.readValue(body, FeignClientExceptionMessage.class);
        } catch (IOException e) {
            // An absent body, or one that cannot be parsed as a FeignClientExceptionMessage,
            // carries no message: the status alone is mapped.
        }
        // Example: a 404 whose body parses but has a null message still yields "Not Found".
        String message = exceptionMessage != null ? exceptionMessage.getMessage() : null;

        switch (response.status()) {
            case 400:
                return new ResponseStatusException(
                        HttpStatus.BAD_REQUEST,
                        message != null ? message: "Bad request");
            case 401:
                return new ResponseStatusException(
                        HttpStatus.UNAUTHORIZED,
                        message != null ? message: "User not authorized to perform this action");
            case 403:
                return new ResponseStatusException(
                        HttpStatus.FORBIDDEN,
                        message != null ? message: "Forbidden");
            case 404:
                return new ResponseStatusException(
                        HttpStatus.NOT_FOUND,
                        message != null ? message: "Not Found");
            case 500:
                return new ResponseStatusException(
                        HttpStatus.INTERNAL_SERVER_ERROR,
                        message != null ? message: "Internal server error");
            default:
                // Example: a 503 is rebuilt with the saved bytes so the default decoder can read
                // the body again.
                return errorDecoder.decode(methodKey, response.toBuilder().body(body).build());
        }
    }
}
