/*
 * Serves the printer routes under /api/v1/printers by passing each request to PrinterService: the
 * full list, a paged and name-filtered list for the signed-in user, one printer's settings and the
 * default printer.
 */
package com.obvaren.gespage.printer.web.controllers;

import com.obvaren.gespage.printer.services.PrinterService;
import com.obvaren.gespage.printer.web.dtos.PrinterPayload;
import com.obvaren.gespage.printer.web.dtos.PrinterSettingsPayload;

import java.security.Principal;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/printers")
public class PrinterController {

	private final PrinterService printerService;

	public PrinterController(PrinterService printerService) {
		this.printerService = printerService;
	}

	/**
	 * Takes no user, so every caller gets the same list.
	 */
	@GetMapping
	public List<PrinterPayload> getPrinters() {
		return printerService.getPrinters();
	}

	/**
	 * The signed-in user's printers whose name holds printerName, one page of them.
	 */
	@GetMapping("/me")
	public Page<PrinterPayload> getUserMobilePrinters(Principal principal, @RequestParam String printerName,
			@RequestParam int page, @RequestParam int size, @RequestParam Sort.Direction sortOrder) {
		// All four parameters are required; page is a zero-based index and sortOrder must name a
		// Sort.Direction constant such as DESC.
		return printerService.getUserMobilePrinters(principal.getName(), printerName, page, size, sortOrder);
	}

	@GetMapping("/{printerId}/settings")
	public PrinterSettingsPayload getPrinterSettings(@PathVariable String printerId) {
		// printerId stays a String; an unknown id reaches the caller as 404.
		return printerService.getPrinterSettings(printerId);
	}

	@GetMapping("/default")
	public PrinterPayload getDefaultPrinter() {
		// Takes no user either, so the default is the same for every caller.
		return printerService.getDefaultPrinter();
	}
}
