/*
 * Forwards user lookups and updates to the remote user service through UserRestClient, and uses
 * JwtUtils only for password changes. Lookups pass results straight through, with a null user
 * wrapped as an empty Optional. modifyPassword checks the token before making any remote call.
 */
package com.obvaren.gespage.user.services;

import com.obvaren.gespage.jwtlib.JwtUtils;
import com.obvaren.gespage.user.web.dtos.ModifyPasswordRequest;
import com.obvaren.gespage.user.web.dtos.ModifyPrintcodeRequest;
import com.obvaren.gespage.user.web.dtos.ModifyPwdServerRequest;
import com.obvaren.gespage.user.web.dtos.UserPayload;
import com.obvaren.gespage.web.clients.UserRestClient;

import java.util.Optional;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class UserService {

    private final UserRestClient userClient;
    private final JwtUtils jwtUtils;

    public Optional<UserPayload> getUserByUsername(String username){
        return Optional.ofNullable(userClient.getUserByUsername(username));
    }

    public String getUsernameByEmail(String email) {
        return userClient.getUsernameByEmail(email);
    }

    public boolean modifyPassword(String jwtToken, ModifyPasswordRequest modifyPasswordRequest) {
        // Si la validation du token fonctionne on exécute la fonction de modification de mdp
        if (jwtUtils.validateJwtToken(jwtToken)) {
            // The username comes from the token, not from the request, so only the token holder's
            // own password is changed.
            String username = jwtUtils.getUserNameFromJwtToken(jwtToken);
            // Only getPassword1 is forwarded, wrapped in the server-side request body.
            userClient.modifyPassword(username,
                    new ModifyPwdServerRequest(modifyPasswordRequest.getPassword1()));
            return true;
        }
        // False means only that the token failed validation; errors from the remote call are
        // thrown by the client rather than returned as false.
        return false;
    }

    public void modifyPrintCode(ModifyPrintcodeRequest modifyPrintcodeRequest) {
        userClient.modifyPrintcode(modifyPrintcodeRequest);
    }
}
