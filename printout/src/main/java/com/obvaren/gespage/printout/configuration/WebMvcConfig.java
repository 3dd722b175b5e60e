/*
 * Adjusts JSON output for Spring MVC: each Jackson converter in the list Spring passes in has its
 * ObjectMapper told to ignore the FileDescriptor type. The method only changes converters already
 * in the list and adds or removes none.
 */
package com.obvaren.gespage.printout.configuration;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileDescriptor;
import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.lang.NonNull;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    @Override
    public void configureMessageConverters(@NonNull List<HttpMessageConverter<?>> converters) {
        for (HttpMessageConverter<?> converter : converters) {
            if (converter instanceof MappingJackson2HttpMessageConverter) {
                // FileDescriptor values are never serialized to JSON
                ObjectMapper objectMapper = ((MappingJackson2HttpMessageConverter) converter).getObjectMapper();
                // The override changes the converter's own mapper in place, so it holds for every
                // later use of that mapper, not just one response.
                objectMapper.configOverride(FileDescriptor.class)
                        .setIsIgnoredType(true);
            }
        }
    }
}
