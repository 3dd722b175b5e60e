package com.obvaren.gespage.payment.exceptions;

import org.springframework.web.server.ResponseStatusException;

/**
 * Error of the payment server that carries its own error code; the gateway answers its caller
 * with the status the server gave.
 */
public class PaymentException extends ResponseStatusException {
    private final String errorCode;

    /**
     * The status is the one in the server's error body, e.g. 402 under a 400 response.
     */
    public PaymentException(final String message, final int status, final String errorCode) {
        super(status, message, null);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
