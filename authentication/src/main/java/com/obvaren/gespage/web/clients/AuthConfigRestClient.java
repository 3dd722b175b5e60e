/*
 * Feign HTTP client that fetches authentication configuration from the service at the
 * gespage.configService.url property.
 */
package com.obvaren.gespage.web.clients;

import com.obvaren.gespage.authentication.exceptions.AuthenticationErrorDecoder;
import com.obvaren.gespage.authentication.web.dtos.AuthConfigResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

@FeignClient(
        value = "authConfigService",
        url = "${gespage.configService.url}",
        configuration = AuthenticationErrorDecoder.class
)
public interface AuthConfigRestClient {

    /**
     * Sends GET /auth with no parameters; error responses become exceptions through
     * AuthenticationErrorDecoder.
     */
    @GetMapping("/auth")
    AuthConfigResponse getAuthConfig();

}
