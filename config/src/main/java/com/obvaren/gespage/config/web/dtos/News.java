/*
 * Groups the news section's optional image and text files. Any that are null are omitted from
 * JSON.
 */
package com.obvaren.gespage.config.web.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class News {
  private MediaFile imageFile;
  private MediaFile textFile;

  public MediaFile getImageFile() {
    return imageFile;
  }

  public MediaFile getTextFile() {
    return textFile;
  }
}
