package backendstub;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Stand-in for the back-end servers of the gateway: users, sign-in, config, payment, statistics,
 * printers, printouts and a CAS sign-on server, in one program with its state in memory.
 */
@SpringBootApplication
public class BackendStubApplication {

    public static void main(String[] args) {
        SpringApplication.run(BackendStubApplication.class, args);
    }
}
