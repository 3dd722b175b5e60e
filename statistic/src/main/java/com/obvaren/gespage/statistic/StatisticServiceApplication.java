/*
 * Marks an otherwise empty class for Spring Boot auto-configuration; it declares no beans and no
 * main method.
 */
package com.obvaren.gespage.statistic;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

@EnableAutoConfiguration
public class StatisticServiceApplication {
}
