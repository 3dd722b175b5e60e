/*
 * Declares a Feign HTTP client for the printout service, with its base URL read from a property.
 * Each method maps a per-user printout endpoint: list, upload, release to a printer, and delete.
 * Error responses go through PrintoutErrorDecoder.
 */
package com.obvaren.gespage.web.clients;

import static org.springframework.http.MediaType.MULTIPART_FORM_DATA_VALUE;

import com.obvaren.gespage.authentication.enumerations.ClientType;
import com.obvaren.gespage.printout.exceptions.PrintoutErrorDecoder;
import com.obvaren.gespage.printout.web.dtos.PrintoutListRequest;
import com.obvaren.gespage.printout.web.dtos.PrintoutPayload;
import com.obvaren.gespage.printout.web.dtos.SubmittedPrintoutOption;
import com.obvaren.gespage.printout.web.dtos.SubmittedPrintoutPayload;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * Both configuration classes apply only to this client, so the JSON multipart writer does not
 * affect other Feign clients.
 */
@FeignClient(value = "printoutService", url = "${gespage.printoutService.url}", configuration = {PrintoutErrorDecoder.class, FileUploadServiceClient.MultipartSupportConfig.class})
public interface PrintoutRestClient {

  // The unnamed clientType parameter takes its query name from the Java parameter name.
  @GetMapping("/users/{username}/printouts")
  List<PrintoutPayload> getAllByUsername(@PathVariable("username") String username, @RequestParam ClientType clientType);

  // The printoutOption part is written as JSON by JsonFormWriter, and every file is sent under the
  // shared files part name.
  @PostMapping(value = "/users/{username}/printouts", consumes = MULTIPART_FORM_DATA_VALUE, headers = "Content-Type=" + MULTIPART_FORM_DATA_VALUE)
  List<SubmittedPrintoutPayload> savePrintout(@PathVariable String username, @RequestPart("printoutOption") SubmittedPrintoutOption printoutOption, @RequestPart("files") List<MultipartFile> files);

  // The unannotated request list becomes the request body, while username and printerId go in the
  // path and query.
  @PostMapping("/users/{username}/printouts/release")
  String releasePrintout(PrintoutListRequest printoutListRequest, @PathVariable("username") String username, @RequestParam("printerId") String printerId);

  // The ids are sent as a query parameter named printoutIdsList, not in a body.
  @DeleteMapping("/users/{username}/printouts")
  String deletePrintout(@PathVariable("username") String username, @RequestParam("printoutIdsList") List<Long> printoutIds);
}
