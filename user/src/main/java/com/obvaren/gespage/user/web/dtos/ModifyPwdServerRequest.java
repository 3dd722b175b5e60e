/*
 * Carries the single new password as the body sent to the user service's password endpoint.
 */
package com.obvaren.gespage.user.web.dtos;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ModifyPwdServerRequest {
    private String newPassword;
}
