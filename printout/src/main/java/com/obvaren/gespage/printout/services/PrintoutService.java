/*
 * Thin service layer over PrintoutRestClient: each method passes its arguments straight to one
 * client call and returns that call's result unchanged, with no checks of its own. The injected
 * client is the only state. Saving takes the uploaded files as a separate argument next to the
 * options. Exceptions raised by the client reach the caller as they are.
 */
package com.obvaren.gespage.printout.services;

import com.obvaren.gespage.authentication.enumerations.ClientType;
import com.obvaren.gespage.printout.web.dtos.PrintoutListRequest;
import com.obvaren.gespage.printout.web.dtos.PrintoutPayload;
import com.obvaren.gespage.printout.web.dtos.SubmittedPrintoutOption;
import com.obvaren.gespage.printout.web.dtos.SubmittedPrintoutPayload;
import com.obvaren.gespage.web.clients.PrintoutRestClient;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class PrintoutService {

    private final PrintoutRestClient printoutClient;

    public PrintoutService(PrintoutRestClient printoutClient) {
        this.printoutClient = printoutClient;
    }

    public List<PrintoutPayload> getUserPrintouts(String owner, ClientType clientType){
        return printoutClient.getAllByUsername(owner, clientType);
    }

    public List<SubmittedPrintoutPayload> savePrintout(String username,
                                                       SubmittedPrintoutOption submittedPrintoutOptions,
                                                       List<MultipartFile> files){

        return printoutClient.savePrintout(username, submittedPrintoutOptions, files);
    }

    public String releasePrintout(String user, String printerId, PrintoutListRequest printoutList) {
        // The client takes the ID list first and then user and printer ID, unlike this method's
        // own parameter order.
        return printoutClient.releasePrintout(printoutList, user, printerId);
    }

    public String deletePrintout(String user, List<Long> printoutIdsList) {
        return printoutClient.deletePrintout(user, printoutIdsList);
    }
}
