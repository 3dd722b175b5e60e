/*
 * Print submission bound through setters and checked by Bean Validation. The format must be
 * non-empty, copies must be at least 1, the file list must be non-null, and printerId, when given,
 * must be positive. The Schema annotations describe these rules for the API documentation, while
 * the validation annotations enforce them. PrintoutHelper reads the getters to build the options
 * but not the files, which PrintoutService.savePrintout receives as a separate argument.
 */
package com.obvaren.gespage.printout.web.dtos;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.AssertTrue;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.springframework.web.multipart.MultipartFile;

public class SubmittedPrintoutRequest {

    @Schema(description = "ID of the printer. Must be positive if not null.",
            requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    private Long printerId;

    /**
     * As a primitive, this flag becomes false when the request omits it.
     */
    @Schema(description = "Indicates if the print should be in color.",
            requiredMode = Schema.RequiredMode.REQUIRED)
    private boolean color;

    /**
     * As with color, an omitted value binds as false, which PrintoutHelper then turns into "none".
     */
    @Schema(description = "Indicates if the print should be duplex.",
            requiredMode = Schema.RequiredMode.REQUIRED)
    private boolean duplex;

    @Schema(description = "Page orientation: false=Portrait, true=Landscape, null=Auto",
            requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    private Boolean landscape;

    /**
     * Rejects both null and "". "AUTO" is an accepted value.
     */
    @NotEmpty
    @Schema(description = "Format of the print document, can be AUTO",
            requiredMode = Schema.RequiredMode.REQUIRED)
    private String format;

    @Schema(description = "Page ranges to print. If null, all pages will be printed.",
            requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    private String selectedPages;

    /**
     * An omitted value stays 0 and so fails this check.
     */
    @Min(1)
    @Schema(description = "Number of copies.", requiredMode = Schema.RequiredMode.REQUIRED)
    private int copies;

    @Schema(description = "If true, the document will be scaled to fit the specified format " +
            "unless set to AUTO.", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    private Boolean fitToPage;

    /**
     * An empty list passes; only a missing list fails.
     */
    @NotNull
    @Schema(description = "List of files to be printed.", requiredMode = Schema.RequiredMode.REQUIRED)
    private List<MultipartFile> files;

    /**
     * This getter-style method is validated as a boolean property that must be true. Example:
     * printerId 0 or -3 fails, while null or 7 passes.
     */
    @AssertTrue(message = "printerId must be positive if not null")
    private boolean isPrinterIdValid() {
        return printerId == null || printerId > 0;
    }

    public Long getPrinterId() {
        return printerId;
    }

    public boolean isColor() {
        return color;
    }

    public boolean isDuplex() {
        return duplex;
    }

    public Boolean getLandscape() {
        return landscape;
    }

    public String getFormat() {
        return format;
    }

    public String getSelectedPages() {
        return selectedPages;
    }

    public int getCopies() {
        return copies;
    }

    public Boolean getFitToPage() {
        return fitToPage;
    }

    public List<MultipartFile> getFiles() {
        return files;
    }

    public void setPrinterId(Long printerId) {
        this.printerId = printerId;
    }

    public void setColor(boolean color) {
        this.color = color;
    }

    public void setDuplex(boolean duplex) {
        this.duplex = duplex;
    }

    public void setLandscape(Boolean landscape) {
        this.landscape = landscape;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setSelectedPages(String selectedPages) {
        this.selectedPages = selectedPages;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public void setFitToPage(Boolean fitToPage) {
        this.fitToPage = fitToPage;
    }

    public void setFiles(List<MultipartFile> files) {
        this.files = files;
    }

}
