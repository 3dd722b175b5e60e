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

		// The body is read before the status switch and kept for the default decoder; an absent
		// body, or one that is not JSON for FeignClientExceptionMessage, gives no message.
		byte[] body = new byte[0];
		try (InputStream bodyIs = response.body() != null ? response.body().asInputStream() : InputStream.nullInputStream()) {
			body = bodyIs.readAllBytes();
			ObjectMapper mapper = new ObjectMapper();
			exceptionMessage = mapper.readValue(body, FeignClientExceptionMessage.class);
		} catch (IOException e) {
			// no message in the body
		}

		// A null body message falls back to a fixed text for 400 and 404.
		final String message = exceptionMessage != null ? exceptionMessage.getMessage() : null;

		switch (response.status()) {
		case 400:
			return new ResponseStatusException(HttpStatus.BAD_REQUEST, message != null ? message : "Bad request");
		case 404:
			return new ResponseStatusException(HttpStatus.NOT_FOUND, message != null ? message : "Not found");
		// The default decoder gets the body read above.
		default:
			return errorDecoder.decode(methodKey, response.toBuilder().body(body).build());
		}
	}
}
