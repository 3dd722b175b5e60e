package com.obvaren.gespage.payment.exceptions;

import com.obvaren.gespage.authentication.exceptions.FeignClientExceptionMessage;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

/**
 * Turns error responses from the payment Feign client into exceptions, preferring a structured
 * JSON error body over the bare HTTP status.
 */
@Component
public class PaymentErrorDecoder implements ErrorDecoder {

    /**
     * Feign's own decoder, used only for statuses the switch below does not map.
     */
    private final ErrorDecoder errorDecoder = new Default();

    @Override
    public Exception decode(final String methodKey, final Response response) {
        FeignClientExceptionMessage exceptionMessage = null;
        // A response without a body is mapped by its status alone, like a JSON null body below.
        if (response.body() == null) {
            return handleNonJsonResponse(response, "Empty response body");
        }

        // The body stream is closed by try-with-resources whether parsing succeeds or fails; the
        // body is kept for Feign's decoder.
        byte[] body = new byte[0];
        try (InputStream bodyIs = response.body().asInputStream()) {
            body = bodyIs.readAllBytes();
            ObjectMapper mapper = new ObjectMapper();
            exceptionMessage = mapper.readValue(body, FeignClientExceptionMessage.class);
        } catch (IOException e) {
            // Handle non-JSON responses (e.g., HTML error pages, plain text)
            return handleNonJsonResponse(response, e.getMessage());
        }

        // If exceptionMessage is null (e.g., body was "null")
        if (exceptionMessage == null) {
            // A JSON body of literal null parses without error but yields no message object, so it
            // is treated like an unparseable body.
            return handleNonJsonResponse(response, "Empty response body");
        }

        final String message = exceptionMessage.getMessage();
        final String errorCode = exceptionMessage.getErrorCode();
        final int status = exceptionMessage.getStatus();

        // If we have a specific error code, create PaymentException
        if (errorCode != null && !errorCode.isEmpty()) {
            // A non-empty error code wins over the HTTP status: the status comes from the body,
            // not from the response line.
            return new PaymentException(message, status, errorCode);
        }

        // Otherwise use status-based error handling
        return switch (response.status()) {
            case 400 -> new ResponseStatusException(HttpStatus.BAD_REQUEST, message != null ? message : "Bad request");
            case 401 -> new ResponseStatusException(HttpStatus.UNAUTHORIZED, message != null ? message : "User not authorized to perform this action");
            case 403 -> new ResponseStatusException(HttpStatus.FORBIDDEN, message != null ? message : "Forbidden");
            case 404 -> new ResponseStatusException(HttpStatus.NOT_FOUND, message != null ? message : "Not Found");
            case 500 -> new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, message != null ? message : "Internal server error");
            default -> errorDecoder.decode(methodKey, response.toBuilder().body(body).build());
        };
    }

    /**
     * Handles non-JSON error responses based on HTTP status code.
     */
    private Exception handleNonJsonResponse(Response response, String errorDetail) {
        final String message = "Payment service error: " + errorDetail;

        return switch (response.status()) {
            case 400 -> new ResponseStatusException(HttpStatus.BAD_REQUEST, message);
            case 401 -> new ResponseStatusException(HttpStatus.UNAUTHORIZED, message);
            case 403 -> new ResponseStatusException(HttpStatus.FORBIDDEN, message);
            case 404 -> new ResponseStatusException(HttpStatus.NOT_FOUND, message);
            case 500 -> new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, message);
            default -> new ResponseStatusException(response.status(), message, null);
        };
    }
}
