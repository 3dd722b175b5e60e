/*
 * Marks the class that turns on Spring Boot auto-configuration for this service.
 */
package com.obvaren.gespage.config;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

@EnableAutoConfiguration
public class ConfigServiceApplication {
}
