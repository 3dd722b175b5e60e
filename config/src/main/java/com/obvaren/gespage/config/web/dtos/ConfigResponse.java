package com.obvaren.gespage.config.web.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ConfigResponse {
  private String termsConditionsUrl;
  private String privacyPolicyUrl;
  private String tcVersion;
  private String locale;
  private String userLocale;
  private MediaFile logoFile;
  private String copyright;
  private String fullVersion;
  private String currency;
  /**
   * Boxed, so an unset scale factor is null and dropped from JSON rather than sent as 0.
   */
  private Integer scaleFactor;
  /**
   * Primitive, so it is never null and always appears in JSON, as false when the builder did not
   * set it.
   */
  private boolean creditColorEnabled;
  /**
   * A primitive int: if the builder leaves it unset it is 0, not absent, so a 0 here cannot be
   * told apart from a missing setting.
   */
  private int maxUploadFileSizeMB;
  private News news;
  private LoginScreen loginScreen;
  private Webshop webshop;
  private boolean creditEventEnabled;

  /**
   * Any builder argument left unset takes its type's default, so it becomes null, false or 0.
   */
  @Builder
  ConfigResponse(final String termsConditionsUrl, final String privacyPolicyUrl,
                 final String tcVersion, final String locale,
                 final String userLocale, final MediaFile logoFile,
                 final String copyright, final String fullVersion,
                 final String currency, final Integer scaleFactor,
                 final boolean creditColorEnabled, final int maxUploadFileSizeMB,
                 final News news, final LoginScreen loginScreen,
                 final Webshop webshop, final boolean creditEventEnabled) {
    this.termsConditionsUrl = termsConditionsUrl;
    this.privacyPolicyUrl = privacyPolicyUrl;
    this.tcVersion = tcVersion;
    this.locale = locale;
    this.userLocale = userLocale;
    this.logoFile = logoFile;
    this.copyright = copyright;
    this.fullVersion = fullVersion;
    this.currency = currency;
    this.scaleFactor = scaleFactor;
    this.creditColorEnabled = creditColorEnabled;
    this.maxUploadFileSizeMB = maxUploadFileSizeMB;
    this.news = news;
    this.loginScreen = loginScreen;
    this.webshop = webshop;
    this.creditEventEnabled = creditEventEnabled;
  }

  public String getTermsConditionsUrl() {
    return termsConditionsUrl;
  }

  public String getPrivacyPolicyUrl() {
    return privacyPolicyUrl;
  }

  public String getTcVersion() {
    return tcVersion;
  }

  public String getLocale() {
    return locale;
  }

  public String getUserLocale() {
    return userLocale;
  }

  public MediaFile getLogoFile() {
    return logoFile;
  }

  public String getCopyright() {
    return copyright;
  }

  public String getFullVersion() {
    return fullVersion;
  }

  public String getCurrency() {
    return currency;
  }

  public Integer getScaleFactor() {
    return scaleFactor;
  }

  public boolean isCreditColorEnabled() {
    return creditColorEnabled;
  }

  public int getMaxUploadFileSizeMB() {
    return maxUploadFileSizeMB;
  }

  public News getNews() {
    return news;
  }

  public LoginScreen getLoginScreen() {
    return loginScreen;
  }

  public Webshop getWebshop() {
    return webshop;
  }

  public boolean isCreditEventEnabled() {
    return creditEventEnabled;
  }
}
