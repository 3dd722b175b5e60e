/*
 * Mutable settings of one printer, read from the settings endpoint; unset boolean flags stay
 * false.
 */
package com.obvaren.gespage.printer.web.dtos;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PrinterSettingsPayload {
	private String name;

	private String format;

	private boolean color;

	private boolean duplex;

	private boolean fitToPage;

	private boolean forceSetting;

	private boolean hideSetting;
}
