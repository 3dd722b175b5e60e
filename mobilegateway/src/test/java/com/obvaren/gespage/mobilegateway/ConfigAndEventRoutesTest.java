/*
 * Checks that the gateway returns the back end's config, and that events posted to its
 * event-service route reach the open streams of the right user and client. Streams are opened with
 * the JDK HTTP client and read by a daemon thread into a queue of "name data" strings. Opening a
 * stream pushes credit events until its headers arrive, and next skips those events.
 */
package com.obvaren.gespage.mobilegateway;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

/**
 * The back-end's config through the gateway, and the events that the back-end pushes, relayed to
 * the users' open streams.
 */
class ConfigAndEventRoutesTest extends GatewayTestSupport {
    /**
     * The text that a credit event of -1, as pushed by openStream, produces in the queue; next
     * drops it.
     */
    private static final String HANDSHAKE = "creditChanged { \"userCredit\" : -1 }";

    @Test
    void configServiceAndWebshopItemsComeFromTheBackend() {
        Map config = rest.getForObject("/api/v1/configs", Map.class);
        assertThat(config).containsEntry("currency", "EUR").containsEntry("scaleFactor", 100);
        assertThat((Map) config.get("loginScreen")).containsEntry("ssoType", "CAS");

        HttpEntity<?> alice = new HttpEntity<>(signedIn("alice"));
        // The service's settings come back as JSON text and parse into a map here.
        assertThat(rest.exchange("/api/v1/configs/services/webshop", HttpMethod.GET, alice, Map.class).getBody())
                .containsEntry("paymentMode", "WORLDLINE");
        Map<?, ?> items = rest.exchange("/api/v1/configs/webshop/items", HttpMethod.GET, alice, Map.class).getBody();
        assertThat(items.get("costCurrency")).isEqualTo("EUR");
        assertThat((List<?>) items.get("items")).hasSize(2);
    }

    @Test
    void backendEventsReachTheUsersStreams() throws Exception {
        String token = login(Map.of("username", "alice", "password", "alice-pass"));
        // Two streams of the same user, one per client type.
        BlockingQueue<String> mobile = openStream(token, "APP_MOBILE");
        BlockingQueue<String> ui = openStream(token, "UI");

        push("/credit?username=alice", Map.of("username", "alice", "userCredit", 42));
        push("/printout?username=alice&clientType=UI", Map.of("id", 1, "status", "PRINTED"));
        push("/printout?username=alice&clientType=APP_MOBILE", Map.of("id", 2, "status", "PRINTED"));
        // The printer event names no user or client and reaches both streams.
        push("/printer", Map.of("id", "1", "status", 2));
        push("/config", Map.of("supportEmail", "help@example.com"));
        push("/credit-batch", Map.of("creditEventDatas", List.of(Map.of("username", "alice", "userCredit", 7))));

        // each stream gets only the printout event meant for its client
        assertThat(next(mobile)).isEqualTo("creditChanged { \"userCredit\" : 42 }");
        assertThat(next(mobile)).isEqualTo("printoutChanged {\"id\":2,\"status\":\"PRINTED\"}");
        assertThat(next(mobile)).isEqualTo("printerChanged {\"id\":\"1\",\"status\":2}");
        assertThat(next(mobile)).isEqualTo("configChanged {\"supportEmail\":\"help@example.com\"}");
        // An event from the batch arrives with the bare credit as its data.
        assertThat(next(mobile)).isEqualTo("creditChanged 7");

        assertThat(next(ui)).startsWith("creditChanged");
        assertThat(next(ui)).isEqualTo("printoutChanged {\"id\":1,\"status\":\"PRINTED\"}");
        assertThat(next(ui)).isEqualTo("printerChanged {\"id\":\"1\",\"status\":2}");
    }

    private void push(String path, Map<String, ?> event) {
        // Each push must be accepted with 200 before the test reads the streams.
        assertThat(rest.postForEntity("/event-service/events" + path, event, Map.class).getStatusCodeValue())
                .isEqualTo(200);
    }

    /**
     * Opens alice's event stream. Its answer's headers come with its first event, so credit events
     * are pushed until they do: then the stream is registered. Each event is queued as "name data".
     */
    private BlockingQueue<String> openStream(String token, String clientType) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(GATEWAY_URL + "/api/v1/events?clientType=" + clientType))
                .header("Authorization", "Bearer " + token).build();
        // sendAsync completes once the status and headers arrive; ofLines then yields the body
        // lazily as it streams.
        CompletableFuture<HttpResponse<Stream<String>>> response =
                HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofLines());
        // At most 300 rounds with up to 100 ms of waiting each, roughly 30 seconds.
        for (int i = 0; i < 300 && !response.isDone(); i++) {
            // Each pushed event gives the server something to send, which brings the headers out
            // with it.
            push("/credit?username=alice", Map.of("username", "alice", "userCredit", -1));
            try {
                response.get(100, TimeUnit.MILLISECONDS);
            } catch (TimeoutException notYet) {
                // push again
            }
        }
        assertThat(response.get().statusCode()).isEqualTo(200);
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        // forEach blocks until the stream ends, so it runs on its own thread and the test reads
        // the queue instead.
        Thread reader = new Thread(() -> {
            String[] event = new String[2];
            response.join().body().forEach(line -> {
                // SSE lines: event: sets the name, data: the payload, and a blank line ends the
                // event; a blank line with no name since the last event adds nothing.
                if (line.startsWith("event:")) {
                    event[0] = line.substring(6);
                } else if (line.startsWith("data:")) {
                    event[1] = line.substring(5);
                } else if (line.isEmpty() && event[0] != null) {
                    events.add(event[0] + " " + event[1]);
                    event[0] = null;
                }
            });
        });
        // As a daemon, the reader cannot keep the JVM alive after the tests while its stream stays
        // open.
        reader.setDaemon(true);
        reader.start();
        return events;
    }

    /** The next event that is not one of the credit events of openStream. */
    private static String next(BlockingQueue<String> events) throws InterruptedException {
        String event;
        do {
            // poll returns null after 30 seconds without an event; null is not the handshake, so
            // the loop ends and the caller's assertion fails on it.
            event = events.poll(30, TimeUnit.SECONDS);
        } while (HANDSHAKE.equals(event));
        return event;
    }
}
