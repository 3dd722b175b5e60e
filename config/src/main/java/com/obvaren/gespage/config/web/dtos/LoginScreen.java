/*
 * Carries the login screen options as read-only properties: login mode, SSO type, and whether the
 * sign-up and password reset options are shown. When written to JSON, null and empty-string values
 * are left out.
 */
package com.obvaren.gespage.config.web.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class LoginScreen {
  private String loginMode;
  private String ssoType;
  private boolean showSignUp;
  private boolean showPasswordReset;

  public String getLoginMode() {
    return loginMode;
  }

  public String getSsoType() {
    return ssoType;
  }

  public boolean isShowSignUp() {
    return showSignUp;
  }

  public boolean isShowPasswordReset() {
    return showPasswordReset;
  }
}
