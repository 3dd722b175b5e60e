/*
 * Empty Spring service bean that holds no state and defines no methods.
 */
package com.obvaren.gespage.event.services;

import org.springframework.stereotype.Service;

@Service
public class EventService {

}
