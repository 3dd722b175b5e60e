// Stand-in for the back-end servers of the gateway, for running and testing it on one machine.
package backendstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the back-end servers: their whole state, in memory, started from the data file.
 */
@Component
public class StubStore {

    /** A user account; credit is in the scaled units of the config's scaleFactor. */
    public static class User {
        public String username;
        public String password;
        public String email;
        public String fullName;
        public String printCode;
        public String role;
        public int credit;
        public String department;
        public String currency;
    }

    public static class Printer {
        public String printerId;
        public String printerName;
        public Integer printerStatus;
        public String printerLocations;
        public boolean isDefault;
        public JsonNode settings;
    }

    /** A sign-up waiting for the confirmation of its email, and a password reset mail. */
    public record PendingSignup(String username, String email, String password, String token) { }

    public record Mail(String username, String email, String token, long tokenExpirationMinute) { }

    public record Printout(long id, String owner, String fileName, LocalDateTime date, int pages, boolean color,
                           boolean duplex, String format, int copies) { }

    /** The lines that the statistics are computed from: released printouts and paid top-ups. */
    public record AccountingLine(String owner, LocalDateTime date, String format, int pages, boolean color,
                                 boolean duplex, int jobCost, String printerName) { }

    public record CreditLine(String owner, LocalDateTime date, int reload, int finalCredit) { }

    public static class Payment {
        public String id;
        public String username;
        public String provider;
        public int value;
        public String status = "PENDING";
    }

    final JsonNode data;
    final Map<String, User> users = new ConcurrentHashMap<>();
    final List<Printer> printers = new ArrayList<>();
    final List<PendingSignup> pendingSignups = new CopyOnWriteArrayList<>();
    final List<Mail> mails = new CopyOnWriteArrayList<>();
    final Map<Long, Printout> printouts = new ConcurrentHashMap<>();
    final List<AccountingLine> accountingLines = new CopyOnWriteArrayList<>();
    final List<CreditLine> creditLines = new CopyOnWriteArrayList<>();
    final Map<String, Payment> payments = new ConcurrentHashMap<>();
    final AtomicLong ids = new AtomicLong();

    public StubStore(@Value("${stub.data:classpath:stub-data.json}") Resource dataFile, ObjectMapper mapper)
            throws IOException {
        try (InputStream in = dataFile.getInputStream()) {
            data = mapper.readTree(in);
        }
        for (JsonNode node : data.get("users")) {
            User user = mapper.treeToValue(node, User.class);
            users.put(user.username, user);
        }
        for (JsonNode node : data.get("printers")) {
            printers.add(mapper.treeToValue(node, Printer.class));
        }
    }

    public User user(String username) {
        User user = users.get(username);
        if (user == null) {
            throw new StubException(404, "User not found: " + username);
        }
        return user;
    }

    public Printer printer(String printerId) {
        return printers.stream().filter(p -> p.printerId.equals(printerId)).findFirst()
                .orElseThrow(() -> new StubException(404, "Printer not found: " + printerId));
    }

    /** The mails sent so far, newest last: what a user would find in the mailbox. */
    public List<Mail> getMails() {
        return List.copyOf(mails);
    }

    public List<PendingSignup> getPendingSignups() {
        return List.copyOf(pendingSignups);
    }

    /** Raises the user's credit by a paid payment's value and records the credit line. */
    synchronized void credit(Payment payment) {
        User user = user(payment.username);
        user.credit += payment.value;
        creditLines.add(new CreditLine(user.username, LocalDateTime.now(), payment.value, user.credit));
    }
}
