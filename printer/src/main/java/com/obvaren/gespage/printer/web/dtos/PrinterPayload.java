/*
 * Immutable printer description returned by the remote endpoints. Outside this package it is
 * created through its Lombok builder, since the all-args constructor is package-private.
 */
package com.obvaren.gespage.printer.web.dtos;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(builderClassName = "PrinterPayloadBuilder")
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class PrinterPayload {
	private final String printerId;

	private final String printerName;

	private final Integer printerStatus;

	private final String printerLocations;
}
