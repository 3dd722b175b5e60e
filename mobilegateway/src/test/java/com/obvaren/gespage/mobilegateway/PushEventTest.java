package com.obvaren.gespage.mobilegateway;

import static org.assertj.core.api.Assertions.assertThatCode;

import com.obvaren.gespage.authentication.enumerations.ClientType;
import com.obvaren.gespage.event.services.PushEvent;

import org.junit.jupiter.api.Test;

class PushEventTest {

    @Test
    void aClosedStreamIsDroppedWithoutStoppingABroadcast() {
        PushEvent pushEvent = new PushEvent();
        // the first user's stream has ended: sending to it fails, and it is dropped
        pushEvent.createConnection("a", ClientType.UI).complete();
        pushEvent.createConnection("b", ClientType.UI);

        assertThatCode(() -> pushEvent.sendAllUsers("printerChanged", "{}")).doesNotThrowAnyException();
    }
}
