/*
 * Holds a user's job counts over a date range, grouped by day, week or month, together with owner,
 * granularity and overall total. Null fields, such as series that were not filled, are omitted
 * when the object is written as JSON.
 */
package com.obvaren.gespage.statistic.web.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Builder
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EvolutionStatsPayload {
    private String owner;
    private String startDate;
    private String endDate;
    private String granularity;
    private Integer total;

    private List<JobsPerDay> jobsPerDay;
    private List<JobsPerWeek> jobsPerWeek;
    private List<JobsPerMonth> jobsPerMonth;

    /**
     * The nested series entries have setters and an implicit no-argument constructor, unlike the
     * builder-only outer class.
     */
    @Getter
    @Setter
    public static class JobsPerDay {
        private String day;
        private Integer total;
    }

    @Getter
    @Setter
    public static class JobsPerWeek {
        private String startWeek;
        private String endWeek;
        private Integer total;
    }

    @Getter
    @Setter
    public static class JobsPerMonth {
        private String month;
        private Integer total;
    }
}
