/*
 * Declares the HTTP calls to the user service, whose base address comes from the
 * gespage.userService.url property. Spring Cloud OpenFeign generates the implementation, and
 * UserErrorDecoder turns error statuses into exceptions.
 */
package com.obvaren.gespage.web.clients;

import com.obvaren.gespage.user.exceptions.UserErrorDecoder;
import com.obvaren.gespage.user.web.dtos.ModifyPrintcodeRequest;
import com.obvaren.gespage.user.web.dtos.ModifyPwdServerRequest;
import com.obvaren.gespage.user.web.dtos.UserPayload;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/*
This interface is a classic OpenFeign interface, with added informations in the annotations for GespageUserService..
It describes how the object and exceptions are built and decoded.
 */

@FeignClient(value = "userService", url = "${gespage.userService.url}", configuration = UserErrorDecoder.class)
public interface UserRestClient {
    /**
     * Paths are relative to the configured URL, so a username such as "jdoe" is fetched with GET
     * on jdoe.
     */
    @GetMapping({"{username}"})
    public UserPayload getUserByUsername(@PathVariable("username") String username);

    /**
     * The email is sent as a query parameter on the email path, and the reply is the bare username
     * as a string.
     */
    @GetMapping({"email"})
    public String getUsernameByEmail(@RequestParam String email);

    /**
     * The username goes in the path and the new password is sent as the PATCH body.
     */
    @PatchMapping("{username}/password")
    public void modifyPassword(@PathVariable String username, @RequestBody ModifyPwdServerRequest modifyPwdServerRequest);

    @PatchMapping("printcode")
    public void modifyPrintcode(ModifyPrintcodeRequest request);
}
