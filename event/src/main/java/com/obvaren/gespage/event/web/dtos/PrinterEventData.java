/*
 * Printer state change broadcast to all users; Lombok adds a builder and getters, and toString
 * shows the printer id and status.
 */
package com.obvaren.gespage.event.web.dtos;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class PrinterEventData {
    private String id;

    private Integer status;

    @Override
    public String toString() {
        return "{printerId=" + id + ", printerStatus=" + status + "}";
    }
}
