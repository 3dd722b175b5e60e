/*
 * Carries a user's history from the statistics service as a read-only JSON shape: a date range
 * plus paged accounting entries and paged credit entries. Values are set once through Lombok
 * builders on the package-private constructors and read through getters. NON_NULL on each class
 * drops null fields, so a payload holding only accountings or only credits serializes without the
 * other key.
 */
package com.obvaren.gespage.statistic.web.dtos;

import com.obvaren.gespage.printer.web.dtos.PagedResponse;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserHistoryPayload {

    /**
     * Dates stay plain strings; nothing here parses them or checks that start precedes end.
     */
    private String startDate;
    private String endDate;

    private PagedResponse<AccountingDetail> accountings;
    private PagedResponse<CreditDetail> credits;

    /**
     * Lombok adds a static builder() from this constructor; any field not set on the builder stays
     * null and is then omitted from the JSON.
     */
    @Builder
    UserHistoryPayload(final String startDate, final String endDate, final PagedResponse<AccountingDetail> accountings,
                       final PagedResponse<CreditDetail> credits) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.accountings = accountings;
        this.credits = credits;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public PagedResponse<AccountingDetail> getAccountings() {
        return accountings;
    }

    public PagedResponse<CreditDetail> getCredits() {
        return credits;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class AccountingDetail {

        private String type;
        private String date;
        private String format;
        /**
         * pages, color and jobCost are primitives, so NON_NULL never drops them: an unset builder
         * value is written as 0 or false.
         */
        private int pages;
        private boolean color;
        private int jobCost;
        private String information;

        @Builder
        AccountingDetail(final String type, final String date, final String format, final int pages,
                         final boolean color, final int jobCost, final String information) {
            this.type = type;
            this.date = date;
            this.format = format;
            this.pages = pages;
            this.color = color;
            this.jobCost = jobCost;
            this.information = information;
        }

        public String getType() {
            return type;
        }

        public String getDate() {
            return date;
        }

        public String getFormat() {
            return format;
        }

        public int getPages() {
            return pages;
        }

        public boolean isColor() {
            return color;
        }

        public int getJobCost() {
            return jobCost;
        }

        public String getInformation() {
            return information;
        }
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class CreditDetail {

        private String type;
        private String date;
        /**
         * Boxed Integer, unlike AccountingDetail's primitives, so an entry built without a reload
         * leaves that key out instead of writing 0.
         */
        private Integer finalCredit;
        private Integer reload;

        @Builder
        CreditDetail(final String type, final String date, final Integer finalCredit, final Integer reload) {
            this.type = type;
            this.date = date;
            this.finalCredit = finalCredit;
            this.reload = reload;
        }

        public String getType() {
            return type;
        }

        public String getDate() {
            return date;
        }

        public Integer getFinalCredit() {
            return finalCredit;
        }

        public Integer getReload() {
            return reload;
        }
    }
}
