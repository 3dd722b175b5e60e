/*
 * Serves the signed-in user's print queue, passing the Principal's name with every call to
 * PrintoutService. Uploads are bound from a multipart form, validated, turned into submitted
 * printouts by PrintoutHelper and saved together with the raw files. Release and delete take the
 * ids of the printouts to act on.
 */
package com.obvaren.gespage.printout.web.controllers;

import com.obvaren.gespage.authentication.enumerations.ClientType;
import com.obvaren.gespage.printout.services.PrintoutService;
import com.obvaren.gespage.printout.tools.PrintoutHelper;
import com.obvaren.gespage.printout.web.dtos.PrintoutListRequest;
import com.obvaren.gespage.printout.web.dtos.PrintoutPayload;
import com.obvaren.gespage.printout.web.dtos.SubmittedPrintoutPayload;
import com.obvaren.gespage.printout.web.dtos.SubmittedPrintoutRequest;

import java.security.Principal;
import java.util.List;

import javax.validation.Valid;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The signed-in user's print queue.
 */
@RestController
@RequestMapping("/api/v1/printouts/me")
public class PrintoutController {

    private final PrintoutService printoutService;

    public PrintoutController(PrintoutService printoutService) {
        this.printoutService = printoutService;
    }

    @GetMapping
    public List<PrintoutPayload> getUserPrintouts(Principal principal, @RequestParam ClientType clientType) {
        // clientType is required and binds to the ClientType enum; the mobile app sends
        // APP_MOBILE.
        return printoutService.getUserPrintouts(principal.getName(), clientType);
    }

    /**
     * A multipart form: the print options as fields, and the files as "files".
     */
    @PostMapping(consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    public List<SubmittedPrintoutPayload> savePrintout(Principal principal,
                                                       @Valid @ModelAttribute SubmittedPrintoutRequest request) {
        // The user's name is used twice: to build the printout records from the form's options,
        // then to save them with the files. A form refused on its options, such as copies 0 or no
        // format, answers 400.
        return printoutService.savePrintout(principal.getName(),
                PrintoutHelper.getSubmittedPrintouts(principal.getName(), request), request.getFiles());
    }

    /**
     * printerId comes as a query parameter and the printout ids in the JSON body; a release the
     * user's credit cannot pay answers 403.
     */
    @PostMapping("/release")
    public String releasePrintout(Principal principal, @RequestParam String printerId,
                                  @RequestBody PrintoutListRequest printoutList) {
        return printoutService.releasePrintout(principal.getName(), printerId, printoutList);
    }

    @DeleteMapping
    public String deletePrintout(Principal principal, @RequestParam List<Long> printoutIdsList) {
        // The ids come as one query parameter, such as printoutIdsList=7, bound as a list of Long.
        return printoutService.deletePrintout(principal.getName(), printoutIdsList);
    }
}
