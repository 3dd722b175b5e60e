/*
 * Declares a Feign HTTP client for the statistics service, with its base URL read from the
 * gespage.statisticService.url property and StatisticErrorDecoder registered as its configuration.
 * Spring supplies the implementation, which sends each call as a GET with query parameters and
 * maps the JSON reply onto the payload types.
 */
package com.obvaren.gespage.web.clients;

import com.obvaren.gespage.statistic.exceptions.StatisticErrorDecoder;
import com.obvaren.gespage.statistic.web.dtos.EcologicalStatsPayload;
import com.obvaren.gespage.statistic.web.dtos.EvolutionStatsPayload;
import com.obvaren.gespage.statistic.web.dtos.UserHistoryPayload;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
    value = "statisticService",
    url = "${gespage.statisticService.url}",
    configuration = StatisticErrorDecoder.class)
public interface StatisticRestClient {

    @GetMapping("/stats/user")
    EcologicalStatsPayload getEcologicalStats(
        @RequestParam("name") String name,
        @RequestParam("start") String start,
        @RequestParam("end") String end);

    @GetMapping("/stats/evolution/user")
    EvolutionStatsPayload getEvolutionStats(
        @RequestParam("name") String name,
        @RequestParam("start") String start,
        @RequestParam("end") String end);

    /**
     * These parameters give no query key, so the keys come from the Java parameter names and
     * renaming one changes the request. direction is sent as the enum name, ASC or DESC.
     */
    @GetMapping("/stats/accountings/user")
    UserHistoryPayload getUserAccountings(
        @RequestParam String name,
        @RequestParam int page,
        @RequestParam int size,
        @RequestParam Sort.Direction direction);

    @GetMapping("/stats/credits/user")
    UserHistoryPayload getUserCredits(
        @RequestParam String name,
        @RequestParam int page,
        @RequestParam int size,
        @RequestParam Sort.Direction direction);
}
