/*
 * Exposes the user's payment routes under /api/v1/payment/me and hands each one straight to
 * PaymentService. Routes acting for a user pass the Principal's name as the user; status lookups,
 * the Pelecard calls and the webhook take only the ids or bodies they are sent. The bodies of
 * start-payment, hosted-checkout and credit-topups are validated first, so a failing body answers
 * 400 without reaching the service. A PaymentException thrown below is a ResponseStatusException,
 * so the caller gets the status it carries.
 */
package com.obvaren.gespage.payment.web.controllers;

import com.obvaren.gespage.payment.services.PaymentService;
import com.obvaren.gespage.payment.web.dtos.PaymentRequest;
import com.obvaren.gespage.payment.web.dtos.PaymentResponse;
import com.obvaren.gespage.payment.web.dtos.PelecardConfirmRequest;
import com.obvaren.gespage.payment.web.dtos.PelecardInitRequest;
import com.obvaren.gespage.payment.web.dtos.PelecardInitResponse;
import com.obvaren.gespage.payment.web.dtos.PelecardTransactionID;
import com.obvaren.gespage.payment.web.dtos.PelecardTransactionResult;

import java.security.Principal;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Payment routes of the signed-in user, mirroring PaymentRestClient's paths. The Worldline webhook
 * comes from the provider, not from a user.
 */
@RestController
@RequestMapping("/api/v1/payment/me")
public class PaymentController {
    /**
     * Sole collaborator; every route delegates to it.
     */
    private final PaymentService paymentService;

    public PaymentController(final PaymentService paymentService) {
        this.paymentService = paymentService;
    }

    /**
     * Returns the URL as a plain string body; lang is required, so a call without it answers 400.
     */
    @GetMapping("/worldline/hosted-tokenization-url")
    public String getWorldlineHostedTokenizationUrl(@RequestParam final String lang) {
        return paymentService.getWorldlineHostedTokenizationUrl(lang);
    }

    /**
     * The paying user is taken from the Principal, not from the body.
     */
    @PostMapping("/worldline/start-payment")
    public PaymentResponse startWorldlinePayment(final Principal principal,
                                                 @Valid @RequestBody final PaymentRequest paymentRequest) {
        return paymentService.startWorldlinePayment(principal.getName(), paymentRequest);
    }

    /**
     * Looks up by id alone, without the signed-in user's name.
     */
    @GetMapping("/worldline/status/{id}")
    public PaymentResponse getWorldlinePaymentStatus(@PathVariable final String id) {
        return paymentService.getWorldlinePaymentStatus(id);
    }

    /**
     * The raw body is passed on unchanged, so that it still matches its signature.
     */
    @PostMapping("/worldline/webhook")
    public void handleWorldlineWebhook(@RequestBody final String payload,
                                       @RequestHeader("X-GCS-Signature") final String signature,
                                       @RequestHeader("X-GCS-KeyId") final String keyId) {
        // Both X-GCS headers are required request headers, so a notice missing either answers 400
        // before the service is called.
        paymentService.handleWorldlineWebhook(payload, signature, keyId);
    }

    /**
     * Same validated body as start-payment, answered with a redirect URL and a transaction id for
     * a hosted page.
     */
    @PostMapping("/worldline/hosted-checkout")
    public PaymentResponse hostedCheckout(final Principal principal,
                                          @Valid @RequestBody final PaymentRequest paymentRequest) {
        return paymentService.hostedCheckout(principal.getName(), paymentRequest);
    }

    /**
     * Passes the user's name along with the checkout id, unlike the status route.
     */
    @GetMapping("/worldline/checkout-result/{checkoutId}")
    public PaymentResponse getCheckoutResult(final Principal principal, @PathVariable final String checkoutId) {
        return paymentService.getCheckoutResult(principal.getName(), checkoutId);
    }

    /**
     * The body names the payment mode and the transaction id; the answer keeps that id.
     */
    @PostMapping("/credit-topups")
    public PaymentResponse processPayment(final Principal principal,
                                          @Valid @RequestBody final PaymentRequest paymentRequest) {
        return paymentService.processPayment(principal.getName(), paymentRequest);
    }

    @PostMapping("/pelecard/init")
    public PelecardInitResponse getPelecardStartUrl(@RequestBody final PelecardInitRequest pelecardInitRequest) {
        return paymentService.getPelecardStartUrl(pelecardInitRequest);
    }

    /**
     * Answers with the resulting status as plain text, such as PAID.
     */
    @PostMapping("/pelecard/confirm")
    public String confirmPelecardTransaction(@RequestBody final PelecardConfirmRequest pelecardConfirmRequest) {
        return paymentService.confirmPelecardTransaction(pelecardConfirmRequest);
    }

    /**
     * Takes the transaction id in a POST body rather than in the path.
     */
    @PostMapping("/pelecard/transaction-result")
    public PelecardTransactionResult getPelecardTransactionResult(
            @RequestBody final PelecardTransactionID pelecardTransactionId) {
        return paymentService.getPelecardTransactionResult(pelecardTransactionId);
    }
}
