/*
 * Holds four SSO-related URLs read by CasConfigService, which logs them and enables CAS only when
 * none is blank. The no-argument constructor and setters let it be filled field by field. Every
 * field is null until it is set.
 */
package com.obvaren.gespage.authentication.web.dtos;

public class AuthConfigResponse {
    private String uiCallbackURL;
    private String mobileGatewayCallbackURL;
    private String ssoLoginURL;
    private String ssoURLPrefix;

    public AuthConfigResponse() {
    }

    public String getUiCallbackURL() {
        return this.uiCallbackURL;
    }

    public String getMobileGatewayCallbackURL() {
        return this.mobileGatewayCallbackURL;
    }

    public String getSsoLoginURL() {
        return this.ssoLoginURL;
    }

    public String getSsoURLPrefix() {
        return this.ssoURLPrefix;
    }

    public void setUiCallbackURL(final String uiCallbackURL) {
        this.uiCallbackURL = uiCallbackURL;
    }

    public void setMobileGatewayCallbackURL(final String mobileGatewayCallbackURL) {
        this.mobileGatewayCallbackURL = mobileGatewayCallbackURL;
    }

    public void setSsoLoginURL(final String ssoLoginURL) {
        this.ssoLoginURL = ssoLoginURL;
    }

    public void setSsoURLPrefix(final String ssoURLPrefix) {
        this.ssoURLPrefix = ssoURLPrefix;
    }

}
