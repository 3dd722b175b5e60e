/*
 * Feign client for the authentication service at gespage.authService.url, covering sign-in,
 * password-reset mail, sign-up and sign-up confirmation as POST calls. Error responses pass
 * through AuthenticationErrorDecoder.
 */
package com.obvaren.gespage.web.clients;

import com.obvaren.gespage.authentication.enumerations.ClientType;
import com.obvaren.gespage.authentication.exceptions.AuthenticationErrorDecoder;
import com.obvaren.gespage.authentication.web.dtos.AuthenticatedUser;
import com.obvaren.gespage.authentication.web.dtos.LoginRequest;
import com.obvaren.gespage.authentication.web.dtos.ResetPwdMailServerRequest;
import com.obvaren.gespage.authentication.web.dtos.SignupConfirmationRequest;
import com.obvaren.gespage.authentication.web.dtos.SignupServerRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "authService",
        url = "${gespage.authService.url}",
        configuration = AuthenticationErrorDecoder.class
)
public interface AuthenticationRestClient {

    /**
     * Sends the credentials as the JSON body and the client type as the clientType query
     * parameter, then returns the authenticated user.
     */
    @PostMapping("/signin")
    AuthenticatedUser login(@RequestBody LoginRequest loginRequest, @RequestParam ClientType clientType);

    /**
     * Returns nothing, so a call that completes without an exception counts as success.
     */
    @PostMapping("/reset-mail")
    void sendResetPasswordMail(@RequestBody ResetPwdMailServerRequest request);

    @PostMapping("/signup")
    void signup(@RequestBody SignupServerRequest request);

    /**
     * This parameter has no annotation, so it is sent as the request body.
     */
    @PostMapping("/signup-confirmation")
    void confirmSignup(SignupConfirmationRequest request);

}
