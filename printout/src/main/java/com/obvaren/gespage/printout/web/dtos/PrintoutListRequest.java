/*
 * Holds a list of printout IDs and is read from JSON through its Lombok builder.
 */
package com.obvaren.gespage.printout.web.dtos;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

@Builder
@JsonDeserialize(builder = PrintoutListRequest.PrintoutListRequestBuilder.class)
public class PrintoutListRequest {

    @Getter
    List<Long> printouts;

    /**
     * The empty prefix lets Jackson match the JSON field "printouts" to the builder method of the
     * same name.
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class PrintoutListRequestBuilder {}

}
