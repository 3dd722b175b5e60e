/*
 * Signup request that AuthenticationService.signup forwards to the remote server. It holds the
 * username, email and password1 from the incoming SignupRequest, plus a registration JWT generated
 * from the email and the token's lifetime. confirmSignup later validates that token and takes the
 * email from its subject to confirm the account. Instances are built only through the builder, as
 * the constructor is package-private.
 */
package com.obvaren.gespage.authentication.web.dtos;

public class SignupServerRequest {
    private String username;
    private String email;
    private String password1;

    private String token;
    /**
     * Minutes truncated from the temporary JWT expiration in milliseconds; for example 59999 ms
     * becomes 0 and 120000 ms becomes 2.
     */
    private long tokenExpirationMinute;

    SignupServerRequest(final String username, final String email, final String password1, final String token, final long tokenExpirationMinute) {
        this.username = username;
        this.email = email;
        this.password1 = password1;
        this.token = token;
        this.tokenExpirationMinute = tokenExpirationMinute;
    }

    public static SignupServerRequestBuilder builder() {
        return new SignupServerRequestBuilder();
    }

    public String getUsername() {
        return this.username;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPassword1() {
        return this.password1;
    }

    public String getToken() {
        return this.token;
    }

    public long getTokenExpirationMinute() {
        return this.tokenExpirationMinute;
    }

    public static class SignupServerRequestBuilder {
        private String username;
        private String email;
        private String password1;
        private String token;
        /**
         * Left at 0 if never set, since it is a primitive.
         */
        private long tokenExpirationMinute;

        SignupServerRequestBuilder() {
        }

        public SignupServerRequestBuilder username(final String username) {
            this.username = username;
            return this;
        }

        public SignupServerRequestBuilder email(final String email) {
            this.email = email;
            return this;
        }

        public SignupServerRequestBuilder password1(final String password1) {
            this.password1 = password1;
            return this;
        }

        public SignupServerRequestBuilder token(final String token) {
            this.token = token;
            return this;
        }

        public SignupServerRequestBuilder tokenExpirationMinute(final long tokenExpirationMinute) {
            this.tokenExpirationMinute = tokenExpirationMinute;
            return this;
        }

        public SignupServerRequest build() {
            // Argument order must match the constructor: username, email, password1, token,
            // expiration.
            return new SignupServerRequest(this.username, this.email, this.password1, this.token, this.tokenExpirationMinute);
        }

        public String toString() {
            return "SignupServerRequest.SignupServerRequestBuilder(username=" + this.username + ", email=" + this.email + ", password1=" + this.password1 + ", token=" + this.token + ", tokenExpirationMinute=" + this.tokenExpirationMinute + ")";
        }
    }
}
