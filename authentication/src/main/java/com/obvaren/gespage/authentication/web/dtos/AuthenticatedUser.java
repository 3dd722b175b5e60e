/*
 * Immutable result of a remote login, built through its builder because the constructor is
 * package-private. GespageAuthenticationProvider and GespageUserDetailsService read only username
 * and role from it, turning the role into the user's single granted authority.
 */
package com.obvaren.gespage.authentication.web.dtos;

public class AuthenticatedUser {
    private final String username;
    private final String password;
    private final String role;

    /**
     * Fields left unset in the builder arrive here as null. A null or empty role would make
     * SimpleGrantedAuthority throw when an authority is built from it.
     */
    AuthenticatedUser(final String username, final String password, final String role) {
        this.username = username;
        this.password = password;
        this.role = role;
    }

    public static AuthenticatedUserBuilder builder() {
        return new AuthenticatedUserBuilder();
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    public String getRole() {
        return this.role;
    }

    public static class AuthenticatedUserBuilder {
        private String username;
        private String password;
        private String role;

        AuthenticatedUserBuilder() {
        }

        public AuthenticatedUserBuilder username(final String username) {
            this.username = username;
            return this;
        }

        public AuthenticatedUserBuilder password(final String password) {
            this.password = password;
            return this;
        }

        public AuthenticatedUserBuilder role(final String role) {
            this.role = role;
            return this;
        }

        public AuthenticatedUser build() {
            return new AuthenticatedUser(this.username, this.password, this.role);
        }

        public String toString() {
            return "AuthenticatedUser.AuthenticatedUserBuilder(username=" + this.username + ", password=" + this.password + ", role=" + this.role + ")";
        }
    }
}
