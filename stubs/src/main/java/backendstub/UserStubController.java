// Stand-in for the back-end servers of the gateway, for running and testing it on one machine.
package backendstub;

import backendstub.StubStore.Mail;
import backendstub.StubStore.PendingSignup;
import backendstub.StubStore.User;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the back-end's sign-in server (under /auth) and user server (under /users).
 */
@RestController
public class UserStubController {
    private static final Logger log = LoggerFactory.getLogger(UserStubController.class);

    private final StubStore store;

    public UserStubController(StubStore store) {
        this.store = store;
    }

    /**
     * Password, or print code alone; a username with neither is the single sign-on lookup.
     */
    @PostMapping("/auth/signin")
    public Map<String, String> signin(@RequestBody Map<String, String> login, @RequestParam String clientType) {
        String username = login.get("username");
        String password = login.get("password");
        String printCode = login.get("printCode");
        User found;
        if (printCode != null) {
            found = store.users.values().stream().filter(u -> printCode.equals(u.printCode)).findFirst().orElse(null);
        } else if (password != null) {
            found = store.users.get(username);
            found = found != null && password.equals(found.password) ? found : null;
        } else {
            found = username == null ? null : store.users.get(username);
        }
        if (found == null) {
            throw new StubException(401, "Bad credentials");
        }
        log.info("{} signed in from {}", found.username, clientType);
        return Map.of("username", found.username, "role", found.role);
    }

    @PostMapping("/auth/reset-mail")
    public void sendResetMail(@RequestBody Mail mail) {
        log.info("Password reset mail to {}: token {} valid {} minutes", mail.email(), mail.token(), mail.tokenExpirationMinute());
        store.mails.add(mail);
    }

    @PostMapping("/auth/signup")
    public void signup(@RequestBody Map<String, Object> request) {
        String username = (String) request.get("username");
        if (store.users.containsKey(username)) {
            throw new StubException(409, "Username already taken: " + username);
        }
        PendingSignup signup = new PendingSignup(username, (String) request.get("email"),
                (String) request.get("password1"), (String) request.get("token"));
        log.info("Sign-up confirmation mail to {}: token {} valid {} minutes", signup.email(), signup.token(),
                request.get("tokenExpirationMinute"));
        store.pendingSignups.add(signup);
    }

    @PostMapping("/auth/signup-confirmation")
    public void confirmSignup(@RequestBody Map<String, String> request) {
        PendingSignup signup = store.pendingSignups.stream().filter(s -> s.email().equals(request.get("email")))
                .findFirst().orElseThrow(() -> new StubException(409, "No sign-up waits for " + request.get("email")));
        store.pendingSignups.remove(signup);
        User user = new User();
        user.username = signup.username();
        user.email = signup.email();
        user.password = signup.password();
        user.fullName = signup.username();
        user.role = "ROLE_USER";
        user.currency = store.data.at("/config/currency").asText();
        store.users.put(user.username, user);
    }

    @GetMapping("/users/{username}")
    public Map<String, Object> getUser(@PathVariable String username) {
        User user = store.user(username);
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("username", user.username);
        payload.put("email", user.email);
        payload.put("fullName", user.fullName);
        payload.put("printCode", user.printCode);
        payload.put("userCredit", user.credit);
        payload.put("currency", user.currency);
        payload.put("department", user.department);
        payload.put("reloadable", true);
        payload.put("supportEmail", store.data.get("supportEmail").asText());
        payload.put("paperFormats", store.data.get("paperFormats"));
        return payload;
    }

    @GetMapping("/users/email")
    public String getUsernameByEmail(@RequestParam String email) {
        return store.users.values().stream().filter(u -> email.equalsIgnoreCase(u.email)).map(u -> u.username)
                .findFirst().orElseThrow(() -> new StubException(404, "No user with email " + email));
    }

    @PatchMapping("/users/{username}/password")
    public void modifyPassword(@PathVariable String username, @RequestBody Map<String, String> request) {
        store.user(username).password = request.get("newPassword");
    }

    @PatchMapping("/users/printcode")
    public void modifyPrintcode(@RequestBody Map<String, String> request) {
        store.user(request.get("username")).printCode = request.get("printCode");
    }
}
