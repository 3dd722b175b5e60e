/*
 * Feeds hand-built Feign responses to each module's error decoder, with no server involved. A
 * parameterized source pairs each decoder with one status it maps and that status's fallback text.
 * The tests check the reason taken from the body, the fallback for a body without message, Feign's
 * default for an unmapped status, and the status kept when the body is not JSON or missing. A
 * separate test covers the payment decoder's error code and a JSON null body.
 */
package com.obvaren.gespage.mobilegateway;

import static org.assertj.core.api.Assertions.assertThat;

import com.obvaren.gespage.authentication.exceptions.AuthenticationErrorDecoder;
import com.obvaren.gespage.authentication.exceptions.UserServiceErrorDecoder;
import com.obvaren.gespage.config.exceptions.ConfigErrorDecoder;
import com.obvaren.gespage.payment.exceptions.PaymentErrorDecoder;
import com.obvaren.gespage.payment.exceptions.PaymentException;
import com.obvaren.gespage.printer.exceptions.PrinterErrorDecoder;
import com.obvaren.gespage.printout.exceptions.PrintoutErrorDecoder;
import com.obvaren.gespage.statistic.exceptions.StatisticErrorDecoder;
import com.obvaren.gespage.user.exceptions.UserErrorDecoder;

import feign.FeignException;
import feign.Request;
import feign.Response;
import feign.codec.ErrorDecoder;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.springframework.web.server.ResponseStatusException;

/**
 * The Feign error decoders of every part: a mapped status keeps the body's message or falls back
 * to its fixed text, other statuses go to Feign's default, and a body that is absent or not JSON
 * keeps the status.
 */
class ErrorDecodersTest {

    /**
     * Each decoder with one status it maps and that status's fallback text.
     */
    static Stream<Arguments> decoders() {
        // Each row holds a decoder, a status it maps, and the exact reason it uses when the body
        // has no message.
        return Stream.of(
                Arguments.of(new PaymentErrorDecoder(), 403, "Forbidden"),
                Arguments.of(new UserErrorDecoder(), 422, "Unprocessable Entity"),
                Arguments.of(new AuthenticationErrorDecoder(), 401, "User not authenticated : username or password incorrect"),
                Arguments.of(new UserServiceErrorDecoder(), 409, "Conflict"),
                Arguments.of(new StatisticErrorDecoder(), 401, "User not authorized to perform this action"),
                Arguments.of(new PrinterErrorDecoder(), 404, "Not found"),
                Arguments.of(new ConfigErrorDecoder(), 400, "Bad request"),
                Arguments.of(new PrintoutErrorDecoder(), 500, "Internal server error"));
    }

    @ParameterizedTest
    @MethodSource("decoders")
    void mapsItsStatusesAndPassesOthersOn(ErrorDecoder decoder, int status, String fallback) {
        // A body with a message gives a ResponseStatusException with the HTTP status and that
        // message as its reason.
        Exception withMessage = decoder.decode("m", response(status, "{\"message\":\"from server\",\"status\":" + status + "}"));
        assertThat(withMessage).isInstanceOf(ResponseStatusException.class);
        assertThat(((ResponseStatusException) withMessage).getRawStatusCode()).isEqualTo(status);
        assertThat(((ResponseStatusException) withMessage).getReason()).isEqualTo("from server");

        // An empty JSON object has no message, so the fallback text becomes the reason.
        Exception withoutMessage = decoder.decode("m", response(status, "{}"));
        assertThat(((ResponseStatusException) withoutMessage).getReason()).isEqualTo(fallback);

        // 418 is mapped by none of these decoders, so Feign's default decoder answers with a
        // FeignException that keeps it.
        Exception unmapped = decoder.decode("m", response(418, "{\"message\":\"teapot\"}"));
        assertThat(unmapped).isInstanceOf(FeignException.class);
        assertThat(((FeignException) unmapped).status()).isEqualTo(418);
    }

    @ParameterizedTest
    @MethodSource("decoders")
    void keepsTheStatusOfABodyThatIsNotJsonOrIsAbsent(ErrorDecoder decoder, int status, String fallback) {
        // An HTML body cannot be parsed as JSON and a null body is absent; both must still keep
        // the status.
        for (Response response : new Response[] {response(status, "<html>Bad gateway</html>"), response(status, null)}) {
            Exception exception = decoder.decode("m", response);
            assertThat(((ResponseStatusException) exception).getRawStatusCode()).isEqualTo(status);
            // The payment decoder reports a failed read with its own prefix instead of the
            // fallback.
            if (decoder instanceof PaymentErrorDecoder) {
                assertThat(((ResponseStatusException) exception).getReason()).startsWith("Payment service error: ");
            } else {
                assertThat(((ResponseStatusException) exception).getReason()).isEqualTo(fallback);
            }
        }
    }

    @Test
    void paymentErrorCodeWinsAndNullBodyIsHandled() {
        PaymentErrorDecoder decoder = new PaymentErrorDecoder();

        // HTTP 400, but the body holds status 402 and an error code, so the result is a
        // PaymentException carrying the body's status, code and message.
        Exception coded = decoder.decode("m", response(400, "{\"message\":\"card refused\",\"status\":402,\"errorCode\":\"CARD_REFUSED\"}"));
        assertThat(coded).isInstanceOf(PaymentException.class);
        assertThat(((PaymentException) coded).getRawStatusCode()).isEqualTo(402);
        assertThat(((PaymentException) coded).getErrorCode()).isEqualTo("CARD_REFUSED");
        assertThat(((PaymentException) coded).getReason()).isEqualTo("card refused");

        // The JSON literal null reads as no object, which the payment decoder reports as an empty
        // body while keeping the 404.
        Exception nullBody = decoder.decode("m", response(404, "null"));
        assertThat(((ResponseStatusException) nullBody).getRawStatusCode()).isEqualTo(404);
        assertThat(((ResponseStatusException) nullBody).getReason()).isEqualTo("Payment service error: Empty response body");
    }

    private static Response response(int status, String body) {
        // Feign's response builder needs a request, so a minimal GET without body is attached; a
        // null body text gives a response without a body.
        Request request = Request.create(Request.HttpMethod.GET, "http://localhost/test", Map.of(), null,
                StandardCharsets.UTF_8, null);
        return Response.builder().status(status).reason("reason").request(request).headers(Map.of())
                .body(body, StandardCharsets.UTF_8).build();
    }
}
