package com.obvaren.gespage.mobilegateway;

import backendstub.BackendStubApplication;
import backendstub.StubStore;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpHeaders;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Starts the back-end stand-in of stubs/, then the gateway pointed at it, each on a free port of
 * this machine; the tests call the gateway over HTTP as its users do.
 */
@SpringBootTest(classes = MobileGatewayApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
abstract class GatewayTestSupport {
    /**
     * Static fields initialise in textual order, so both ports and URLs are set before BACKEND
     * starts with them.
     */
    static final int GATEWAY_PORT = freePort();
    static final String BACKEND_URL = "http://localhost:" + freePort();
    static final String GATEWAY_URL = "http://localhost:" + GATEWAY_PORT;
    static final String UI_URL = "http://localhost:3000";

    /** Started before the gateway, which reads the CAS settings at its start. */
    static final ConfigurableApplicationContext BACKEND = BackendStubApplication.start(
            "--server.port=" + BACKEND_URL.substring(BACKEND_URL.lastIndexOf(':') + 1),
            "--stub.url=" + BACKEND_URL, "--stub.gateway-url=" + GATEWAY_URL, "--stub.ui-url=" + UI_URL,
            // the gateway's security is on the classpath too, and the stand-in has none
            "--spring.autoconfigure.exclude="
                    + "org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration,"
                    + "org.springframework.boot.autoconfigure.security.servlet.UserDetailsServiceAutoConfiguration");

    @Autowired
    TestRestTemplate rest;

    /**
     * DEFINED_PORT makes the gateway listen on server.port. It is set to the port the back-end was
     * already given through stub.gateway-url.
     */
    @DynamicPropertySource
    static void gatewaySettings(DynamicPropertyRegistry registry) {
        registry.add("server.port", () -> GATEWAY_PORT);
        registry.add("gespage.backend.url", () -> BACKEND_URL);
    }

    /**
     * Tests read and set the back-end's data through its context directly, not over HTTP.
     */
    static StubStore backend() {
        return BACKEND.getBean(StubStore.class);
    }

    /** Signs in through the mobile app's route and returns the token. */
    String login(Map<String, String> credentials) {
        // The relative path resolves against the gateway's port.
        Map<?, ?> payload = rest.postForObject("/auth/login", credentials, Map.class);
        return (String) payload.get("token");
    }

    /** Signs in one of the stand-in's users, whose password is its name and "-pass". */
    HttpHeaders signedIn(String username) {
        // For example, "alice" signs in with "alice-pass".
        return bearer(login(Map.of("username", username, "password", username + "-pass")));
    }

    static HttpHeaders bearer(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        return headers;
    }

    private static int freePort() {
        // Port 0 lets the system pick a free port. The socket is closed at once so the server can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
