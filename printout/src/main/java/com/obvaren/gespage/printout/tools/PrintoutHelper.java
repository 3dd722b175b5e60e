/*
 * Maps an incoming print request onto the option object sent to the printout client. The request's
 * files are not copied into it.
 */
package com.obvaren.gespage.printout.tools;

import com.obvaren.gespage.printout.web.dtos.SubmittedPrintoutOption;
import com.obvaren.gespage.printout.web.dtos.SubmittedPrintoutRequest;

public class PrintoutHelper {
    public static SubmittedPrintoutOption getSubmittedPrintouts(
            String username,
            SubmittedPrintoutRequest submittedPrintoutRequest){

        return SubmittedPrintoutOption.builder()
            .color(submittedPrintoutRequest.isColor())
            .copies(submittedPrintoutRequest.getCopies())
            .duplex(submittedPrintoutRequest.isDuplex()? "long" : "none")
            .format(submittedPrintoutRequest.getFormat())
            .landscape(submittedPrintoutRequest.getLandscape())
            .selectedPages(submittedPrintoutRequest.getSelectedPages())
            .printerId(submittedPrintoutRequest.getPrinterId())
            .fitToPage(submittedPrintoutRequest.getFitToPage())
            .build();
    }
}
