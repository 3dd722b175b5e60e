/*
 * Marks the user module for Spring Boot auto-configuration and declares no members of its own.
 */
package com.obvaren.gespage.user;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

@EnableAutoConfiguration
public class UserServiceApplication {
}
