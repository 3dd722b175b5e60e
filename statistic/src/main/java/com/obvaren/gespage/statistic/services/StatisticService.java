/*
 * Fetches a user's statistics from StatisticRestClient and reshapes them for the web layer.
 * Ecological and evolution stats pass through unchanged. Accounting and credit history arrive as a
 * PagedResponse. Each is rebuilt into a Spring Data page from the page number, size and total that
 * the remote side reports. A PagedResourcesAssembler then turns it into a HATEOAS PagedModel,
 * which is wrapped together with the history's start and end dates.
 */
package com.obvaren.gespage.statistic.services;

import com.obvaren.gespage.statistic.web.dtos.EcologicalStatsPayload;
import com.obvaren.gespage.statistic.web.dtos.EvolutionStatsPayload;
import com.obvaren.gespage.printer.web.dtos.PagedResponse;
import com.obvaren.gespage.statistic.web.dtos.UserHistoryPagedModel;
import com.obvaren.gespage.statistic.web.dtos.UserHistoryPayload;
import com.obvaren.gespage.web.clients.StatisticRestClient;

import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PagedResourcesAssembler;
import org.springframework.stereotype.Service;

@Service
public class StatisticService {
    private final StatisticRestClient statisticClient;

    public StatisticService(
            final StatisticRestClient statisticClient,
            final PagedResourcesAssembler<UserHistoryPayload.AccountingDetail> accountingDetailAssembler,
            final PagedResourcesAssembler<UserHistoryPayload.CreditDetail> creditDetailAssembler) {
        this.statisticClient = statisticClient;
        this.accountingDetailAssembler = accountingDetailAssembler;
        this.creditDetailAssembler = creditDetailAssembler;
    }

    private final PagedResourcesAssembler<UserHistoryPayload.AccountingDetail>
            accountingDetailAssembler;
    private final PagedResourcesAssembler<UserHistoryPayload.CreditDetail> creditDetailAssembler;

    public EcologicalStatsPayload getEcologicalStats(final String username) {
        // Both trailing arguments are fixed empty strings, as in the evolution call below.
        return this.statisticClient.getEcologicalStats(username, "", "");
    }

    public EvolutionStatsPayload getEvolutionStats(final String username) {
        return this.statisticClient.getEvolutionStats(username, "", "");
    }

    public UserHistoryPagedModel getUserAccountings(
            final String username, final int page, final int size, final Sort.Direction sortOrder) {
        UserHistoryPayload response =
                this.statisticClient.getUserAccountings(username, page, size, sortOrder);
        PagedResponse<UserHistoryPayload.AccountingDetail> accountings = response.getAccountings();
        // Page and size come from the remote reply, not from the caller's arguments, so the model
        // describes the page actually returned. PageRequest.of throws IllegalArgumentException for
        // a negative page or a size below one. The request carries no Sort; ordering is applied
        // remotely through sortOrder.
        PageRequest pageRequest = PageRequest.of(accountings.getPage(), accountings.getSize());
        // The total sets the page count in the model's metadata. For example, page 1 of size 20
        // with 45 elements gives 3 total pages, so page 1 has both a previous and a next page.
        PageImpl<UserHistoryPayload.AccountingDetail> pageImpl =
                new PageImpl<>(
                        accountings.getContent(), pageRequest, accountings.getTotalElements());
        // Only accountings is set here; credits stays null and is left out of the JSON by
        // NON_NULL.
        return UserHistoryPagedModel.builder()
                .startDate(response.getStartDate())
                .endDate(response.getEndDate())
                .accountings(this.accountingDetailAssembler.toModel(pageImpl))
                .build();
    }

    public UserHistoryPagedModel getUserCredits(
            final String username, final int page, final int size, final Sort.Direction sortOrder) {
        UserHistoryPayload response =
                this.statisticClient.getUserCredits(username, page, size, sortOrder);
        PagedResponse<UserHistoryPayload.CreditDetail> credits = response.getCredits();
        PageRequest pageRequest = PageRequest.of(credits.getPage(), credits.getSize());
        PageImpl<UserHistoryPayload.CreditDetail> pageImpl =
                new PageImpl<>(credits.getContent(), pageRequest, credits.getTotalElements());
        // Mirrors getUserAccountings for credits, leaving accountings null.
        return UserHistoryPagedModel.builder()
                .startDate(response.getStartDate())
                .endDate(response.getEndDate())
                .credits(this.creditDetailAssembler.toModel(pageImpl))
                .build();
    }
}
