/*
 * Passes config, single-service and webshop item requests straight to the injected REST client and
 * returns its results unchanged. No caching, checks or mapping are added here.
 */
package com.obvaren.gespage.config.services;

import com.obvaren.gespage.config.web.dtos.ConfigResponse;
import com.obvaren.gespage.config.web.dtos.WebshopItemsResponse;
import com.obvaren.gespage.web.clients.ConfigRestClient;

import org.springframework.stereotype.Service;

@Service
public class ConfigService {
  private final ConfigRestClient configClient;

  public ConfigService(ConfigRestClient configClient) {
    this.configClient = configClient;
  }

  public ConfigResponse getConfig() {
    return configClient.getConfig();
  }

  /**
   * The service id is handed on as given, with no check for null or blank.
   */
  public String getService(String serviceId) {
    return configClient.getService(serviceId);
  }

  public WebshopItemsResponse getWebshopItems() {
    return configClient.getWebshopItems();
  }
}
