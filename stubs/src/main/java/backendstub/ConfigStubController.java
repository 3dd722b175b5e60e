// Stand-in for the back-end servers of the gateway, for running and testing it on one machine.
package backendstub;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the back-end's config server, under /config: the UI config, the services' settings
 * and the webshop items of the data file, and the CAS settings that point at CasStubController.
 */
@RestController
@RequestMapping("/config")
public class ConfigStubController {

    private final StubStore store;
    private final String stubUrl;
    private final String gatewayUrl;
    private final String uiUrl;

    public ConfigStubController(StubStore store, @Value("${stub.url}") String stubUrl,
                                @Value("${stub.gateway-url}") String gatewayUrl, @Value("${stub.ui-url}") String uiUrl) {
        this.store = store;
        this.stubUrl = stubUrl;
        this.gatewayUrl = gatewayUrl;
        this.uiUrl = uiUrl;
    }

    @GetMapping("/config")
    public JsonNode getConfig() {
        return store.data.get("config");
    }

    @GetMapping(value = "/services/{serviceId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public String getService(@PathVariable String serviceId) {
        JsonNode service = store.data.get("services").get(serviceId);
        if (service == null) {
            throw new StubException(404, "Unknown service: " + serviceId);
        }
        return service.toString();
    }

    @GetMapping("/webshop/items")
    public JsonNode getWebshopItems() {
        return store.data.get("webshopItems");
    }

    @GetMapping("/auth")
    public Map<String, String> getAuthConfig() {
        return Map.of("ssoLoginURL", stubUrl + "/cas/login",
                "ssoURLPrefix", stubUrl + "/cas",
                "uiCallbackURL", uiUrl,
                "mobileGatewayCallbackURL", gatewayUrl);
    }
}
