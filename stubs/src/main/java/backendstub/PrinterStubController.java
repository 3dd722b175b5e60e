// Stand-in for the back-end servers of the gateway, for running and testing it on one machine.
package backendstub;

import backendstub.StubStore.AccountingLine;
import backendstub.StubStore.Printer;
import backendstub.StubStore.Printout;
import backendstub.StubStore.User;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the back-end's printer server (under /printer) and printout server (under
 * /printout): the print queue of each user, priced per page and paid from the user's credit when
 * released to a printer.
 */
@RestController
public class PrinterStubController {

    private final StubStore store;

    public PrinterStubController(StubStore store) {
        this.store = store;
    }

    /** The options of an upload, as the gateway sends them. */
    public record PrintoutOption(Long printerId, boolean color, String duplex, Boolean landscape, String format,
                                 String selectedPages, int copies, Boolean fitToPage) { }

    public record ReleaseRequest(List<Long> printouts) { }

    @GetMapping("/printer/printers")
    public List<Map<String, Object>> getPrinters() {
        return store.printers.stream().map(this::payload).toList();
    }

    @GetMapping("/printer/printers/me")
    public Map<String, Object> getUserPrinters(@RequestParam String username, @RequestParam String printerName,
                                               @RequestParam int page, @RequestParam int size,
                                               @RequestParam String sortOrder) {
        store.user(username);
        Comparator<Printer> byName = Comparator.comparing(p -> p.printerName.toLowerCase());
        List<Map<String, Object>> all = store.printers.stream()
                .filter(p -> p.printerName.toLowerCase().contains(printerName.toLowerCase()))
                .sorted("DESC".equals(sortOrder) ? byName.reversed() : byName)
                .map(this::payload).toList();
        return page(all, page, size);
    }

    @GetMapping("/printer/printers/{printerId}/settings")
    public JsonNode getPrinterSettings(@PathVariable String printerId) {
        return store.printer(printerId).settings;
    }

    @GetMapping("/printer/printers/default")
    public Map<String, Object> getDefaultPrinter() {
        return store.printers.stream().filter(p -> p.isDefault).findFirst().map(this::payload)
                .orElseThrow(() -> new StubException(404, "No default printer"));
    }

    @GetMapping("/printout/users/{username}/printouts")
    public List<Map<String, Object>> getPrintouts(@PathVariable String username, @RequestParam String clientType) {
        return store.printouts.values().stream().filter(p -> p.owner().equals(username))
                .sorted(Comparator.comparing(Printout::id)).map(p -> {
                    Map<String, Object> payload = new LinkedHashMap<>();
                    payload.put("printoutId", p.id());
                    payload.put("fileName", p.fileName());
                    payload.put("bwPages", p.color() ? 0 : p.pages() * p.copies());
                    payload.put("colorPages", p.color() ? p.pages() * p.copies() : 0);
                    payload.put("price", price(p));
                    payload.put("date", p.date().toString());
                    payload.put("status", "PENDING");
                    payload.put("format", p.format());
                    payload.put("duplex", p.duplex());
                    payload.put("fullUsername", store.user(username).fullName);
                    return payload;
                }).toList();
    }

    @PostMapping("/printout/users/{username}/printouts")
    public List<Map<String, Object>> savePrintouts(@PathVariable String username,
                                                   @RequestPart("printoutOption") PrintoutOption option,
                                                   @RequestPart("files") List<MultipartFile> files) throws IOException {
        store.user(username);
        List<Map<String, Object>> saved = new ArrayList<>();
        for (MultipartFile file : files) {
            Printout printout = new Printout(store.ids.incrementAndGet(), username, file.getOriginalFilename(),
                    LocalDateTime.now(), countPages(file), option.color(), !"none".equals(option.duplex()),
                    option.format(), option.copies());
            store.printouts.put(printout.id(), printout);
            saved.add(Map.of("printoutId", printout.id(), "fileName", printout.fileName(),
                    "date", printout.date().toString()));
        }
        return saved;
    }

    /**
     * Prints the printouts on the printer: all or none, refused when the user's credit is short.
     */
    @PostMapping("/printout/users/{username}/printouts/release")
    public String release(@PathVariable String username, @RequestParam String printerId,
                          @RequestBody ReleaseRequest request) {
        Printer printer = store.printer(printerId);
        User user = store.user(username);
        List<Printout> printouts = request.printouts().stream().map(id -> printout(username, id)).toList();
        synchronized (store) {
            int total = printouts.stream().mapToInt(this::price).sum();
            if (total > user.credit) {
                throw new StubException(403, "Not enough credit: " + total + " needed, " + user.credit + " left");
            }
            user.credit -= total;
            for (Printout p : printouts) {
                store.printouts.remove(p.id());
                store.accountingLines.add(new AccountingLine(username, LocalDateTime.now(), p.format(),
                        p.pages() * p.copies(), p.color(), p.duplex(), price(p), printer.printerName));
            }
        }
        return printouts.size() + " printout(s) released on " + printer.printerName;
    }

    @DeleteMapping("/printout/users/{username}/printouts")
    public String delete(@PathVariable String username, @RequestParam List<Long> printoutIdsList) {
        printoutIdsList.forEach(id -> store.printouts.remove(printout(username, id).id()));
        return printoutIdsList.size() + " printout(s) deleted";
    }

    /** One page of a list, as the back-end's paged answers: content, page, size, totalElements. */
    static Map<String, Object> page(List<?> all, int page, int size) {
        int from = Math.min(page * size, all.size());
        return Map.of("content", all.subList(from, Math.min(from + size, all.size())), "page", page,
                "size", size, "totalElements", all.size());
    }

    private Printout printout(String username, Long id) {
        Printout printout = store.printouts.get(id);
        if (printout == null || !printout.owner().equals(username)) {
            throw new StubException(404, "Printout not found: " + id);
        }
        return printout;
    }

    private int price(Printout p) {
        int perPage = store.data.at(p.color() ? "/prices/colorPage" : "/prices/bwPage").asInt();
        return p.pages() * p.copies() * perPage;
    }

    /** A PDF's pages; any other file counts as one page. */
    private static int countPages(MultipartFile file) throws IOException {
        try (InputStream in = file.getInputStream(); PDDocument pdf = PDDocument.load(in)) {
            return pdf.getNumberOfPages();
        } catch (IOException notPdf) {
            return 1;
        }
    }

    private Map<String, Object> payload(Printer printer) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("printerId", printer.printerId);
        payload.put("printerName", printer.printerName);
        payload.put("printerStatus", printer.printerStatus);
        payload.put("printerLocations", printer.printerLocations);
        return payload;
    }
}
