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
    // The body is read once here, and kept for the default decoder; if it is absent or can't be
    // parsed as the error message type, there is no message and the status alone is mapped.
    byte[] body = new byte[0];
    try (InputStream bodyIs = response.body() != null ? response.body().asInputStream() : InputStream.nullInputStream()) {
      body = bodyIs.readAllBytes();
      ObjectMapper mapper = new ObjectMapper();
      exceptionMessage = mapper.readValue(body, FeignClientExceptionMessage.class);
    } catch (IOException e) {
      // no message in the body
    }

    // A body without a message field yields null, and the fixed text for the status is used
    // instead.
    String message = exceptionMessage != null ? exceptionMessage.getMessage() : null;

    switch (response.status()) {
      case 400:
        return new ResponseStatusException(HttpStatus.BAD_REQUEST, message != null ? message : "Bad request");
      case 401:
        return new ResponseStatusException(HttpStatus.UNAUTHORIZED,
            message != null ? message : "User not authorized to perform this action");
      case 500:
        return new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR,
            message != null ? message : "Internal server error");
      // Any other status, 403 or 404 for example, goes to the default decoder with the body read
      // above.
      default:
        return errorDecoder.decode(methodKey, response.toBuilder().body(body).build());
    }
  }
}
