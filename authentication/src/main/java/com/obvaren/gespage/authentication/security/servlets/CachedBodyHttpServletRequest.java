/*
 * Buffers the whole request body in memory when constructed and hands out a fresh stream over
 * those bytes on each getInputStream call.
 */
package com.obvaren.gespage.authentication.security.servlets;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.util.StreamUtils;

/**
 * Reads the request body once and serves it again from each getInputStream(), so the login
 * filter and then the login endpoint can both read it.
 */
public class CachedBodyHttpServletRequest extends HttpServletRequestWrapper {

    private final byte[] cachedBody;

    public CachedBodyHttpServletRequest(HttpServletRequest request) throws IOException {
        super(request);
        // The wrapped request's stream is read to its end here, so afterwards the body can only be
        // read through this wrapper.
        this.cachedBody = StreamUtils.copyToByteArray(request.getInputStream());
    }

    @Override
    public ServletInputStream getInputStream() {
        // A new stream per call starts at byte 0, so each reader sees the full body whatever
        // earlier readers consumed.
        ByteArrayInputStream body = new ByteArrayInputStream(cachedBody);
        return new ServletInputStream() {
            @Override
            public boolean isFinished() {
                return body.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                // The data is already in memory, so isReady is always true, and non-blocking
                // reading with a listener is not offered.
                throw new UnsupportedOperationException();
            }

            @Override
            public int read() {
                return body.read();
            }
        };
    }
}
