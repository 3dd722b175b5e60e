/*
 * Empty class whose annotation asks Spring Boot to auto-configure the application context.
 */
package com.obvaren.gespage.event;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

@EnableAutoConfiguration
public class EventServiceApplication {

}
