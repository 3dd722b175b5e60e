// Stand-in for the back-end servers of the gateway, for running and testing it on one machine.
package backendstub;

import backendstub.StubStore.Payment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the back-end's payment server and its providers, under /payment. It records each
 * payment it starts and answers its recorded state. A payment is never paid by itself: only a
 * Worldline webhook or a Pelecard confirmation for it marks it paid, and then the user's credit
 * rises by its value.
 */
@RestController
@RequestMapping("/payment")
public class PaymentStubController {
    private static final Logger log = LoggerFactory.getLogger(PaymentStubController.class);
    private static final String PAID = "PAID";

    private final StubStore store;
    private final ObjectMapper mapper;
    private final String stubUrl;

    public PaymentStubController(StubStore store, ObjectMapper mapper, @Value("${stub.url}") String stubUrl) {
        this.store = store;
        this.mapper = mapper;
        this.stubUrl = stubUrl;
    }

    @GetMapping("/worldline/hosted-tokenization-url")
    public String getHostedTokenizationUrl(@RequestParam("sku") String lang) {
        return stubUrl + "/payment/worldline/tokenization?locale=" + lang;
    }

    @PostMapping("/{username}/worldline/start-payment")
    public Map<String, Object> startPayment(@PathVariable String username, @RequestBody JsonNode request) {
        Payment payment = start(username, "WORLDLINE", value(request));
        return answer(payment, stubUrl + "/payment/worldline/pay/" + payment.id);
    }

    @GetMapping("/worldline/status/{id}")
    public Map<String, Object> getStatus(@PathVariable String id) {
        return answer(payment(id), null);
    }

    /**
     * The provider's notice: {"type": "payment.captured", "payment": {"id": …}} marks it paid.
     */
    @PostMapping("/worldline/webhook")
    public void webhook(@RequestBody String payload, @RequestHeader("X-GCS-Signature") String signature,
                        @RequestHeader("X-GCS-KeyId") String keyId) throws Exception {
        // Worldline signs each webhook body with an HMAC under the key named by X-GCS-KeyId and
        // sends the signature in X-GCS-Signature. This stub requires both headers but checks
        // neither, so it takes any body as the provider's notice.
        JsonNode event = mapper.readTree(payload);
        log.info("Worldline webhook {} (key {})", event.path("type").asText(), keyId);
        if ("payment.captured".equals(event.path("type").asText())) {
            paid(payment(event.at("/payment/id").asText()));
        }
    }

    @PostMapping("/{username}/worldline/hosted-checkout")
    public Map<String, Object> hostedCheckout(@PathVariable String username, @RequestBody JsonNode request) {
        Payment payment = start(username, "WORLDLINE", value(request));
        return answer(payment, stubUrl + "/payment/worldline/checkout/" + payment.id);
    }

    @GetMapping("/{username}/worldline/checkout-result/{checkoutId}")
    public Map<String, Object> getCheckoutResult(@PathVariable String username, @PathVariable String checkoutId) {
        Payment payment = payment(checkoutId);
        if (!payment.username.equals(username)) {
            throw new StubException(404, "Unknown payment: " + checkoutId, "PAYMENT_NOT_FOUND");
        }
        return answer(payment, null);
    }

    /**
     * A top-up that names a recorded payment answers its state; any other is recorded, unpaid.
     */
    @PostMapping("/{username}/credit-topups")
    public Map<String, Object> creditTopup(@PathVariable String username, @RequestBody JsonNode request) {
        Payment payment = store.payments.get(request.path("transactionId").asText());
        if (payment == null || !payment.username.equals(username)) {
            payment = start(username, request.path("paymentMode").asText(), value(request));
        }
        return answer(payment, null);
    }

    /**
     * Pelecard names no user: the merchant reference is the username here, and the value is the
     * amount in hundredths, as the confirmation's totalX100.
     */
    @PostMapping("/pelecard/init")
    public Map<String, Object> pelecardInit(@RequestBody JsonNode request) {
        Payment payment = start(store.user(request.path("merchantReference").asText()).username, "PELECARD",
                (int) Math.round(request.path("amount").asDouble() * 100));
        return Map.of("url", stubUrl + "/payment/pelecard/pay/" + payment.id, "transactionId", payment.id,
                "statusCode", payment.status);
    }

    @PostMapping("/pelecard/confirm")
    public String pelecardConfirm(@RequestBody JsonNode request) {
        Payment payment = payment(request.path("uniqueKey").asText());
        if (!String.valueOf(payment.value).equals(request.path("totalX100").asText())) {
            throw new StubException(400, "Total does not match the payment", "TOTAL_MISMATCH");
        }
        paid(payment);
        return payment.status;
    }

    @PostMapping("/pelecard/transaction-result")
    public Map<String, Object> pelecardResult(@RequestBody JsonNode request) {
        Payment payment = payment(request.path("transactionId").asText());
        return Map.of("statusCode", payment.status,
                "resultData", Map.of("freeTotalAmount", String.valueOf(payment.value)));
    }

    /** The credit that a Worldline payment or a top-up brings. */
    private static int value(JsonNode request) {
        return (int) Math.round(request.path("value").asDouble());
    }

    private Payment start(String username, String provider, int value) {
        Payment payment = new Payment();
        payment.id = UUID.randomUUID().toString();
        payment.username = store.user(username).username;
        payment.provider = provider;
        payment.value = value;
        store.payments.put(payment.id, payment);
        return payment;
    }

    private Payment payment(String id) {
        Payment payment = store.payments.get(id);
        if (payment == null) {
            throw new StubException(404, "Unknown payment: " + id, "PAYMENT_NOT_FOUND");
        }
        return payment;
    }

    private void paid(Payment payment) {
        synchronized (store) {
            if (!PAID.equals(payment.status)) {
                payment.status = PAID;
                store.credit(payment);
            }
        }
    }

    private static Map<String, Object> answer(Payment payment, String redirectUrl) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("provider", payment.provider);
        response.put("transactionId", payment.id);
        response.put("redirectUrl", redirectUrl);
        response.put("status", payment.status);
        return response;
    }
}
