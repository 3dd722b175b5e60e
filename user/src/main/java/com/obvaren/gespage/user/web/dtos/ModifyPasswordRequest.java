/*
 * Body of the password PATCH, carrying only the new password, in password1.
 */
package com.obvaren.gespage.user.web.dtos;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ModifyPasswordRequest {
    /**
     * The new password.
     */
    private String password1;
}
