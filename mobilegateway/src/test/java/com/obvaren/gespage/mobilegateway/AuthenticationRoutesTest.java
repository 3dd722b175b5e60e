/*
 * Drives the gateway's authentication routes over HTTP with GatewayTestSupport's rest client and
 * helpers, judging each outcome by status codes or by the profile that /api/v1/users/me returns.
 * One test instead calls GespageAuthenticationFilter directly on mock requests to check that
 * nested logins each forward their own body. Tokens a user would get by mail are read from the
 * back end's records.
 */
package com.obvaren.gespage.mobilegateway;

import static org.assertj.core.api.Assertions.assertThat;

import com.obvaren.gespage.authentication.security.filters.GespageAuthenticationFilter;
import com.obvaren.gespage.jwtlib.JwtUtils;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StreamUtils;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Sign-in by password, print code and CAS; sign-up; password reset and print code change.
 */
class AuthenticationRoutesTest extends GatewayTestSupport {

    /**
     * The gateway's own signing secret, so the token built with it below differs from a valid one
     * only by its expiry.
     */
    @Value("${gespage.jwt.secret}")
    String jwtSecret;

    @Test
    void signInGivesATokenThatOpensMe() {
        String mobileToken = login(Map.of("username", "alice", "password", "alice-pass"));
        // The web sign-in sends only a print code; the token entry of its answer is checked below.
        Map<?, ?> uiLogin = rest.postForObject("/api/v1/auth/signin", Map.of("printCode", "111111"), Map.class);

        for (Object token : new Object[] {mobileToken, uiLogin.get("token")}) {
            ResponseEntity<Map> me = rest.exchange("/api/v1/users/me", HttpMethod.GET,
                    new HttpEntity<>(bearer((String) token)), Map.class);
            assertThat(me.getBody()).containsEntry("username", "alice").containsEntry("email", "alice@example.com");
        }

        // A wrong password reaches the failure handler, whose JSON body carries the exception's
        // message.
        ResponseEntity<Map> refused = rest.postForEntity("/auth/login", Map.of("username", "alice", "password", "wrong"),
                Map.class);
        assertThat(refused.getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(refused.getBody()).containsEntry("message", "Bad credentials");
        assertThat(rest.getForEntity("/api/v1/users/me", String.class).getStatusCode())
                .isEqualTo(HttpStatus.UNAUTHORIZED);

        // a token signed with another secret, and one that has expired, open nothing
        String otherSecret = Base64.getEncoder().encodeToString(new byte[32]);
        // The 32-byte key is long enough for HS256, so only the signature check tells this token
        // apart.
        String forged = new JwtUtils(otherSecret, 60000, 60000, "ui-jwt").generateTokenFromUsername("alice");
        // An expiry of -1000 ms sets the exp claim one second before the issue time, so the token
        // is already expired when made.
        String expired = new JwtUtils(jwtSecret, -1000, 60000, "ui-jwt").generateTokenFromUsername("alice");
        for (String token : new String[] {forged, expired}) {
            assertThat(rest.exchange("/api/v1/users/me", HttpMethod.GET, new HttpEntity<>(bearer(token)), String.class)
                    .getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        }
    }

    @Test
    void twoLoginsAtOnceEachGoOnWithTheirOwnRequest() throws Exception {
        MockHttpServletRequest alice = loginRequest("alice"), bob = loginRequest("bob");
        List<String> bodiesGoingOn = new ArrayList<>();
        // The chain records the body that each request forwards after the filter has read it for
        // authentication.
        FilterChain chain = (request, response) -> bodiesGoingOn.add(
                StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8));
        // A one-element array lets the manager's lambda call the filter, which can only be built
        // after the manager.
        GespageAuthenticationFilter[] filter = new GespageAuthenticationFilter[1];
        // bob's login runs whole while alice's is being checked
        AuthenticationManager manager = authentication -> {
            if ("alice".equals(authentication.getPrincipal())) {
                try {
                    // The inner login runs to its end on the same thread while the outer one waits
                    // inside authenticate.
                    filter[0].doFilter(bob, new MockHttpServletResponse(), chain);
                } catch (Exception e) {
                    // authenticate may only throw unchecked exceptions, so the filter's checked
                    // ones are wrapped.
                    throw new IllegalStateException(e);
                }
            }
            return new UsernamePasswordAuthenticationToken(authentication.getPrincipal(), null, List.of());
        };
        filter[0] = new GespageAuthenticationFilter(manager, (request, response, authentication) -> { },
                (request, response, exception) -> { });
        try {
            filter[0].doFilter(alice, new MockHttpServletResponse(), chain);
        } finally {
            // Whatever authentication the filter leaves in the thread's SecurityContext is cleared
            // so it cannot leak into later tests on this thread.
            SecurityContextHolder.clearContext();
        }
        // The inner login finishes first, and the outer one still forwards its own body even
        // though the inner one ran in the middle of its check.
        assertThat(bodiesGoingOn).containsExactly(loginBody("bob"), loginBody("alice"));
    }

    @Test
    void casSignOnSetsTheUiCookieOrReportsAnUnknownUser() {
        ResponseEntity<String> toCas = rest.getForEntity("/api/v1/auth/cas/login", String.class);
        // The gateway's CAS entry redirects with 302 to the back end's CAS login, passing its
        // return URL as the service parameter.
        assertThat(toCas.getStatusCode()).isEqualTo(HttpStatus.FOUND);
        URI casLogin = toCas.getHeaders().getLocation();
        assertThat(casLogin.toString()).startsWith(BACKEND_URL + "/cas/login?service=");
        String service = UriComponentsBuilder.fromUri(casLogin).build().getQueryParams().getFirst("service");
        // The query value stays URL-encoded after build(), so it is decoded before being posted
        // back as a form field.
        service = URLDecoder.decode(service, StandardCharsets.UTF_8);

        // The gateway's answer to the ticket is a redirect to the UI's SSO callback that carries
        // the login cookie.
        ResponseEntity<String> signedIn = rest.getForEntity(casTicketUrl("alice", service), String.class);
        assertThat(signedIn.getHeaders().getLocation()).hasToString(UI_URL + "/gespage/callback/sso/");
        // Only the name=value part before the first semicolon is sent back; the cookie attributes
        // after it do not belong in a Cookie header.
        String cookie = signedIn.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
        HttpHeaders withCookie = new HttpHeaders();
        withCookie.add(HttpHeaders.COOKIE, cookie);
        // Without an Authorization header, AuthTokenFilter falls back to reading the token from
        // the cookie.
        assertThat(rest.exchange("/api/v1/users/me", HttpMethod.GET, new HttpEntity<>(withCookie), Map.class)
                .getBody()).containsEntry("username", "alice");

        // A user the gateway does not know gets the error query and no cookie.
        ResponseEntity<String> unknown = rest.getForEntity(casTicketUrl("nobody", service), String.class);
        assertThat(unknown.getHeaders().getLocation())
                .hasToString(UI_URL + "/gespage/callback/sso/?error=username.not.found");
        assertThat(unknown.getHeaders().get(HttpHeaders.SET_COOKIE)).isNull();
    }

    @Test
    void signUpThenConfirmationThenSignIn() {
        rest.postForEntity("/api/v1/auth/signup",
                Map.of("username", "erin", "email", "erin@example.com", "password1", "erin-pass"), Void.class);
        // The back end keeps the pending sign-up, whose token is the one the confirmation link
        // would carry.
        String validation = backend().getPendingSignups().stream()
                .filter(s -> s.email().equals("erin@example.com")).findFirst().orElseThrow().token();

        // A token the service rejects gives 401; the real one confirms the account and answers
        // 200.
        assertThat(rest.getForEntity("/api/v1/auth/signup?validation=not-a-token", String.class).getStatusCode())
                .isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(rest.getForEntity("/api/v1/auth/signup?validation=" + validation, String.class).getStatusCode())
                .isEqualTo(HttpStatus.OK);
        assertThat(login(Map.of("username", "erin", "password", "erin-pass"))).isNotBlank();
    }

    @Test
    void passwordResetPrintCodeChangeAndUsernameByEmail() {
        assertThat(rest.getForObject("/api/v1/users/email?email=carol@example.com", String.class)).isEqualTo("carol");

        rest.postForEntity("/api/v1/auth/password-reset", Map.of("email", "carol@example.com"), Void.class);
        // reduce keeps the last matching mail, so the newest token is used if the user got
        // several.
        String token = backend().getMails().stream().filter(m -> m.username().equals("carol"))
                .reduce((first, last) -> last).orElseThrow().token();
        // A bad token gives 401; the mailed one changes the password, as the login that follows
        // proves.
        assertThat(patch("/api/v1/users/password?token=not-a-token", Map.of("password1", "other")))
                .isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(patch("/api/v1/users/password?token=" + token, Map.of("password1", "carol-new")))
                .isEqualTo(HttpStatus.OK);
        assertThat(login(Map.of("username", "carol", "password", "carol-new"))).isNotBlank();

        patch("/api/v1/users/printcode", Map.of("username", "carol", "printCode", "434343"));
        // After the print code change, the new code alone signs in on the web route.
        Map<?, ?> byCode = rest.postForObject("/api/v1/auth/signin", Map.of("printCode", "434343"), Map.class);
        assertThat(rest.exchange("/api/v1/users/me", HttpMethod.GET,
                new HttpEntity<>(bearer((String) byCode.get("token"))), Map.class).getBody())
                .containsEntry("username", "carol");
    }

    /** Signs in on the stand-in's CAS form; its answer sends the browser back with a ticket. */
    private URI casTicketUrl(String username, String service) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", username);
        form.add("service", service);
        URI back = rest.postForEntity(BACKEND_URL + "/cas/login", form, String.class).getHeaders().getLocation();
        assertThat(back.toString()).startsWith(GATEWAY_URL + "/login/cas?ticket=ST-");
        return back;
    }

    private static MockHttpServletRequest loginRequest(String username) {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/auth/login");
        request.setContent(loginBody(username).getBytes(StandardCharsets.UTF_8));
        return request;
    }

    /**
     * Test users' passwords follow the pattern name-pass, so a user named x logs in with x-pass.
     */
    private static String loginBody(String username) {
        return "{\"username\":\"" + username + "\",\"password\":\"" + username + "-pass\"}";
    }

    private HttpStatus patch(String url, Map<String, String> body) {
        return rest.exchange(url, HttpMethod.PATCH, new HttpEntity<>(body), String.class).getStatusCode();
    }
}
