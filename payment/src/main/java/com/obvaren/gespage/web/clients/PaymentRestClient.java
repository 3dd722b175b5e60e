/*
 * Declares a Spring Cloud OpenFeign client for the separate payment service. The base URL comes
 * from the gespage.paymentService.url property, and each annotated method becomes an HTTP call
 * relative to it. The Worldline methods cover tokenization, direct and hosted-checkout payments,
 * status lookups and webhook forwarding. The Pelecard methods cover init, confirm and
 * transaction-result, with processPayment as a generic credit top-up.
 */
package com.obvaren.gespage.web.clients;

import com.obvaren.gespage.payment.exceptions.PaymentErrorDecoder;
import com.obvaren.gespage.payment.web.dtos.PaymentRequest;
import com.obvaren.gespage.payment.web.dtos.PaymentResponse;
import com.obvaren.gespage.payment.web.dtos.PelecardConfirmRequest;
import com.obvaren.gespage.payment.web.dtos.PelecardInitRequest;
import com.obvaren.gespage.payment.web.dtos.PelecardInitResponse;
import com.obvaren.gespage.payment.web.dtos.PelecardTransactionID;
import com.obvaren.gespage.payment.web.dtos.PelecardTransactionResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * PaymentErrorDecoder is registered as this client's configuration, so how failed responses are
 * turned into exceptions is decided there, not by callers.
 */
@FeignClient(value = "paymentService", url = "${gespage.paymentService.url}", configuration = PaymentErrorDecoder.class)
public interface PaymentRestClient {

    /**
     * The query parameter sent is named "sku" even though the Java parameter is called lang,
     * because the binding uses the annotation's name.
     */
    @GetMapping("worldline/hosted-tokenization-url")
    String getWorldlineHostedTokenizationUrl(@RequestParam("sku") String lang);

    @PostMapping("{username}/worldline/start-payment")
    PaymentResponse startWorldlinePayment(@PathVariable String username, @RequestBody PaymentRequest requestBody);

    @GetMapping("worldline/status/{id}")
    PaymentResponse getWorldlinePaymentStatus(@PathVariable String id);

    /**
     * The body is passed through as a raw String together with the two signature headers,
     * unparsed. The ResponseEntity<Void> return gives the caller the status and headers only.
     */
    @PostMapping("worldline/webhook")
    ResponseEntity<Void> handleWebhook(
            @RequestBody String payload,
            @RequestHeader("X-GCS-Signature") String signature,
            @RequestHeader("X-GCS-KeyId") String keyId);

    @PostMapping("{username}/worldline/hosted-checkout")
    PaymentResponse hostedCheckout(@PathVariable String username, @RequestBody PaymentRequest paymentRequest);

    @GetMapping("{username}/worldline/checkout-result/{checkoutId}")
    PaymentResponse getCheckoutResult(@PathVariable String username, @PathVariable String checkoutId);

    @PostMapping("{username}/credit-topups")
    PaymentResponse processPayment(@PathVariable String username, @RequestBody PaymentRequest request);


    @PostMapping("pelecard/init")
    PelecardInitResponse getPelecardStartUrl(@RequestBody PelecardInitRequest request);

    /**
     * Unlike the other calls, this one returns the response body as a plain String instead of a
     * DTO.
     */
    @PostMapping("pelecard/confirm")
    String confirmPelecardTransaction(@RequestBody PelecardConfirmRequest confirmRequest);

    @PostMapping("pelecard/transaction-result")
    PelecardTransactionResult getPelecardTransactionResult(@RequestBody PelecardTransactionID pelecardTransactionID);
}
