package com.obvaren.gespage.authentication.exceptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON error body of the back-end servers, read by every Feign error decoder. Other fields of the
 * body are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeignClientExceptionMessage {
    /**
     * Stays null when the body has no "message" field; the decoders then use their fixed texts.
     */
    private String message;
    private String errorCode;
    /**
     * A primitive, so it is 0 when the body has no "status" field.
     */
    private int status;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    public void setStatus(final int status) {
        this.status = status;
    }
}
