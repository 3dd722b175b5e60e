/*
 * Two ways to log in: a username with a password, or a print code alone.
 */
package com.obvaren.gespage.authentication.enumerations;

public enum LoginMode {
    USERNAME_PASSWORD,
    PRINT_CODE
}
