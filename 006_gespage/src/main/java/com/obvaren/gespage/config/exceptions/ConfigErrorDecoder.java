package com.obvaren.gespage.config.exceptions;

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
 * Maps Feign error responses from the config client into exceptions carrying the server's message.
 */
@Component
public class ConfigErrorDecoder implements ErrorDecoder {
  /**
   * Fallback for statuses not handled below, so they keep Feign's default exception.
   */
  private final ErrorDecoder errorDecoder = new Default();

  @Override
  public Exception decode(String methodKey, Response response) {
    FeignClientExceptionMessage exceptionMessage = null;
    // The body is read once here; if it can't be parsed as the error message type, a plain
    // Exception with the parse error replaces any status mapping.
    try (InputStream bodyIs = response.body().asInputStream()) {
      ObjectMapper mapper = new ObjectMapper();
      exceptionMessage = mapper.readValue(bodyIs, FeignClientExceptionMessage.class);
    } catch (IOException e) {
      return new Exception(e.getMessage());
    }

    // A body without a message field yields null, and the fixed text for the status is used
    // instead.
    String message = exceptionMessage.getMessage();

    switch (response.status()) {
      case 400:
        return new ResponseStatusException(HttpStatus.BAD_REQUEST, message != null ? message : "Bad request");
      case 401:
        return new ResponseStatusException(HttpStatus.UNAUTHORIZED,
            message != null ? message : "User not authorized to perform this action");
      case 500:
        return new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR,
            message != null ? message : "Internal server error");
      // Any other status, 403 or 404 for example, goes to the default decoder even though the body
      // stream is already consumed.
      default:
        return errorDecoder.decode(methodKey, response);
    }
  }
}
