/*
 * List of credit changes received in one request; toString concatenates the entries without
 * separators, e.g. "[a,5][b,7]", and a null list gives "".
 */
package com.obvaren.gespage.event.web.dtos;

import java.util.List;

import lombok.Builder;

public class CreditEventDataBatch {

    List<CreditEventData> creditEventDatas;

    @Override
    public String toString() {
        return creditEventDatas == null ? "" : creditEventDatas
                .stream()
                .map(CreditEventData::toString)
                .reduce("", String::concat);
    }

    @Builder
    public CreditEventDataBatch(final List<CreditEventData> creditEventDatas) {
        this.creditEventDatas = creditEventDatas;
    }

    public List<CreditEventData> getCreditEventDatas() {
        return creditEventDatas;
    }

    public CreditEventDataBatch() {}

}
