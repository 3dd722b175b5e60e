package com.obvaren.gespage.printer.exceptions;

import com.obvaren.gespage.authentication.exceptions.FeignClientExceptionMessage;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

/**
 * Feign error decoder that maps 400 and 404 responses to ResponseStatusException, keeping the
 * remote message when present.
 */
public class PrinterErrorDecoder implements ErrorDecoder {
	final private ErrorDecoder errorDecoder = new Default(); // Default error decoder



	@Override
	public Exception decode(String methodKey, Response response) {
		FeignClientExceptionMessage exceptionMessage = null;

		// The body is read before the status switch, so any status whose body is not JSON for
		// FeignClientExceptionMessage ends in a plain Exception.
		try (InputStream bodyIs = response.body().asInputStream()) {
			ObjectMapper mapper = new ObjectMapper();
			exceptionMessage = mapper.readValue(bodyIs, FeignClientExceptionMessage.class);
		} catch (IOException e) {
			return new Exception(e.getMessage());
		}

		// A null body message falls back to a fixed text for 400 and 404.
		final String message = exceptionMessage.getMessage();

		switch (response.status()) {
		case 400:
			return new ResponseStatusException(HttpStatus.BAD_REQUEST, message != null ? message : "Bad request");
		case 404:
			return new ResponseStatusException(HttpStatus.NOT_FOUND, message != null ? message : "Not found");
		// The body stream has already been consumed here, so the default decoder may not see the
		// original body.
		default:
			return errorDecoder.decode(methodKey, response);
		}
	}
}
