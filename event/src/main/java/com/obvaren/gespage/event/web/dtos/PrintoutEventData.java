/*
 * State of one print job pushed to one client kind of a user, built with Lombok's builder and
 * serialized without its null fields.
 */
package com.obvaren.gespage.event.web.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrintoutEventData {
    private Long id;
    private String status;
    private String fileName;
    private String date;
    private Integer price;
    private Integer bwPages;
    private Integer colorPages;
    private String format;
    private Boolean duplex;
    private String causeDelete;

    @Override
    public String toString() {
        // toString returns the JSON form through a fresh ObjectMapper, which reads the getters and
        // honours NON_NULL; if serialization fails it falls back to key=value text listing every
        // field except causeDelete.
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            return "{id=" + id + ", status=" + status + ", fileName=" + fileName + ", date=" + date +
                    ", price=" + price + ", bwPages=" + bwPages + ", colorPages=" + colorPages +
                    ", duplex=" + duplex + ", format=" + format + "}";
        }
    }
}
