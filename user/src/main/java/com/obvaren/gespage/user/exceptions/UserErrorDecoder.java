/*
 * Turns error responses from the Feign user client into exceptions for the caller. decode reads
 * the response body once and tries to parse it as a JSON message. It maps statuses 400, 403, 404,
 * 409, 422 and 500 to a ResponseStatusException carrying that message, or a fixed fallback text
 * when there is none. Any other status goes to Feign's default decoder, given a rebuilt response
 * because the original body stream has already been read.
 */
package com.obvaren.gespage.user.exceptions;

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
public class UserErrorDecoder implements ErrorDecoder {
    /**
     * Feign's stock decoder, used only for the statuses that the switch below does not map.
     */
    private final ErrorDecoder errorDecoder = new Default();

    @Override
    public Exception decode(String methodKey, Response response) {
//       lecture du text
        FeignClientExceptionMessage exceptionMessage = null;
        // Reads the whole error body as JSON, and keeps it for Feign's default decoder; an absent,
        // empty or non-JSON body gives no message, and the status alone is mapped.
        byte[] body = new byte[0];
        try (InputStream bodyIs = response.body() != null ? response.body().asInputStream() : InputStream.nullInputStream()) {
            body = bodyIs.readAllBytes();
            ObjectMapper mapper = new ObjectMapper();
            exceptionMessage = mapper.readValue(body, FeignClientExceptionMessage.class);
        } catch (IOException e) {
            // no message in the body
        }
        // A parsed body whose message is null is treated the same as an unparsed body.
        String message = exceptionMessage != null ? exceptionMessage.getMessage() : null;

        // For example, a 404 whose body parses with message "user unknown" gives NOT_FOUND with
        // that text, while a 404 with an empty body gives "Not Found".
        switch (response.status()) {
            case 400: {
                return new ResponseStatusException(HttpStatus.BAD_REQUEST, message != null ? message : "Bad request");
            }
            case 403: {
                return new ResponseStatusException(HttpStatus.FORBIDDEN, message != null ? message : "Forbidden");
            }
            case 404:{
                return new ResponseStatusException(HttpStatus.NOT_FOUND, message != null ? message : "Not Found");
            }
            case 409: {
                return new ResponseStatusException(HttpStatus.CONFLICT, message != null ? message : "Conflict");
            }
            case 422:{
                return new ResponseStatusException(HttpStatus.UNPROCESSABLE_ENTITY, message != null ? message : "Unprocessable Entity");
            }
            case 500:{
                return new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, message != null ? message : "Internal server error");
            }

        }

        // The body bytes were already read into memory above, so the response is rebuilt with
        // them; the original response would give the default decoder a drained stream.
        return errorDecoder.decode(methodKey, response.toBuilder().body(body).build());

    }

}
