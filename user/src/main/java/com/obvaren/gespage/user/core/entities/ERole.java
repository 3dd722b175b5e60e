/*
 * Defines three role constants, ranging from ROLE_USER through ROLE_MODERATOR to ROLE_ADMIN.
 */
package com.obvaren.gespage.user.core.entities;

public enum ERole {
    ROLE_USER,
    ROLE_MODERATOR,
    ROLE_ADMIN
}
