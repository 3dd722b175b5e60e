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
    private final ErrorDecoder errorDecoder = new Default();

    @Override
    public Exception decode(String methodKey, Response response) {
//       lecture du text
        FeignClientExceptionMessage exceptionMessage = null;
        // Reads the whole error body as JSON; any read or parse failure returns a plain Exception
        // with that message instead.
        try (InputStream bodyIs = response.body().asInputStream()) {
            ObjectMapper mapper = new ObjectMapper();
            exceptionMessage = mapper.readValue(bodyIs, FeignClientExceptionMessage.class);
        } catch (IOException e) {
            return new Exception(e.getMessage());
        }
        // Assumes the body parsed to a non-null object; a literal JSON null body would throw here.
        String message = exceptionMessage.getMessage();

        // Each mapped status keeps the server's message, or a fixed fallback text when the message
        // field is null.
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

        // Any status not listed above goes to Feign's default decoder.
        return errorDecoder.decode(methodKey, response);

    }

}
