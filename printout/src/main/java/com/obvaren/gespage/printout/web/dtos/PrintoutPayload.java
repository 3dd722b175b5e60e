/*
 * Builder-made view of one printout's details for JSON output. Fields left null are omitted from
 * the JSON rather than written as null.
 */
package com.obvaren.gespage.printout.web.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import lombok.Builder;
import lombok.Getter;

@Builder
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrintoutPayload {

    @Getter
    private Long printoutId;
    @Getter
    private String fileName;
    @Getter
    private Integer bwPages;
    @Getter
    private Integer colorPages;
    @Getter
    private Integer price;
    @Getter
    private Date date;
    @Getter
    private String status;
    @Getter
    private String format;
    /**
     * This is a Boolean, unlike the "long"/"none" string held in SubmittedPrintoutOption.
     */
    @Getter
    private Boolean duplex;
    @Getter
    private String activity;
    @Getter
    private String department;
    @Getter
    private String sendingStation;
    @Getter
    private String fullUsername;

}
