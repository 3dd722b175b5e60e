/*
 * Feign client for the user service at mobile-gateway.user-service.url, with errors mapped by
 * UserServiceErrorDecoder.
 */
package com.obvaren.gespage.web.clients;

import com.obvaren.gespage.authentication.exceptions.UserServiceErrorDecoder;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "userServiceClient",
        url = "${mobile-gateway.user-service.url}",
        configuration = UserServiceErrorDecoder.class
)
public interface UserServiceRestClient {

    /**
     * Sends the email as a query parameter to GET /email and returns the username as a plain
     * string.
     */
    @GetMapping("/email")
    String getUsernameByEmail(@RequestParam String email);

}
