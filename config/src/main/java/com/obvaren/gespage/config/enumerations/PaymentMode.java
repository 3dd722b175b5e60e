/*
 * Lists the payment providers a webshop configuration can name as its mode.
 */
package com.obvaren.gespage.config.enumerations;

public enum PaymentMode {
  WORLDLINE,
  PAYPAL,
  PELECARD;
}
