/*
 * Request that AuthenticationService.passwordReset sends to the remote mail endpoint. It carries
 * the username looked up from the email, a temporary reset JWT and that token's lifetime in
 * minutes. Instances come from the builder; there are no setters, but the package-private fields
 * stay reachable within the package.
 */
package com.obvaren.gespage.authentication.web.dtos;

public class ResetPwdMailServerRequest {
    String username;
    String email;

    String token;
    /**
     * Whole minutes, truncated by TimeUnit.MILLISECONDS.toMinutes. A lifetime of 900000 ms gives
     * 15, while 90000 ms gives 1, so the stated time can be shorter than the token's real
     * lifetime.
     */
    long tokenExpirationMinute;

    ResetPwdMailServerRequest(final String username, final String email, final String token, final long tokenExpirationMinute) {
        this.username = username;
        this.email = email;
        this.token = token;
        this.tokenExpirationMinute = tokenExpirationMinute;
    }

    public static ResetPwdMailServerRequestBuilder builder() {
        return new ResetPwdMailServerRequestBuilder();
    }

    public String getUsername() {
        return this.username;
    }

    public String getEmail() {
        return this.email;
    }

    public String getToken() {
        return this.token;
    }

    public long getTokenExpirationMinute() {
        return this.tokenExpirationMinute;
    }

    public static class ResetPwdMailServerRequestBuilder {
        private String username;
        private String email;
        private String token;
        /**
         * A primitive long, so it is 0 if the builder never sets it.
         */
        private long tokenExpirationMinute;

        ResetPwdMailServerRequestBuilder() {
        }

        public ResetPwdMailServerRequestBuilder username(final String username) {
            this.username = username;
            return this;
        }

        public ResetPwdMailServerRequestBuilder email(final String email) {
            this.email = email;
            return this;
        }

        public ResetPwdMailServerRequestBuilder token(final String token) {
            this.token = token;
            return this;
        }

        public ResetPwdMailServerRequestBuilder tokenExpirationMinute(final long tokenExpirationMinute) {
            this.tokenExpirationMinute = tokenExpirationMinute;
            return this;
        }

        public ResetPwdMailServerRequest build() {
            return new ResetPwdMailServerRequest(this.username, this.email, this.token, this.tokenExpirationMinute);
        }

        public String toString() {
            return "ResetPwdMailServerRequest.ResetPwdMailServerRequestBuilder(username=" + this.username + ", email=" + this.email + ", token=" + this.token + ", tokenExpirationMinute=" + this.tokenExpirationMinute + ")";
        }
    }
}
