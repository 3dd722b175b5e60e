/*
 * Fetches SSO (CAS) settings once at startup and exposes them only when all four URLs are present.
 * initializeCasConfig sets the enabled flag and getCasConfiguration reads it, so callers get an
 * empty Optional when the fetch failed or the config was incomplete.
 */
package com.obvaren.gespage.authentication.services;

import com.obvaren.gespage.authentication.web.dtos.AuthConfigResponse;
import com.obvaren.gespage.web.clients.AuthConfigRestClient;

import java.util.Optional;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CasConfigService {
    private static final Logger log = LoggerFactory.getLogger(CasConfigService.class);

    private final AuthConfigRestClient restClient;
    private AuthConfigResponse authConfigResponse;

    public CasConfigService(AuthConfigRestClient restClient) {
        this.restClient = restClient;
    }

    /**
     * Stays false until initializeCasConfig has validated a response; nothing else sets it to
     * true.
     */
    private boolean casConfigEnabled = false;

    @PostConstruct
    public void initializeCasConfig() {
        try {
            log.info("Attempting to retrieve CAS configuration from config service...");

            authConfigResponse = restClient.getAuthConfig();

            // If the client returned null, these getter calls throw NullPointerException, which
            // the catch below turns into CAS being disabled.
            log.info("Received auth config: login={}, serviceUrl={}, uiCallbackUrl={}, mobileGatewayUrl={}.",
                    authConfigResponse.getSsoLoginURL(),
                    authConfigResponse.getSsoURLPrefix(),
                    authConfigResponse.getUiCallbackURL(),
                    authConfigResponse.getMobileGatewayCallbackURL());

            if (!isValidCasConfig(authConfigResponse)) {
                casConfigEnabled = false;
                log.warn("CAS config received but not configured. CAS is disabled");
                return;
            }

            casConfigEnabled = true;
            log.info("CAS config successfully loaded");

        } catch (RuntimeException ex) {
            log.warn("Failed to fetch CAS config from config service. CAS is disabled.");
            // The stack trace is logged only at trace level, while the warning above carries no
            // cause.
            log.trace("Failed to fetch CAS config", ex);
            casConfigEnabled = false;
        }
    }

    private boolean isValidCasConfig(AuthConfigResponse config) {
        // isAnyBlank is true if any value is null, empty or whitespace only, so for example an
        // ssoLoginURL of "  " disables CAS.
        return config != null &&
                !StringUtils.isAnyBlank(
                        config.getSsoLoginURL(),
                        config.getSsoURLPrefix(),
                        config.getUiCallbackURL(),
                        config.getMobileGatewayCallbackURL()
                );
    }


    public Optional<AuthConfigResponse> getCasConfiguration() {
        if (casConfigEnabled) {
            // Optional.of is reached only when the flag is true, which requires a response that
            // passed the null check, so it cannot receive null here.
            return Optional.of(authConfigResponse);
        }
        return Optional.empty();
    }
}
