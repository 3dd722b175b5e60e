/*
 * REST endpoints under /event-service/events receive change notifications by POST and forward them
 * through PushEvent as named Server-Sent Events. Credit events go to a single user on every client
 * kind, and printout events go to one client kind of one user. Printer and config events are
 * broadcast to every connected user. Each endpoint then answers 200 with an EventResponse echoing
 * the event name and the payload's toString, even when no user had an open stream.
 */
package com.obvaren.gespage.event.web.controllers;

import com.obvaren.gespage.authentication.enumerations.ClientType;
import com.obvaren.gespage.event.services.PushEvent;
import com.obvaren.gespage.event.web.dtos.ConfigEventData;
import com.obvaren.gespage.event.web.dtos.CreditEventData;
import com.obvaren.gespage.event.web.dtos.CreditEventDataBatch;
import com.obvaren.gespage.event.web.dtos.EventResponse;
import com.obvaren.gespage.event.web.dtos.PrinterEventData;
import com.obvaren.gespage.event.web.dtos.PrintoutEventData;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/event-service/events")
public class EventController {

    /**
     * Set once by the constructor, where Spring injects the PushEvent component.
     */
    private PushEvent pushEvent;

    public EventController(PushEvent pushEvent) { this.pushEvent = pushEvent; }

    @PostMapping("/credit")
    public ResponseEntity<EventResponse> receiveCreditChangedEvent(
                @RequestParam("username") String username,
                @RequestBody CreditEventData creditEventData) {

        // The event data is the JSON text from toJsonData, which carries only the credit; the
        // username serves only to choose the target streams.
        pushEvent.sendEvent(username, "creditChanged", creditEventData.toJsonData());
        return new ResponseEntity<EventResponse>(
                new EventResponse(HttpStatus.OK.value(), "creditChanged", creditEventData.toString()),
                HttpStatus.OK);
    }

    @PostMapping("/credit-batch")
    public ResponseEntity<EventResponse> receiveCreditChangedEventBatch(@RequestBody CreditEventDataBatch creditEventDataBatch) {

        // Each entry goes to its own user, but with the bare Integer credit as data rather than
        // the JSON text the single-credit endpoint sends.
        creditEventDataBatch.getCreditEventDatas().stream()
                .forEach(creditEventData -> pushEvent.sendEvent(creditEventData.getUsername(), "creditChanged", creditEventData.getUserCredit()));

        return new ResponseEntity<EventResponse>(
                new EventResponse(HttpStatus.OK.value(), "creditChanged", creditEventDataBatch.toString()),
                HttpStatus.OK);
    }

    @PostMapping("/printout")
    public ResponseEntity<?> receivePrintoutChangedEvent(
                @RequestParam("username") String username,
                @RequestParam ClientType clientType,
                @RequestBody PrintoutEventData printoutEventData) {
        // The clientType request parameter picks which of the user's streams gets the event.
        pushEvent.sendEvent(username, "printoutChanged", printoutEventData, clientType);
        return new ResponseEntity<EventResponse>(
                new EventResponse(HttpStatus.OK.value(), "printoutChanged", printoutEventData.toString()),
                HttpStatus.OK);
    }

    @PostMapping("/printer")
    public ResponseEntity<EventResponse> receivePrinterChangedEvent(
            @RequestBody PrinterEventData printerEventData) {
        // Broadcast through sendAllUsers, so every connected user of both client kinds receives
        // the event and no username is needed.
        pushEvent.sendAllUsers("printerChanged", printerEventData);
        return new ResponseEntity<EventResponse>(
                new EventResponse(HttpStatus.OK.value(), "printerChanged", printerEventData.toString()),
                HttpStatus.OK);
    }

    @PostMapping("/config")
    public ResponseEntity<EventResponse> receiveConfigChangedEvent(
            @RequestBody ConfigEventData configEventData) {
        pushEvent.sendAllUsers("configChanged", configEventData);
        return new ResponseEntity<EventResponse>(
                new EventResponse(HttpStatus.OK.value(), "configChanged", configEventData.toString()),
                HttpStatus.OK);
    }

}
