// Stand-in for the back-end servers of the gateway, for running and testing it on one machine.
package backendstub;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Stand-in for a CAS single sign-on server, under /cas: a login form that asks only for a
 * username, and CAS 2.0 validation of the tickets it gives, each once.
 */
@RestController
@RequestMapping("/cas")
public class CasStubController {
    private static final String CAS_NS = "<cas:serviceResponse xmlns:cas=\"http://www.yale.edu/tp/cas\">";

    /** Ticket → [username, service]. */
    private final Map<String, String[]> tickets = new ConcurrentHashMap<>();

    /**
     * A real CAS server with a sign-on cookie redirects straight back with a ticket, but this stub
     * keeps no session and so shows the form every time.
     */
    @GetMapping(value = "/login", produces = MediaType.TEXT_HTML_VALUE)
    public String loginForm(@RequestParam String service) {
        return "<html><body><form method=\"post\" action=\"login\">"
                + "<input type=\"hidden\" name=\"service\" value=\"" + HtmlUtils.htmlEscape(service) + "\">"
                + "<label>Username <input name=\"username\"></label> <button>Sign in</button>"
                + "</form></body></html>";
    }

    @PostMapping("/login")
    public RedirectView login(@RequestParam String username, @RequestParam String service) {
        String ticket = "ST-" + UUID.randomUUID();
        tickets.put(ticket, new String[] {username, service});
        return new RedirectView(UriComponentsBuilder.fromUriString(service).queryParam("ticket", ticket).toUriString());
    }

    @GetMapping(value = "/serviceValidate", produces = MediaType.APPLICATION_XML_VALUE)
    public String serviceValidate(@RequestParam String ticket, @RequestParam String service) {
        String[] granted = tickets.remove(ticket);
        if (granted == null || !granted[1].equals(service)) {
            // The CAS protocol answers INVALID_SERVICE when the service differs from the ticket's.
            // This stub answers INVALID_TICKET in both cases.
            return CAS_NS + "<cas:authenticationFailure code=\"INVALID_TICKET\">Ticket " + HtmlUtils.htmlEscape(ticket)
                    + " not recognized</cas:authenticationFailure></cas:serviceResponse>";
        }
        return CAS_NS + "<cas:authenticationSuccess><cas:user>" + HtmlUtils.htmlEscape(granted[0])
                + "</cas:user></cas:authenticationSuccess></cas:serviceResponse>";
    }
}
