/*
 * Empty class whose only role is switching on Spring Boot auto-configuration.
 */
package com.obvaren.gespage.authentication;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

@EnableAutoConfiguration
public class AuthenticationServiceApplication {

}
