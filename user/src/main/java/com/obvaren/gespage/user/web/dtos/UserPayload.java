/*
 * Holds one user's record as returned by the user service, from identity and print code to credits
 * and paper formats. Code outside this package builds it through the builder, because the
 * constructor is package-private.
 */
package com.obvaren.gespage.user.web.dtos;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class UserPayload {
    private String username;
    private String email;
    private String fullName;
    private String printCode;
    private Integer userCredit;
    private Integer userCreditColor;
    private boolean limited;
    private String currency;
    private String department;
    private boolean reloadable;
    private String supportEmail;
    private String[] paperFormats;
}
