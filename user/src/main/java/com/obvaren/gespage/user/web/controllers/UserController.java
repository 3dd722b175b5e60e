/*
 * Exposes the user endpoints under /api/v1/users and hands every call to UserService. Its own work
 * is turning service results into HTTP outcomes: an empty lookup for the signed-in user becomes
 * 404, and a false result from the password change becomes 401. The controller keeps no state of
 * its own beyond the injected service, so each request is independent.
 */
package com.obvaren.gespage.user.web.controllers;

import com.obvaren.gespage.user.services.UserService;
import com.obvaren.gespage.user.web.dtos.ModifyPasswordRequest;
import com.obvaren.gespage.user.web.dtos.ModifyPrintcodeRequest;
import com.obvaren.gespage.user.web.dtos.UserPayload;

import java.security.Principal;

import lombok.AllArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
@RequestMapping("/api/v1/users")
@AllArgsConstructor
public class UserController {

    private final UserService userService;

    @GetMapping("/me")
    public UserPayload getMe(Principal principal) {
        // The username is taken from the authenticated Principal, not from a request parameter, so
        // /me always describes the caller.
        return userService.getUserByUsername(principal.getName())
                .orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "User not found"));
    }

    @GetMapping("/email")
    public String getUsernameByEmail(@RequestParam String email) {
        // The service's string is returned as the whole response body.
        return userService.getUsernameByEmail(email);
    }

    /**
     * The token is the one of the password reset mail.
     */
    @PatchMapping("/password")
    public void modifyPassword(@RequestParam String token, @RequestBody ModifyPasswordRequest modifyPasswordRequest) {
        // Nothing is thrown while the service reports true; a false result means the password was
        // not changed, and the caller gets 401.
        if (!userService.modifyPassword(token, modifyPasswordRequest)) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, "Invalid or expired token");
        }
    }

    @PatchMapping("/printcode")
    public void modifyPrintCode(@RequestBody ModifyPrintcodeRequest modifyPrintcodeRequest) {
        userService.modifyPrintCode(modifyPrintcodeRequest);
    }
}
