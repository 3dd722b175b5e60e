/*
 * Builds the CAS single sign-on beans and the shared authentication manager from whatever
 * configuration CasConfigService returns at the moment each bean method runs. Every CAS bean is
 * wrapped in Optional and is empty when that configuration is absent, so callers must handle the
 * disabled case rather than expect a bean. The entry point, filter and provider each get
 * ServiceProperties pointing back at the filter's path, while the provider validates tickets
 * against the configured CAS server. authenticationManager puts the injected provider first and
 * appends the CAS provider only when configuration exists, and the CAS filter authenticates
 * through that same manager.
 */
package com.obvaren.gespage.authentication.config;

import com.obvaren.gespage.authentication.security.handlers.CasAuthenticationFailureHandler;
import com.obvaren.gespage.authentication.security.handlers.CasAuthenticationSuccessHandler;
import com.obvaren.gespage.authentication.services.CasConfigService;
import com.obvaren.gespage.authentication.services.GespageUserDetailsService;
import com.obvaren.gespage.authentication.web.dtos.AuthConfigResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.jasig.cas.client.validation.Cas20ServiceTicketValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.cas.ServiceProperties;
import org.springframework.security.cas.authentication.CasAuthenticationProvider;
import org.springframework.security.cas.web.CasAuthenticationEntryPoint;
import org.springframework.security.cas.web.CasAuthenticationFilter;
import org.springframework.security.core.userdetails.UserDetailsByNameServiceWrapper;

/**
 * Configuration for CAS authentication
 */
@Configuration
public class CasSecurityConfig {

    private static final Logger log = LoggerFactory.getLogger(CasSecurityConfig.class);

    public static final String UI_CALLBACK_URL = "/gespage/callback/sso/";

    /**
     * Appended to the gateway callback URL to form the CAS service URL; it matches the path
     * CasAuthenticationFilter processes by default, so CAS redirects the browser straight back to
     * that filter with the ticket.
     */
    public static final String CAS_LOGIN_FILTER_URL = "/login/cas";

    private final AuthenticationProvider authenticationProvider; //Spring creates the bean

    private final GespageUserDetailsService gespageUserDetailsService;

    private final CasAuthenticationSuccessHandler casAuthSuccessHandler;

    private final CasAuthenticationFailureHandler casAuthFailureHandler;

    private final CasConfigService casConfigService;

    /**
     * Defines the authentication entry point for CAS.
     * @return the CasAuthenticationEntryPoint bean
     */
    @Bean
    Optional<CasAuthenticationEntryPoint> casAuthenticationEntryPoint() {
        // Unauthenticated requests routed here are redirected to the CAS login URL, carrying the
        // service URL from casServiceProperties so CAS knows where to send the ticket.
        return casConfigService.getCasConfiguration().map(config -> {
            log.info("Initializing CasAuthenticationEntryPoint with login URL: {}", config.getSsoLoginURL());
            final CasAuthenticationEntryPoint entryPoint = new CasAuthenticationEntryPoint();
            entryPoint.setLoginUrl(config.getSsoLoginURL());
            entryPoint.setServiceProperties(casServiceProperties(config));
            return entryPoint;
        });
    }

    /**
     * Creates the CAS authentication filter URL processor
     * @return the CasAuthenticationFilter
     */
    @Bean
    Optional<CasAuthenticationFilter> casAuthenticationFilter() {
        return casConfigService.getCasConfiguration().map(config -> {
            log.info("Initializing CasAuthenticationProvider for CAS server at: {}", config.getSsoURLPrefix());
            final CasAuthenticationFilter filter = new CasAuthenticationFilter();
            // Tickets caught by the filter go through authenticationManager, which reads the
            // configuration again to decide whether the CAS provider is in its list.
            filter.setAuthenticationManager(authenticationManager());
            filter.setServiceProperties(casServiceProperties(config));
            filter.setAuthenticationSuccessHandler(casAuthSuccessHandler);
            filter.setAuthenticationFailureHandler(casAuthFailureHandler);
            return filter;
        });
    }

    /**
     * Creates the CAS authentication provider used for the whole authentication method.
     * @return the CasAuthenticationProvider
     */
    @Bean
    Optional<AuthenticationProvider> casAuthenticationProvider() {
        return casConfigService.getCasConfiguration().map(config -> {
            final CasAuthenticationProvider provider = new CasAuthenticationProvider();
            // Wraps the user details service so the username CAS returns after ticket validation
            // is looked up as a local user.
            provider.setAuthenticationUserDetailsService(new UserDetailsByNameServiceWrapper<>(gespageUserDetailsService));
            provider.setServiceProperties(casServiceProperties(config));
            provider.setTicketValidator(cas20ServiceTicketValidator(config));
            // The provider stores a hash of this key in the CAS tokens it issues and rejects CAS
            // tokens carrying a different one, so changing it invalidates tokens it issued
            // earlier.
            provider.setKey("casAuthenticationProviderKey");
            return provider;
        });
    }

    private ServiceProperties casServiceProperties(AuthConfigResponse config) {
        log.info("Building ServiceProperties with service URL: {}", config.getMobileGatewayCallbackURL());
        final ServiceProperties props = new ServiceProperties();
        // Service URL is the gateway callback plus the filter path, for example a callback of G
        // becomes G/login/cas; the same URL is sent to CAS at login and presented again at ticket
        // validation, so both must match.
        props.setService(config.getMobileGatewayCallbackURL() + CAS_LOGIN_FILTER_URL);
        // Without renew, CAS may reuse an existing single sign-on session instead of forcing the
        // user to log in again.
        props.setSendRenew(false);
        return props;
    }

    private Cas20ServiceTicketValidator cas20ServiceTicketValidator(AuthConfigResponse config) {
        // Validates tickets with the CAS 2.0 protocol against the configured server URL prefix.
        return new Cas20ServiceTicketValidator(config.getSsoURLPrefix());
    }

    /**
     * Method to get the authentication manager to be used in the entire spring application
     * @return {@link ProviderManager}
     */
    @Bean
    AuthenticationManager authenticationManager() {
        // Order matters: ProviderManager tries providers in list order and skips any that do not
        // support the token type, so the injected provider sees each authentication before CAS
        // does.
        final List<AuthenticationProvider> providers = new ArrayList<>();
        providers.add(authenticationProvider);
        casAuthenticationProvider().ifPresentOrElse(provider -> {
            providers.add(provider);
            log.info("CAS authentication provider added.");
        }, () -> log.info("CAS authentication provider not added (CAS disabled or config missing)."));
        return new ProviderManager(providers);
    }

    /**
     * All collaborators are constructor-injected; the CAS beans read CasConfigService each time
     * they are built rather than caching its result here.
     */
    public CasSecurityConfig(final AuthenticationProvider authenticationProvider, final GespageUserDetailsService gespageUserDetailsService,
                             final CasAuthenticationSuccessHandler casAuthSuccessHandler,
                             final CasAuthenticationFailureHandler casAuthFailureHandler, final CasConfigService casConfigService) {
        this.authenticationProvider = authenticationProvider;
        this.gespageUserDetailsService = gespageUserDetailsService;
        this.casAuthSuccessHandler = casAuthSuccessHandler;
        this.casAuthFailureHandler = casAuthFailureHandler;
        this.casConfigService = casConfigService;
    }
}
