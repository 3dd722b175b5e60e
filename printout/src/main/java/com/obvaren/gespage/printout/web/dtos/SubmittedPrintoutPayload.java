/*
 * Builder-made record of one saved printout: its ID, file name and date.
 */
package com.obvaren.gespage.printout.web.dtos;

import java.util.Date;

import lombok.Builder;
import lombok.Getter;

@Builder
public class SubmittedPrintoutPayload {

    @Getter
    private Long printoutId;
    @Getter
    private String fileName;
    @Getter
    private Date date;
}
