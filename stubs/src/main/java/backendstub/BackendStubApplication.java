// Stand-in for the back-end servers of the gateway, for running and testing it on one machine.
package backendstub;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Stand-in for the back-end servers of the gateway: users, sign-in, config, payment, statistics,
 * printers, printouts and a CAS sign-on server, in one program with its state in memory.
 */
@SpringBootApplication
public class BackendStubApplication {

    public static void main(String[] args) {
        start(args);
    }

    /**
     * Its settings are in backend-stub.yml, apart from those of a program it may run beside.
     */
    public static ConfigurableApplicationContext start(String... args) {
        return new SpringApplicationBuilder(BackendStubApplication.class)
                .properties("spring.config.name=backend-stub")
                .run(args);
    }
}
