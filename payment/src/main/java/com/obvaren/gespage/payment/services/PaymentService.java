/*
 * Exposes payment operations as a Spring service by passing each call, unchanged, to an injected
 * PaymentRestClient and returning its result as is. No method validates, transforms or catches
 * anything, so arguments, null results and exceptions from the client all pass straight to
 * callers. The service keeps no state beyond the client reference, which is set once in the
 * constructor. Its methods need no call order of their own.
 */
package com.obvaren.gespage.payment.services;

import com.obvaren.gespage.payment.web.dtos.PaymentRequest;
import com.obvaren.gespage.payment.web.dtos.PaymentResponse;
import com.obvaren.gespage.payment.web.dtos.PelecardConfirmRequest;
import com.obvaren.gespage.payment.web.dtos.PelecardInitRequest;
import com.obvaren.gespage.payment.web.dtos.PelecardInitResponse;
import com.obvaren.gespage.payment.web.dtos.PelecardTransactionID;
import com.obvaren.gespage.payment.web.dtos.PelecardTransactionResult;
import com.obvaren.gespage.web.clients.PaymentRestClient;

import org.springframework.stereotype.Service;

@Service
public class PaymentService {
    /**
     * Final and assigned only in the constructor, so every method uses the same client instance.
     */
    private final PaymentRestClient paymentClient;

    public String getWorldlineHostedTokenizationUrl(final String lang) {
        return paymentClient.getWorldlineHostedTokenizationUrl(lang);

    }
    public PaymentResponse processPayment(final String username,
                                          final PaymentRequest paymentRequest) {
        return paymentClient.processPayment(username, paymentRequest);
    }
    public PelecardInitResponse getPelecardStartUrl(final PelecardInitRequest pelecardInitRequest) {
        return paymentClient.getPelecardStartUrl(pelecardInitRequest);
    }
    /**
     * Returns the client's String result untouched; this class gives it no meaning and does not
     * inspect it.
     */
    public String confirmPelecardTransaction(final PelecardConfirmRequest pelecardConfirmRequest) {
        return paymentClient.confirmPelecardTransaction(pelecardConfirmRequest);
    }
    public PelecardTransactionResult getPelecardTransactionResult(final PelecardTransactionID pelecardTransactionId) {
        return paymentClient.getPelecardTransactionResult(pelecardTransactionId);

    }
    public PaymentResponse startWorldlinePayment(final String username,
                                     final PaymentRequest paymentRequest) {
        return paymentClient.startWorldlinePayment(username, paymentRequest);
    }

    public PaymentResponse getWorldlinePaymentStatus(final String transactionId) {
        return paymentClient.getWorldlinePaymentStatus(transactionId);
    }

    public PaymentResponse hostedCheckout(final String username, final PaymentRequest paymentRequest) {
        return paymentClient.hostedCheckout(username, paymentRequest);
    }

    public PaymentResponse getCheckoutResult(final String username, final String checkoutId) {
        return paymentClient.getCheckoutResult(username, checkoutId);
    }

    /**
     * Forwards the payload, signature and key id untouched and in that order, and returns nothing,
     * so a caller learns of a failure only through an exception.
     */
    public void handleWorldlineWebhook(final String payload, final String signature, final String keyId) {
        paymentClient.handleWebhook(payload, signature, keyId);
    }

    /**
     * This is the only constructor, so Spring injects the PaymentRestClient bean through it.
     */
    public PaymentService(final PaymentRestClient paymentClient) {
        this.paymentClient = paymentClient;
    }
}
