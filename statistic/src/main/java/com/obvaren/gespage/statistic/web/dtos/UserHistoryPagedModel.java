/*
 * Response body for one page of a user's accounting or credit history with its date range.
 * Extending RepresentationModel lets it carry hypermedia links, and null fields are left out of
 * the JSON.
 */
package com.obvaren.gespage.statistic.web.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;
import lombok.Getter;

import org.springframework.hateoas.EntityModel;
import org.springframework.hateoas.PagedModel;
import org.springframework.hateoas.RepresentationModel;

@Builder
@Getter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserHistoryPagedModel extends RepresentationModel<UserHistoryPagedModel> {
    private final String startDate;
    private final String endDate;
    private final PagedModel<EntityModel<UserHistoryPayload.AccountingDetail>> accountings;
    private final PagedModel<EntityModel<UserHistoryPayload.CreditDetail>> credits;
}
