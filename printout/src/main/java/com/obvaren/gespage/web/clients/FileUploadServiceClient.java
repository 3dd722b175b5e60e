/*
 * Supplies a Feign configuration whose JsonFormWriter bean writes object parts of multipart form
 * requests as JSON.
 */
package com.obvaren.gespage.web.clients;

import org.springframework.cloud.openfeign.support.JsonFormWriter;
import org.springframework.context.annotation.Bean;

public interface FileUploadServiceClient {

    class MultipartSupportConfig {

        @Bean
        JsonFormWriter jsonFormWriter() {
            return new JsonFormWriter();
        }

    }

}
