/*
 * Passes calls through to the Feign printer client and returns most replies unchanged. The paged
 * mobile-printer reply is the one exception: it is rebuilt as a Spring Data Page.
 */
package com.obvaren.gespage.printer.services;

import com.obvaren.gespage.printer.web.dtos.PagedResponse;
import com.obvaren.gespage.printer.web.dtos.PrinterPayload;
import com.obvaren.gespage.printer.web.dtos.PrinterSettingsPayload;
import com.obvaren.gespage.web.clients.PrinterRestClient;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class PrinterService {

	private final PrinterRestClient printerClient;

	public PrinterService(PrinterRestClient printerClient) {
		this.printerClient = printerClient;
	}

	public List<PrinterPayload> getPrinters(){
		return printerClient.getPrinters();
	}

	public Page<PrinterPayload> getUserMobilePrinters(String username, String printerNameFilter, int page,
			int size, Sort.Direction sortOrder) {
		PagedResponse<PrinterPayload> response = printerClient.getUserMobilePrinters(username,
				printerNameFilter, page, size, sortOrder);

		// Page number and size come from the reply, not from the arguments, so the Page reflects
		// what the remote side actually served.
		PageRequest pageRequest = PageRequest.of(response.getPage(), response.getSize());

		// The remote total lets Page compute the page count; for example, 45 elements at size 20
		// give 3 pages.
		return new PageImpl<>(response.getContent(), pageRequest, response.getTotalElements());
	}

	public PrinterSettingsPayload getPrinterSettings(String printerId){
		return printerClient.getPrinterSettings(printerId);
	}

	public PrinterPayload getDefaultPrinter() {
		return printerClient.getDefaultPrinter();
	}
}
