/*
 * Pairs a media file name with an optional HATEOAS link. A null link adds nothing, so the file
 * then carries no links at all.
 */
package com.obvaren.gespage.config.web.dtos;

import java.util.Objects;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.RepresentationModel;

public class MediaFile extends RepresentationModel<MediaFile> {
  private String name;

  public MediaFile(String name, Link link) {
    this.name = name;
    if (Objects.nonNull(link)) {
      super.add(link);
    }
  }

  public String getName() {
    return name;
  }
}
