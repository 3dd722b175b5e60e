/*
 * Two client kinds; the login filter picks APP_MOBILE for the mobile login path and UI otherwise.
 */
package com.obvaren.gespage.authentication.enumerations;

public enum ClientType {
    UI,
    APP_MOBILE
}
