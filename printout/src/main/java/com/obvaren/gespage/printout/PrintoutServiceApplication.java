/*
 * Empty marker class that enables Spring Boot auto-configuration.
 */
package com.obvaren.gespage.printout;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

@EnableAutoConfiguration
public class PrintoutServiceApplication {
}
