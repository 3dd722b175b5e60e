/*
 * Keeps one open Server-Sent Events stream per user and client kind, in two synchronized maps
 * (mobile app and all other clients), and pushes named events through them. A user must first get
 * a stream from createConnection, which ends any earlier stream of that kind and registers a new
 * emitter whose completion takes it out of the map. The sendEvent and sendAllUsers methods look
 * users up in one or both maps and stamp each event with a per-stream counter as its id. A failed
 * send ends that stream and drops it, and users without a stream are skipped silently.
 */
package com.obvaren.gespage.event.services;

import com.obvaren.gespage.authentication.enumerations.ClientType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * Implements Server-Sent Event mechanism
 */
@Component
public class PushEvent {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes; it is passed to each new SseEmitter
     * as its timeout and fits in int arithmetic before widening to long.
     */
    private static final long SSE_IDLE_TIMEOUT = 30*60*1000;

    /**
     * Pairs one emitter with the counter that numbers its events, so every new stream starts its
     * ids again from 0.
     */
    private class ClientEmitter {
        private final SseEmitter sseEmitter;
        private final AtomicInteger counter = new AtomicInteger(0);

        ClientEmitter(SseEmitter sseEmitter) {
            Objects.requireNonNull(sseEmitter);
            this.sseEmitter = sseEmitter;
        }

        void incrementCounter() {
            counter.incrementAndGet();
        }

        int getCounter() {
            return counter.get();
        }

        public SseEmitter getSseEmitter() {
            return sseEmitter;
        }
    }

    /**
     * Keyed by user name; the synchronized wrapper makes each single get, put or remove atomic,
     * but not a sequence of them.
     */
    private final Map<String, ClientEmitter> mobileAppEmitters = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, ClientEmitter> uiClientEmitters = Collections.synchronizedMap(new HashMap<>());

    /**
     * Helper
     */
    private void sendEvent(String user, String eventName, Object eventData, Map<String, ClientEmitter> clientEmitters) {
        // A user with no open stream in this map gets nothing and no error.
        ClientEmitter clientEmitter = clientEmitters.get(user);

        if(clientEmitter == null) {
            return;
        }

        SseEmitter emitter = clientEmitter.getSseEmitter();
        // The id sent is the value read before incrementing, so a stream's first event has id "0",
        // the second "1", and so on.
        int counter = clientEmitter.getCounter();
        clientEmitter.incrementCounter();

        try {
            SseEmitter.SseEventBuilder event = SseEmitter.event()
                    .name(eventName)
                    .data(eventData)
                    .id(String.valueOf(counter));
            emitter.send(event);
        } catch (Exception ex) {
            // Ending the emitter with the error and removing the user stops later sends from
            // reusing the broken stream.
            emitter.completeWithError(ex);
            clientEmitters.remove(user);
        }
    }

    /**
     * Helper
     */
    private void sendAllUsers(String eventName, Object eventData, Map<String, ClientEmitter> clientEmitters) {
        // A copy of the users: sendEvent removes a user whose stream has failed
        for (Iterator<String> iterator = new ArrayList<>(clientEmitters.keySet()).iterator(); iterator.hasNext();) {
            String user = iterator.next();
            sendEvent(user, eventName, eventData, clientEmitters);
        }
    }

    /**
     * Helper
     */
    private SseEmitter createConnection(String user, Map<String, ClientEmitter> clientEmitters) {
        // Completing the old stream runs its completion callback, which removes only its own
        // wrapper, so it cannot evict the new one put below.
        ClientEmitter clientEmitter = clientEmitters.get(user);

        if(clientEmitter != null) {
            clientEmitter.getSseEmitter().complete();
        }
        SseEmitter emitter = new SseEmitter(SSE_IDLE_TIMEOUT);
        ClientEmitter newClientEmitter = new ClientEmitter(emitter);
        // A stream that has ended (completed, timed out or failed) leaves the map, unless replaced
        emitter.onCompletion(() -> clientEmitters.remove(user, newClientEmitter));
        clientEmitters.put(user, newClientEmitter);

        return emitter;
    }

    /**
     * Sends event notification to user if exists
     */
    public void sendEvent(String user, String eventName, Object eventData) {
        // Both maps are tried, so a user connected from the mobile app and another client receives
        // the event once on each stream.
        sendEvent(user, eventName, eventData, mobileAppEmitters);
        sendEvent(user, eventName, eventData, uiClientEmitters);
    }

    /**
     * Sends event notification to specified user client if exists
     */
    public void sendEvent(String user, String eventName, Object eventData, ClientType clientType) {
        // Any client type other than APP_MOBILE, including null, routes to the UI map.
        if(ClientType.APP_MOBILE.equals(clientType)) {
            sendEvent(user, eventName, eventData, mobileAppEmitters);
        } else {
            sendEvent(user, eventName, eventData, uiClientEmitters);
        }
    }

    /**
     * Sends event notification to all users
     */
    public void sendAllUsers(String eventName, Object eventData) {
        sendAllUsers(eventName, eventData, mobileAppEmitters);
        sendAllUsers(eventName, eventData, uiClientEmitters);
    }

    /**
     * Opens a new event stream for the user, closing any previous one of the same client kind
     */
    public SseEmitter createConnection(String user, ClientType clientType) {
        // As in sendEvent, every client type other than APP_MOBILE, null included, opens a UI
        // stream.
        if(ClientType.APP_MOBILE.equals(clientType)) {
            return createConnection(user, mobileAppEmitters);
        }
        return createConnection(user, uiClientEmitters);
    }
}
