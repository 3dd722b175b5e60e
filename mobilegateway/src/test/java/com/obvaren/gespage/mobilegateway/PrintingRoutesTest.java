/*
 * Drives the print queue, printer and statistics routes over HTTP as a signed-in user. upload and
 * uploadStatus send the multipart shape the printout controller binds, built by form from PDFs
 * that pdf makes in memory with a chosen page count. queue lists the user's printouts for the
 * mobile client, and exchange sends any other call with the user's bearer headers. Printouts
 * uploaded in one test are released or deleted in it, and the statistics test signs in its own
 * user, dave, whose checks expect exactly that test's one release.
 */
package com.obvaren.gespage.mobilegateway;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Print queue, printers and the statistics that released printouts leave.
 */
class PrintingRoutesTest extends GatewayTestSupport {

    @Test
    void uploadListReleaseAndDeletePrintouts() throws IOException {
        HttpHeaders alice = signedIn("alice");
        // Two files in one upload come back as two saved printouts in the order sent, each with
        // its own printoutId.
        List<Map<String, Object>> saved = upload(alice, "1", "A4", "one.pdf", pdf(1), "two.pdf", pdf(2));
        assertThat(saved).extracting(p -> p.get("fileName")).containsExactly("one.pdf", "two.pdf");
        Object one = saved.get(0).get("printoutId");
        Object two = saved.get(1).get("printoutId");

        // The queue reports each file's black-and-white page count, matching what pdf made:
        // one.pdf has 1 page, two.pdf has 2.
        assertThat(queue(alice)).extracting(p -> p.get("fileName") + ":" + p.get("bwPages"))
                .contains("one.pdf:1", "two.pdf:2");
        // The release body lists printout ids; one is released on printer 1 and two deleted, and
        // afterwards neither is left in the queue.
        assertThat(exchange(HttpMethod.POST, "/api/v1/printouts/me/release?printerId=1",
                Map.of("printouts", List.of(one)), alice).getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(exchange(HttpMethod.DELETE, "/api/v1/printouts/me?printoutIdsList=" + two, null, alice)
                .getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(queue(alice)).extracting(p -> p.get("printoutId")).doesNotContain(one, two);

        // Copies of 0, and a form with no format field, are each refused with 400; uploadStatus
        // returns the status without asserting OK.
        assertThat(uploadStatus(alice, "0", "A4")).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(uploadStatus(alice, "1", null)).isEqualTo(HttpStatus.BAD_REQUEST);

        // bob's credit does not pay for one page
        HttpHeaders bob = signedIn("bob");
        // The upload itself succeeds for bob; only the release is refused, with 403 FORBIDDEN.
        Object bobs = upload(bob, "1", "A4", "one.pdf", pdf(1)).get(0).get("printoutId");
        assertThat(exchange(HttpMethod.POST, "/api/v1/printouts/me/release?printerId=1",
                Map.of("printouts", List.of(bobs)), bob).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
    }

    @Test
    void printersMineSettingsAndDefault() {
        HttpHeaders alice = signedIn("alice");
        // All three printers come back, in exactly this order.
        assertThat((List<Map<String, Object>>) exchange(HttpMethod.GET, "/api/v1/printers", null, alice).getBody())
                .extracting(p -> p.get("printerName")).containsExactly("Hall Color", "Office BW", "Office Plotter");

        // The page index is appended per request; the filter OFFICE matches both names written
        // Office.
        String mine = "/api/v1/printers/me?printerName=OFFICE&size=1&sortOrder=DESC&page=";
        // With size 1 and two matches, totalElements and totalPages are both 2; DESC puts Office
        // Plotter on page 0 and Office BW on page 1.
        Map<?, ?> first = (Map<?, ?>) exchange(HttpMethod.GET, mine + 0, null, alice).getBody();
        assertThat(first.get("totalElements")).isEqualTo(2);
        assertThat(first.get("totalPages")).isEqualTo(2);
        assertThat((List<Map<String, Object>>) first.get("content")).extracting(p -> p.get("printerName"))
                .containsExactly("Office Plotter");
        assertThat((List<Map<String, Object>>) ((Map<?, ?>) exchange(HttpMethod.GET, mine + 1, null, alice).getBody())
                .get("content")).extracting(p -> p.get("printerName")).containsExactly("Office BW");

        // Printer 3's settings are format A3 with hideSetting true, and the default printer's id
        // comes back as the string "1".
        assertThat((Map<String, Object>) exchange(HttpMethod.GET, "/api/v1/printers/3/settings", null, alice).getBody())
                .containsEntry("format", "A3").containsEntry("hideSetting", true);
        assertThat((Map<String, Object>) exchange(HttpMethod.GET, "/api/v1/printers/default", null, alice).getBody())
                .containsEntry("printerId", "1");
        // An unknown printer id answers 404.
        assertThat(exchange(HttpMethod.GET, "/api/v1/printers/9/settings", null, alice).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);
    }

    @Test
    void releasedPrintoutsCountInTheStatistics() throws IOException {
        HttpHeaders dave = signedIn("dave");
        // Two copies of a two-page PDF, released on printer 2, give one accounting line of 2 × 2 =
        // 4 pages.
        Object id = upload(dave, "2", "A4", "two.pdf", pdf(2)).get(0).get("printoutId");
        // The release's status is not checked here; the statistics below show its effect.
        exchange(HttpMethod.POST, "/api/v1/printouts/me/release?printerId=2", Map.of("printouts", List.of(id)), dave);

        // The page is nested under accountings, with paging under page and the lines under
        // _embedded.accountingDetailList.
        Map<?, ?> accountings = (Map<?, ?>) ((Map<?, ?>) exchange(HttpMethod.GET,
                "/api/v1/stats/me/accountings?page=0&size=10&sortOrder=DESC", null, dave).getBody()).get("accountings");
        assertThat((Map<String, Object>) accountings.get("page")).containsEntry("totalElements", 1)
                .containsEntry("number", 0).containsEntry("size", 10);
        List<Map<String, Object>> lines = (List<Map<String, Object>>) ((Map<?, ?>) accountings.get("_embedded"))
                .get("accountingDetailList");
        // 4 pages cost 40, so 10 per page on this printer, and the line names it Office BW.
        assertThat(lines).singleElement().satisfies(line -> assertThat(line)
                .containsEntry("pages", 4).containsEntry("jobCost", 40).containsEntry("information", "Office BW"));

        // The same single release drives the ecological totals (4 prints, expense 40) and the
        // evolution count of 1 for owner dave.
        assertThat((Map<String, Object>) exchange(HttpMethod.GET, "/api/v1/stats/me/ecological", null, dave).getBody())
                .containsEntry("prints", 4).containsEntry("totalExpense", 40);
        assertThat((Map<String, Object>) exchange(HttpMethod.GET, "/api/v1/stats/me/evolution", null, dave).getBody())
                .containsEntry("owner", "dave").containsEntry("total", 1);
    }

    private List<Map<String, Object>> queue(HttpHeaders user) {
        // clientType binds to the ClientType enum, so the value must be one of its constant names,
        // here APP_MOBILE.
        return (List<Map<String, Object>>) exchange(HttpMethod.GET, "/api/v1/printouts/me?clientType=APP_MOBILE",
                null, user).getBody();
    }

    private List<Map<String, Object>> upload(HttpHeaders user, String copies, String format, Object... files) {
        // Decoded as Object and cast to a list only after 200 is asserted, so a failed upload
        // fails on its status instead of on the cast.
        ResponseEntity<Object> response = rest.exchange("/api/v1/printouts/me", HttpMethod.POST,
                form(user, copies, format, files), Object.class);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        return (List<Map<String, Object>>) response.getBody();
    }

    private HttpStatus uploadStatus(HttpHeaders user, String copies, String format) throws IOException {
        // Decodes as String so a refused upload's error body need not fit the list shape; only the
        // status is returned.
        return rest.exchange("/api/v1/printouts/me", HttpMethod.POST, form(user, copies, format, "x.pdf", pdf(1)),
                String.class).getStatusCode();
    }

    /** The upload form: options as fields, then each file's name and content. */
    private static HttpEntity<MultiValueMap<String, Object>> form(HttpHeaders user, String copies, String format,
                                                                 Object... files) {
        // LinkedMultiValueMap keeps the fields in order and lets "files" hold several parts under
        // one name.
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("copies", copies);
        form.add("color", "false");
        form.add("duplex", "false");
        // A null format leaves the field out, which is how a test sends a form without format.
        if (format != null) {
            form.add("format", format);
        }
        // files must hold name and bytes in pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at files[i + 1].
        for (int i = 0; i < files.length; i += 2) {
            String name = (String) files[i];
            // The anonymous subclass supplies the name as the part's filename, which a plain
            // ByteArrayResource does not have.
            form.add("files", new ByteArrayResource((byte[]) files[i + 1]) {
                @Override
                public String getFilename() {
                    return name;
                }
            });
        }
        // A new header set copies the user's bearer token and adds the multipart type, leaving the
        // user's headers unchanged.
        HttpHeaders headers = new HttpHeaders();
        headers.putAll(user);
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return new HttpEntity<>(form, headers);
    }

    private ResponseEntity<Object> exchange(HttpMethod method, String url, Object body, HttpHeaders user) {
        // Decodes as Object, so each caller casts to the List or Map its route returns.
        return rest.exchange(url, method, new HttpEntity<>(body, user), Object.class);
    }

    private static byte[] pdf(int pages) throws IOException {
        // Each page is a blank default page; only the page count matters to the checks.
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            // save writes the whole document into out before the try block closes both, so the
            // returned bytes are complete.
            document.save(out);
            return out.toByteArray();
        }
    }
}
