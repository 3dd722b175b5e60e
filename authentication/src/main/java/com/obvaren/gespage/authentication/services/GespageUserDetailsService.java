package com.obvaren.gespage.authentication.services;

import com.obvaren.gespage.authentication.web.dtos.AuthenticatedUser;

import java.util.List;

import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * Builds UserDetails for the SSO flow through the remote login lookup without a password.
 */
@Service
public class GespageUserDetailsService implements UserDetailsService {

    private final AuthenticationService authenticationService;

    /**
     * Loads user details by username through the SSO user lookup.
     *
     * @param username The username to load
     * @return UserDetails object containing username and role
     * @throws UsernameNotFoundException If the user is not found
     */
    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        AuthenticatedUser gespageUser = authenticationService.loadUserFromSSO(username);
        // The password is empty because SSO has already authenticated the user. The single role
        // becomes the only authority.
        return new User(gespageUser.getUsername(), "", List.of(new SimpleGrantedAuthority(gespageUser.getRole())));
    }

    public GespageUserDetailsService(final AuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }
}
