/*
 * Serves the signed-in user's statistics by passing the Principal's name, plus paging parameters
 * for the two history lists, to StatisticService. The accountings and credits lists share one
 * paged model and the same page, size and sortOrder parameters.
 */
package com.obvaren.gespage.statistic.web.controllers;

import com.obvaren.gespage.statistic.services.StatisticService;
import com.obvaren.gespage.statistic.web.dtos.EcologicalStatsPayload;
import com.obvaren.gespage.statistic.web.dtos.EvolutionStatsPayload;
import com.obvaren.gespage.statistic.web.dtos.UserHistoryPagedModel;

import java.security.Principal;

import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The signed-in user's statistics and history pages.
 */
@RestController
@RequestMapping("/api/v1/stats/me")
public class StatisticController {
    private final StatisticService statisticService;

    public StatisticController(final StatisticService statisticService) {
        this.statisticService = statisticService;
    }

    /**
     * Both summary routes read nothing but the user.
     */
    @GetMapping("/ecological")
    public EcologicalStatsPayload getEcologicalStats(final Principal principal) {
        return statisticService.getEcologicalStats(principal.getName());
    }

    @GetMapping("/evolution")
    public EvolutionStatsPayload getEvolutionStats(final Principal principal) {
        return statisticService.getEvolutionStats(principal.getName());
    }

    /**
     * page is zero-based and sortOrder binds to Sort.Direction; page 0 with size 10 returns a page
     * whose number is 0 and size 10.
     */
    @GetMapping("/accountings")
    public UserHistoryPagedModel getUserAccountings(
            final Principal principal, @RequestParam final int page, @RequestParam final int size,
            @RequestParam final Sort.Direction sortOrder) {
        return statisticService.getUserAccountings(principal.getName(), page, size, sortOrder);
    }

    /**
     * Same parameters as accountings; a reload shows here with its amount and the credit it left.
     */
    @GetMapping("/credits")
    public UserHistoryPagedModel getUserCredits(
            final Principal principal, @RequestParam final int page, @RequestParam final int size,
            @RequestParam final Sort.Direction sortOrder) {
        return statisticService.getUserCredits(principal.getName(), page, size, sortOrder);
    }
}
