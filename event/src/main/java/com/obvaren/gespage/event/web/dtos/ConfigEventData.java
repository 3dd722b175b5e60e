/*
 * Config change payload with a support email and paper formats; null fields are left out of JSON,
 * and toString joins the formats, e.g. ["A4","A3"] gives "A4,A3", null gives "".
 */
package com.obvaren.gespage.event.web.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConfigEventData {

    private String supportEmail;

    private String[] paperFormats;

    @Override
    public String toString() {
        String formats = paperFormats == null? "" : String.join(",", paperFormats);
        return "{supportEmail=" + supportEmail + ", paperFormats=" + formats +"}";
    }
}
