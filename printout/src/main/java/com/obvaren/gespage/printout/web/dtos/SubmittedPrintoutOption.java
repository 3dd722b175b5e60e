/*
 * Print settings built by PrintoutHelper and handed to the printout client. Values are set only
 * through the builder.
 */
package com.obvaren.gespage.printout.web.dtos;

import lombok.Builder;
import lombok.Getter;

@Builder
public class SubmittedPrintoutOption {
    @Getter
    private Long printerId;
    @Getter
    private boolean color;
    /**
     * PrintoutHelper sets this to "long" or "none".
     */
    @Getter
    private String duplex;
    @Getter
    private Boolean landscape;
    @Getter
    private String format;
    @Getter
    private String selectedPages;
    @Getter
    private int copies;
    @Getter
    private Boolean fitToPage;
}
