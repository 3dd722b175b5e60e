/*
 * Defines the result of a Pelecard transaction lookup, which
 * PaymentRestClient.getPelecardTransactionResult returns. The top level carries statusCode and
 * errorMessage, and the detailed fields sit in the nested ResultData object. Lombok generates
 * every getter and setter, so the class has no hand-written logic.
 */
package com.obvaren.gespage.payment.web.dtos;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PelecardTransactionResult {

    private String statusCode;
    private String errorMessage;
    private ResultData resultData;

    @Getter
    @Setter
    public static class ResultData {
        /**
         * Each ResultData field except provider is a String, so numeric-looking values such as
         * amounts or counts stay as text and are never parsed here.
         */
        private String freeTotalAmount;
        /**
         * provider is a primitive int, so it reads 0 when never set, while any String field left
         * unset reads null.
         */
        private int provider;
        private String addDspBalance;
        private String addDspF111;
        private String appVersion;
        private String arc;
        private String atc;
        private String authCodeManpik;
        private String authCodeSolek;
        private String authManpikNo;
        /**
         * Spelled in lowercase, unlike its camelCase neighbours, so its accessors are
         * getAuthorizedamount and setAuthorizedamount.
         */
        private String authorizedamount;
        private String authSolekNo;
        private String cardEnName;
        private String cardSeqNumber;
        private String cardType;
        private String cashback;
        private String cavvUcafresult;
        private String currencyName;
        private String deferred;
        private String dspBalance;
        private String dueDate;
        private String f39Response;
        private String indxPayment;
        private String ipayNumber;
        private String ipayPercent;
        private String ipayAmount;
        private String infoBins;
        private String mustAvs;
        private String mustCvv;
        private String mustTz;
        private String mustZip;
        private String phaseRequest2;
        private String responseAVS;
        private String responseCvv;
        private String responseId;
        private String rrn;
        private String spType;
        private String telauthability;
        private String telNoCom;
        private String terminalName;
        private String tip;
        private String tsi;
        private String tvr;
        private String verifiedByPin;
        private String zData;
        private String ppId;
        private String ppManufId;
        private String supplierNo;
        private String offerCode;
        private String workstation;
        private String pyraonDate;
        private String conversionRate;
        private String conversionCurrency;
        private String conversionAmount;
        private String mti;
        private String clubNumber114;
        private String deferMonths;
        private String aid;
        private String cvmResult;
        private String signatureSequired;
        private String addendum2;
        private String userKey;
        private String askForToken;
        private String regex;
        private String uiWaitSpinner;
    }
}
