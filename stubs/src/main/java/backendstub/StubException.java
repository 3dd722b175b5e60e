// Stand-in for the back-end servers of the gateway, for running and testing it on one machine.
package backendstub;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Stand-in for the back-end servers: an error answered as the JSON body that the gateway's error
 * decoders read, {"message", "status"} and, for payment, "errorCode".
 */
public class StubException extends RuntimeException {
    final int status;
    final String errorCode;

    public StubException(int status, String message) {
        this(status, message, null);
    }

    public StubException(int status, String message, String errorCode) {
        super(message);
        this.status = status;
        this.errorCode = errorCode;
    }

    @RestControllerAdvice
    static class Handler {
        @ExceptionHandler(StubException.class)
        ResponseEntity<Map<String, Object>> handle(StubException e) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("message", e.getMessage());
            body.put("status", e.status);
            if (e.errorCode != null) {
                body.put("errorCode", e.errorCode);
            }
            return ResponseEntity.status(e.status).body(body);
        }
    }
}
