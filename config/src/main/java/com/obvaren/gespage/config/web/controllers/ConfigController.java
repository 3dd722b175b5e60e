/*
 * Serves read-only config routes under /api/v1/configs, each passing straight through to
 * ConfigService: the general config, the settings of one service by id, and the webshop's items.
 */
package com.obvaren.gespage.config.web.controllers;

import com.obvaren.gespage.config.services.ConfigService;
import com.obvaren.gespage.config.web.dtos.ConfigResponse;
import com.obvaren.gespage.config.web.dtos.WebshopItemsResponse;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/configs")
public class ConfigController {
  private final ConfigService configService;

  public ConfigController(ConfigService configService) {
    this.configService = configService;
  }

  @GetMapping
  public ConfigResponse getConfig() {
    return configService.getConfig();
  }

  /**
   * The service's settings, passed on as the JSON text that the config server gives.
   */
  @GetMapping(value = "/services/{serviceId}", produces = MediaType.APPLICATION_JSON_VALUE)
  public String getService(@PathVariable String serviceId) {
    // A String return with a JSON produces type is written as is, so the config server's JSON text
    // is not quoted into a JSON string a second time.
    return configService.getService(serviceId);
  }

  @GetMapping("/webshop/items")
  public WebshopItemsResponse getWebshopItems() {
    return configService.getWebshopItems();
  }
}
