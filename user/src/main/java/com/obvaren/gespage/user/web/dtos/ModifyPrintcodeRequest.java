package com.obvaren.gespage.user.web.dtos;

import lombok.Getter;
import lombok.Setter;

/**
 * Sent unchanged as the body of the print code PATCH, which names no user in its path.
 */
@Getter
@Setter
public class ModifyPrintcodeRequest {
    private String username;
    /**
     * The JSON key is printCode with a capital C, though the path is /printcode.
     */
    private String printCode;
}
