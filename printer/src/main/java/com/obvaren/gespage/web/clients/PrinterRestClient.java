/*
 * Feign client for the remote printer service, with its base URL taken from the
 * gespage.printerService.url property. Each method issues one GET request. PrinterErrorDecoder is
 * given as the client configuration, so 400 and 404 replies become ResponseStatusException and
 * other errors go to Feign's default decoder.
 */
package com.obvaren.gespage.web.clients;

import com.obvaren.gespage.printer.exceptions.PrinterErrorDecoder;
import com.obvaren.gespage.printer.web.dtos.PagedResponse;
import com.obvaren.gespage.printer.web.dtos.PrinterPayload;
import com.obvaren.gespage.printer.web.dtos.PrinterSettingsPayload;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "printerService", url = "${gespage.printerService.url}", configuration = PrinterErrorDecoder.class)
public interface PrinterRestClient {
	/**
	 * Returns the whole printer list as one unpaged JSON array.
	 */
	@GetMapping(value = "/printers")
	List<PrinterPayload> getPrinters();

	/**
	 * The name filter is sent as the printerName query parameter rather than under its Java name;
	 * page, size and sortOrder travel as plain query values.
	 */
	@GetMapping(value = "/printers/me")
	PagedResponse<PrinterPayload> getUserMobilePrinters(@RequestParam String username,
			@RequestParam(value = "printerName") String printerNameFilter,
			@RequestParam int page, @RequestParam int size, @RequestParam Sort.Direction sortOrder);

	@GetMapping(value = "/printers/{printerId}/settings")
	PrinterSettingsPayload getPrinterSettings(@PathVariable String printerId);

	@GetMapping(value = "/printers/default")
	PrinterPayload getDefaultPrinter();
}
