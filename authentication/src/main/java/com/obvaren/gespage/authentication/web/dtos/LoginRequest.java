/*
 * Login body whose three fields are all optional, so one class covers several forms of login.
 * GespageAuthenticationProvider fills either printCode alone or username and password.
 * AuthenticationService.loadUserFromSSO sends a username with neither password nor print code.
 * Instances come from the builder, since the constructor is package-private, and can be altered
 * afterwards through the setters.
 */
package com.obvaren.gespage.authentication.web.dtos;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Login request payload.")
public class LoginRequest {

    /**
     * The schema annotations only document fields and examples for the API description. No field
     * is marked required, so this class does not check which combination of fields is valid.
     */
    @JsonProperty(required = false)
    @Schema(description = "Username for authentication", example = "user123", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    private String username;

    @JsonProperty(required = false)
    @Schema(description = "Password for authentication", example = "Password@!123", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    private String password;

    @JsonProperty(required = false)
    @Schema(description = "Print code for authentication", example = "123456", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    private String printCode;

    /**
     * Arguments map positionally to username, password and printCode, and build passes them in
     * that same order.
     */
    LoginRequest(final String username, final String password, final String printCode) {
        this.username = username;
        this.password = password;
        this.printCode = printCode;
    }

    public static LoginRequestBuilder builder() {
        return new LoginRequestBuilder();
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPrintCode() {
        return this.printCode;
    }

    @JsonProperty(
            required = false
    )
    public void setUsername(final String username) {
        this.username = username;
    }

    @JsonProperty(
            required = false
    )
    public void setPassword(final String password) {
        this.password = password;
    }

    @JsonProperty(
            required = false
    )
    public void setPrintCode(final String printCode) {
        this.printCode = printCode;
    }

    public static class LoginRequestBuilder {
        private String username;
        private String password;
        private String printCode;

        LoginRequestBuilder() {
        }

        @JsonProperty(
                required = false
        )
        public LoginRequestBuilder username(final String username) {
            this.username = username;
            return this;
        }

        @JsonProperty(
                required = false
        )
        public LoginRequestBuilder password(final String password) {
            this.password = password;
            return this;
        }

        @JsonProperty(
                required = false
        )
        public LoginRequestBuilder printCode(final String printCode) {
            this.printCode = printCode;
            return this;
        }

        /**
         * Builder fields that were never set stay null, which is how the print-code form leaves
         * username and password empty.
         */
        public LoginRequest build() {
            return new LoginRequest(this.username, this.password, this.printCode);
        }

        public String toString() {
            return "LoginRequest.LoginRequestBuilder(username=" + this.username + ", password=" + this.password + ", printCode=" + this.printCode + ")";
        }
    }
}
