/*
 * Sets up the stateless HTTP security chain: CORS, no CSRF, open routes, a custom login filter, a
 * JWT filter, an optional CAS filter and per-path entry points for unauthenticated requests. The
 * login filter and the CAS filter both authenticate through the manager from CasSecurityConfig,
 * and the CAS filter and entry point are added only when CasSecurityConfig returns them. One POST
 * webhook path bypasses the security chain entirely, and CORS rules come from the configured
 * allowed origins with credentials allowed.
 */
package com.obvaren.gespage.authentication.config;

import com.obvaren.gespage.authentication.security.filters.GespageAuthenticationFilter;
import com.obvaren.gespage.authentication.security.handlers.GespageAuthenticationFailureHandler;
import com.obvaren.gespage.authentication.security.handlers.GespageAuthenticationSuccessHandler;
import com.obvaren.gespage.authentication.security.jwt.AuthEntryPointJwt;
import com.obvaren.gespage.authentication.security.jwt.AuthTokenFilter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityCustomizer;
import org.springframework.security.config.annotation.web.configurers.ExceptionHandlingConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;

/**
 * Security configuration class
 */
@Configuration
@EnableWebSecurity
@EnableMethodSecurity(
        prePostEnabled = true)
public class WebSecurityConfig {

    private static final Logger log = LoggerFactory.getLogger(WebSecurityConfig.class);

    /**
     * Routes accessible without authentication - white list
     */
    private static final String[] AUTH_WHITELIST = {
            // -- Swagger UI
            "/v2/api-docs",
            "/v3/api-docs/**",
            "/swagger-resources",
            "/swagger-resources/**",
            "/configuration/ui",
            "/configuration/security",
            "/swagger-ui.html",
            "/swagger-ui/**",
            "/webjars/**",
            // static configuration route
            "/api/v1/configs",
            "/api/v1/auth/password-reset",
            "/api/v1/auth/signup",
            "/api/v1/users/email"

    };

    /**
     * Cross Origin settings
     */
    @Value("${cors.allowed-origins}")
    private String[] allowedOrigins;

    /**
     * Unauthorized Handler component
     */
    private final AuthEntryPointJwt unauthorizedHandler;

    private final GespageAuthenticationSuccessHandler authSuccessHandler;

    private final GespageAuthenticationFailureHandler authFailureHandler;

    private final CasSecurityConfig casSecurityConfig;

    /**
     * Custom authentication process filter URL processor
     * @return {@link UsernamePasswordAuthenticationFilter}
     * @throws Exception on error
     */
    public UsernamePasswordAuthenticationFilter authenticationFilter() throws Exception {
        // Built fresh on each call rather than as a bean, with the manager that tries the injected
        // provider and then CAS when configured.
        return new GespageAuthenticationFilter(casSecurityConfig.authenticationManager(), authSuccessHandler, authFailureHandler);
    }

    @Bean
    AuthTokenFilter authenticationJwtTokenFilter() {
        return new AuthTokenFilter();
    }

    /**
     * Returns a bean that excludes requests from the security filter chain (in this case to allow worldline webhook passthrough)
     * @return the WebSecurityCustomizer bean
     */
    @Bean
    WebSecurityCustomizer webSecurityCustomizer() {
        // Ignored requests skip the whole filter chain, so this POST gets no CORS, header,
        // authentication or authorization handling at all; other methods on the same path still go
        // through the chain.
        return (web) -> web.ignoring().antMatchers(HttpMethod.POST, "/api/v1/payment/me/worldline/webhook");
    }

    @Bean
    SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
        // Rules are matched in order and the first match decides, so the permitAll entries must
        // stay above anyRequest; with STATELESS no HTTP session holds the security context, so
        // each request must authenticate again through one of the filters below.
        http.cors(Customizer.withDefaults())
                .csrf().disable()
                .exceptionHandling(exceptions -> this.configureExceptionHandling(exceptions))
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
                .authorizeHttpRequests()
                .antMatchers(HttpMethod.PATCH, "/api/v1/users/password").permitAll()
                .antMatchers(HttpMethod.PATCH, "/api/v1/users/printcode").permitAll()
                .antMatchers(AUTH_WHITELIST).permitAll()
                .antMatchers("/auth/login").permitAll()
                .antMatchers("/api/v1/auth/signin").permitAll()
                .antMatchers("/event-service/events/**").permitAll()
                .anyRequest().authenticated();
        // Lets responses be shown in frames only by pages from the same origin.
        http.headers().frameOptions().sameOrigin();
        // Custom filters addition
        http.addFilterAt(this.authenticationFilter(), UsernamePasswordAuthenticationFilter.class);
        // addFilterAt registered GespageAuthenticationFilter's class at the form login position,
        // which this call needs to place the JWT filter just before it; swapping these two lines
        // would fail because that class would not be registered yet.
        http.addFilterBefore(this.authenticationJwtTokenFilter(), GespageAuthenticationFilter.class);
        // When present, the CAS filter goes before the JWT filter, giving the order CAS, JWT, then
        // form login.
        casSecurityConfig.casAuthenticationFilter().ifPresentOrElse(filter -> {
            http.addFilterBefore(filter,  AuthTokenFilter.class);
            log.info("CAS authentication filter added before AuthTokenFilter.");
        }, () -> log.info("CAS authentication filter not configured (CAS disabled or config missing)."));
        return http.build();
    }

    private ExceptionHandlingConfigurer<HttpSecurity> configureExceptionHandling(
            ExceptionHandlingConfigurer<HttpSecurity> exception) {
        casSecurityConfig.casAuthenticationEntryPoint().ifPresentOrElse(entryPoint -> {
            // Entry points are checked in registration order, so this CAS one must come before the
            // catch-all; an unauthenticated request under /api/v1/auth/cas is sent to CAS login,
            // while any other path reaches the JWT unauthorized handler.
            exception.defaultAuthenticationEntryPointFor(entryPoint, new AntPathRequestMatcher("/api/v1/auth/cas/**"));
            log.info("CAS authentication entry point configured");
        }, () -> log.info("CAS authentication entry point not configured (CAS disabled or config missing)."));
        // Without CAS configuration this catch-all handles every unauthenticated request.
        return exception.defaultAuthenticationEntryPointFor(unauthorizedHandler, new AntPathRequestMatcher("/**"));
    }

    /**
     * CORS request configurations
     * @return {@link CorsConfigurationSource}
     */
    @Bean
    CorsConfigurationSource corsConfigurationSource() {
        final CorsConfiguration config = new CorsConfiguration();
        // Only the listed origins are accepted; because credentials are allowed below, Spring
        // rejects a literal * entry here.
        config.setAllowedOrigins(List.of(allowedOrigins));
        config.setAllowedMethods(List.of(
                "GET",
                "POST",
                "PUT",
                "DELETE",
                "OPTIONS",
                "PATCH"
        ));
        // Any request header is allowed, and credentials such as cookies or Authorization headers
        // may accompany cross-origin calls.
        config.setAllowedHeaders(List.of("*"));
        config.setAllowCredentials(true);
        final UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
        // Registered for every path; http.cors with default settings picks up this bean by name.
        source.registerCorsConfiguration("/**", config);
        return source;
    }

    /**
     * Collaborators arrive through the constructor; the security chain reads them only when
     * filterChain runs.
     */
    public WebSecurityConfig(final String[] allowedOrigins, final AuthEntryPointJwt unauthorizedHandler,
                             final GespageAuthenticationSuccessHandler authSuccessHandler, final GespageAuthenticationFailureHandler authFailureHandler,
                             final CasSecurityConfig casSecurityConfig) {
        this.allowedOrigins = allowedOrigins;
        this.unauthorizedHandler = unauthorizedHandler;
        this.authSuccessHandler = authSuccessHandler;
        this.authFailureHandler = authFailureHandler;
        this.casSecurityConfig = casSecurityConfig;
    }
}
