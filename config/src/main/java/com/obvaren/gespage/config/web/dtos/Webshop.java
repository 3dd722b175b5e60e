/*
 * Describes the webshop settings: whether it is configured, the chosen payment mode, an order
 * prefix, and provider settings for PayPal and Worldline in nested classes. Null entries are left
 * out of JSON.
 */
package com.obvaren.gespage.config.web.dtos;

import com.obvaren.gespage.config.enumerations.PaymentMode;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Webshop {
  /**
   * Boxed, so an unknown state stays null and is omitted from JSON instead of reading as false.
   */
  private Boolean isConfigured;
  private PaymentMode paymentMode;
  private String orderPrefix;
  private PaypalConfig paypal;
  private WorldlineConfig worldline;

  public Boolean getIsConfigured() {
    return isConfigured;
  }

  public PaymentMode getPaymentMode() {
    return paymentMode;
  }

  public String getOrderPrefix() {
    return orderPrefix;
  }

  public PaypalConfig getPaypal() {
    return paypal;
  }

  public WorldlineConfig getWorldline() {
    return worldline;
  }

  public static class PaypalConfig {
    private String clientId;

    public String getClientId() {
      return clientId;
    }
  }

  public static class WorldlineConfig {
    private String env;

    public String getEnv() {
      return env;
    }
  }
}
