/*
 * Marks a class for Spring Boot auto-configuration; it declares no members.
 */
package com.obvaren.gespage.payment;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

@EnableAutoConfiguration
public class PaymentServiceApplication {
}
