/*
 * Exercises the payment routes end to end over HTTP. Each test signs a user in through the
 * inherited helpers, drives a payment through the gateway with call, and reads the user's credit
 * back through the users route. The Worldline and Pelecard tests follow one order: start a
 * payment, see it pending, send the completion as a provider webhook or a confirm call, then see
 * it paid and the credit raised. call prefixes every path with PAYMENT and decodes the body as a
 * Map, so error answers can be read as well as successes.
 */
package com.obvaren.gespage.mobilegateway;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Payments through the gateway: a payment is paid only when the provider's notice for it comes,
 * and then the user's credit rises.
 */
class PaymentRoutesTest extends GatewayTestSupport {
    /**
     * Prefix joined to every relative path given to call, and used directly for the webhook and
     * tokenization routes, which need other body types.
     */
    private static final String PAYMENT = "/api/v1/payment/me/";

    @Test
    void worldlinePaymentIsPaidByItsWebhook() {
        HttpHeaders alice = signedIn("alice");
        // Credit read before paying, so later checks compare against this baseline rather than a
        // fixed number, whatever other tests changed.
        int credit = credit(alice);

        Map<?, ?> started = call(HttpMethod.POST, "worldline/start-payment",
                Map.of("paymentMode", "WORLDLINE", "value", 777, "currency", "EUR"), alice).getBody();
        assertThat(started.get("status")).isEqualTo("PENDING");
        String status = "worldline/status/" + started.get("transactionId");
        // Before any notice the status is still PENDING, so starting a payment alone does not pay
        // it.
        assertThat(call(HttpMethod.GET, status, null, alice).getBody().get("status")).isEqualTo("PENDING");

        // The notice is posted with no bearer token, a JSON body and both X-GCS headers, which the
        // controller requires as request headers.
        HttpHeaders provider = new HttpHeaders();
        provider.setContentType(MediaType.APPLICATION_JSON);
        provider.add("X-GCS-Signature", "signature");
        provider.add("X-GCS-KeyId", "key");
        // The notice carries the started transaction's id, which ties this capture to that
        // payment.
        String notice = "{\"type\":\"payment.captured\",\"payment\":{\"id\":\"" + started.get("transactionId") + "\"}}";
        assertThat(rest.postForEntity(PAYMENT + "worldline/webhook", new HttpEntity<>(notice, provider), Void.class)
                .getStatusCode()).isEqualTo(HttpStatus.OK);

        assertThat(call(HttpMethod.GET, status, null, alice).getBody().get("status")).isEqualTo("PAID");
        // The credit rises by the payment's value: 777 paid on a starting credit c leaves c + 777.
        assertThat(credit(alice)).isEqualTo(credit + 777);
        // One line of the credit history (page 0, size 1, DESC) must be the reload just made, with
        // finalCredit equal to the new balance.
        Map<?, ?> credits = (Map<?, ?>) rest.exchange("/api/v1/stats/me/credits?page=0&size=1&sortOrder=DESC",
                HttpMethod.GET, new HttpEntity<>(alice), Map.class).getBody().get("credits");
        assertThat((List<Map<String, Object>>) ((Map<?, ?>) credits.get("_embedded")).get("creditDetailList"))
                .singleElement().satisfies(line -> assertThat(line)
                        .containsEntry("reload", 777).containsEntry("finalCredit", credit + 777));
    }

    @Test
    void hostedCheckoutTopupAndTokenizationUrlStayUnpaid() {
        HttpHeaders alice = signedIn("alice");
        Map<?, ?> checkout = call(HttpMethod.POST, "worldline/hosted-checkout",
                Map.of("paymentMode", "WORLDLINE", "value", 300), alice).getBody();
        // The redirect URL starts with the back-end's address, which was given to the back-end as
        // its stub.url at start.
        assertThat((String) checkout.get("redirectUrl")).startsWith(BACKEND_URL);
        String id = (String) checkout.get("transactionId");
        assertThat(call(HttpMethod.GET, "worldline/checkout-result/" + id, null, alice).getBody())
                .containsEntry("status", "PENDING");
        // Sending the checkout id to credit-topups answers with the same id and PENDING, as no
        // provider notice has come.
        assertThat(call(HttpMethod.POST, "credit-topups", Map.of("paymentMode", "WORLDLINE", "transactionId", id),
                alice).getBody()).containsEntry("transactionId", id).containsEntry("status", "PENDING");

        // Read as a plain string; lang=fr yields a URL ending in locale=fr.
        assertThat(rest.exchange(PAYMENT + "worldline/hosted-tokenization-url?lang=fr", HttpMethod.GET,
                new HttpEntity<>(alice), String.class).getBody()).endsWith("locale=fr");
    }

    @Test
    void pelecardPaymentIsPaidOnItsConfirmation() {
        HttpHeaders alice = signedIn("alice");
        int credit = credit(alice);
        // The amount goes in as 12.5 and is confirmed as totalX100 1250, that is hundredths of it.
        String id = (String) call(HttpMethod.POST, "pelecard/init",
                Map.of("amount", 12.5, "currency", "ILS", "merchantReference", "alice"), alice).getBody().get("transactionId");
        Map<String, String> transaction = Map.of("transactionId", id);
        assertThat(call(HttpMethod.POST, "pelecard/transaction-result", transaction, alice).getBody())
                .containsEntry("statusCode", "PENDING");

        // The confirm route answers with bare status text, hence String.class rather than a Map.
        assertThat(rest.exchange(PAYMENT + "pelecard/confirm", HttpMethod.POST, new HttpEntity<>(
                Map.of("uniqueKey", id, "totalX100", "1250", "confirmationKey", "key"), alice), String.class)
                .getBody()).isEqualTo("PAID");
        assertThat(call(HttpMethod.POST, "pelecard/transaction-result", transaction, alice).getBody())
                .containsEntry("statusCode", "PAID");
        // The credit rises by totalX100, not by the decimal amount: 12.5 sent as 1250 adds 1250.
        assertThat(credit(alice)).isEqualTo(credit + 1250);
    }

    @Test
    void paymentErrorsComeBackWithTheirStatus() {
        HttpHeaders alice = signedIn("alice");
        // A body holding only value is refused with 400 BAD_REQUEST.
        assertThat(call(HttpMethod.POST, "worldline/start-payment", Map.of("value", 500), alice).getStatusCode())
                .isEqualTo(HttpStatus.BAD_REQUEST);
        // the back-end's error carries an error code
        ResponseEntity<Map> unknown = call(HttpMethod.GET, "worldline/status/unknown", null, alice);
        // An unknown id reaches the caller with the back-end's 404 status and its message.
        assertThat(unknown.getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(unknown.getBody()).containsEntry("message", "Unknown payment: unknown");
    }

    /**
     * Reads userCredit from the user's profile; the cast needs it to decode as an Integer, so a
     * whole JSON number.
     */
    private int credit(HttpHeaders user) {
        return (Integer) rest.exchange("/api/v1/users/me", HttpMethod.GET, new HttpEntity<>(user), Map.class)
                .getBody().get("userCredit");
    }

    /**
     * Wraps the body and the user's headers in one entity; a null body sends none, as the GET
     * calls do.
     */
    private ResponseEntity<Map> call(HttpMethod method, String path, Object body, HttpHeaders user) {
        return rest.exchange(PAYMENT + path, method, new HttpEntity<>(body, user), Map.class);
    }
}
