package com.obvaren.gespage.printer.web.dtos;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of a list as the back-end servers send it: the page's items, its index and size, and
 * the count of all items.
 */
@Getter
@Setter
public class PagedResponse<T> {
	private List<T> content;

	private int page;

	/**
	 * StatisticService hands page and size to PageRequest.of, which needs size at least 1.
	 */
	private int size;

	private long totalElements;
}
