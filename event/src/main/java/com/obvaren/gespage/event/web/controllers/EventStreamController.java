/*
 * Opens a server-sent event stream for the signed-in user on GET /api/v1/events and leaves its
 * registration to PushEvent.
 */
package com.obvaren.gespage.event.web.controllers;

import com.obvaren.gespage.authentication.enumerations.ClientType;
import com.obvaren.gespage.event.services.PushEvent;

import java.security.Principal;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * The authenticated user's event stream, on which EventController's relays arrive.
 */
@RestController
public class EventStreamController {

    private final PushEvent pushEvent;

    public EventStreamController(PushEvent pushEvent) { this.pushEvent = pushEvent; }

    @GetMapping("/api/v1/events")
    public SseEmitter connect(Principal principal, @RequestParam ClientType clientType) {
        // Both the username and the client type are passed on, so one user can hold a mobile and a
        // UI stream at once; a clientType that names no constant fails binding with 400.
        return pushEvent.createConnection(principal.getName(), clientType);
    }
}
