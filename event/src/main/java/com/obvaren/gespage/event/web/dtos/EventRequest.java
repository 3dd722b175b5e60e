/*
 * Empty request type with no fields or behaviour.
 */
package com.obvaren.gespage.event.web.dtos;

public class EventRequest {
}
