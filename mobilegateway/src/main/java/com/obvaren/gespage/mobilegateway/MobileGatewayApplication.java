/*
 * Starts the mobile gateway as a Spring Boot application whose bean, entity and Feign client
 * scanning covers the whole com.obvaren.gespage package tree.
 */
package com.obvaren.gespage.mobilegateway;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Scanning from the shared parent package also picks up classes from other modules on the
 * classpath.
 */
@SpringBootApplication(scanBasePackages = {"com.obvaren.gespage"})
@EntityScan("com.obvaren.gespage")
@EnableFeignClients("com.obvaren.gespage")
public class MobileGatewayApplication {

	public static void main(String[] args) {
		SpringApplication.run(MobileGatewayApplication.class, args);
	}

}
