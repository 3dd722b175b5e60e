/*
 * Carries the webshop items together with the currency their costs are shown in. Unlike the other
 * responses it has setters, so it is filled one property at a time.
 */
package com.obvaren.gespage.config.web.dtos;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(description = "Response containing webshop items and related currency information.")
public class WebshopItemsResponse {
  @Schema(description = "The ISO 4217 currency code used for displaying item costs (e.g., EUR, USD).",
      example = "EUR")
  private String costCurrency;

  @Schema(description = "List of available items in the webshop.")
  private List<WebshopItem> items;

  public String getCostCurrency() {
    return costCurrency;
  }

  public List<WebshopItem> getItems() {
    return items;
  }

  public void setCostCurrency(final String costCurrency) {
    this.costCurrency = costCurrency;
  }

  /**
   * Stores the given list reference itself, so a null list stays null.
   */
  public void setItems(final List<WebshopItem> items) {
    this.items = items;
  }

  /**
   * Cost and value are both longs in scaled units, so they hold whole numbers only. No scaling
   * happens here, and turning them into display amounts is left to callers.
   */
  public static class WebshopItem {
    @Schema(description = "Cost of the item in scaled Gespage units")
    private long cost;

    @Schema(description = "Value of the item in scaled Gespage units")
    private long value;

    public long getCost() {
      return cost;
    }

    public long getValue() {
      return value;
    }

    public void setCost(final long cost) {
      this.cost = cost;
    }

    public void setValue(final long value) {
      this.value = value;
    }
  }
}
