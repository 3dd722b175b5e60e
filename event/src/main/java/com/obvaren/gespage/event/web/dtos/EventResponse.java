/*
 * Immutable reply body returned by every controller endpoint: the HTTP status code, the event name
 * pushed and a text form of the received payload.
 */
package com.obvaren.gespage.event.web.dtos;

public class EventResponse {
    private final int status;
    private final String eventType;
    private final String dataMessage;

    public int getStatus() {
        return status;
    }

    public String getEventType() {
        return eventType;
    }

    public String getDataMessage() {
        return dataMessage;
    }

    public EventResponse(final int status, String eventType, String dataMessage) {
        this.status = status;
        this.eventType = eventType;
        this.dataMessage = dataMessage;
    }
}
