/*
 * Turns error responses from Feign clients into exceptions the Spring web layer can report. The
 * body is buffered and parsed as a FeignClientExceptionMessage. Statuses 400, 401, 404 and 500
 * become a ResponseStatusException carrying that message, or a fixed fallback text when there is
 * none. Any other status goes to Feign's default decoder. That decoder gets a copy of the response
 * that holds the buffered bytes, because the original stream has already been consumed.
 */
package com.obvaren.gespage.statistic.exceptions;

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
public class StatisticErrorDecoder implements ErrorDecoder {
    /**
     * Feign's stock decoder, used only for statuses outside the four mapped cases.
     */
    private final ErrorDecoder errorDecoder = new Default();

    @Override
    public Exception decode(String methodKey, final Response response) {
        FeignClientExceptionMessage exceptionMessage = null;
        // The body is read once and closed here, and kept for the default decoder below.
        byte[] body = new byte[0];
        try (InputStream bodyIs = response.body() != null ? response.body().asInputStream() : InputStream.nullInputStream()) {
            body = bodyIs.readAllBytes();
            ObjectMapper mapper = new ObjectMapper();
            exceptionMessage = mapper.readValue(body, FeignClientExceptionMessage.class);
        } catch (IOException e) {
            // An absent, empty or non-JSON error body carries no message: the status alone is
            // mapped.
        }
        // A body that parses but yields no message also falls back to the fixed text; for example,
        // a 404 then gets the reason "Not found".
        String message = exceptionMessage != null ? exceptionMessage.getMessage() : null;
        switch (response.status()) {
            case 400:
                return new ResponseStatusException(
                        HttpStatus.BAD_REQUEST, message != null ? message : "Bad request");
            case 401:
                return new ResponseStatusException(
                        HttpStatus.UNAUTHORIZED,
                        message != null ? message : "User not authorized to perform this action");
            case 404:
                return new ResponseStatusException(
                        HttpStatus.NOT_FOUND, message != null ? message : "Not found");
            case 500:
                return new ResponseStatusException(
                        HttpStatus.INTERNAL_SERVER_ERROR,
                        message != null ? message : "Internal server error");
            default:
                // A 403 or 503, for instance, lands here and gets whatever exception the default
                // decoder builds from the status and body.
                return errorDecoder.decode(methodKey, response.toBuilder().body(body).build());
        }
    }
}
