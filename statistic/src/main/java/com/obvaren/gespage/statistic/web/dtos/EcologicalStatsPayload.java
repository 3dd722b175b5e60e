/*
 * Carries a user's ecological and usage figures, built through the Lombok builder and read through
 * getters; boxed types let absent figures stay null.
 */
package com.obvaren.gespage.statistic.web.dtos;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class EcologicalStatsPayload {
    Double generatedCo2;
    Double savedCo2;

    Double consumedTrees;
    Double savedTrees;

    Double consumedWater;
    Double savedWater;

    Double consumedEnergy;

    Integer totalExpense;
    Integer savedMoney;
    Integer ecologicalTrend;

    Integer copies;
    Integer prints;
    Integer scans;
}
