/*
 * Mutable printer record with the same four fields as PrinterPayload, plus Lombok getters,
 * setters, and no-arg and all-args constructors.
 */
package com.obvaren.gespage.printer.web.dtos;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class PrinterRequest {
	private String printerId;
	private String printerName;
	private Integer printerStatus;
	private String printerLocations;
}
