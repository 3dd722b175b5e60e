/*
 * Empty type marked for Spring Boot auto-configuration of the printer service.
 */
package com.obvaren.gespage.printer;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

@EnableAutoConfiguration
public class PrinterServiceApplication {

}
