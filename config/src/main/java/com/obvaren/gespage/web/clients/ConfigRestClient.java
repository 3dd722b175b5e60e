package com.obvaren.gespage.web.clients;

import com.obvaren.gespage.config.exceptions.ConfigErrorDecoder;
import com.obvaren.gespage.config.web.dtos.ConfigResponse;
import com.obvaren.gespage.config.web.dtos.WebshopItemsResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * Feign client para el servicio de configuración.
 */
@FeignClient(value = "configService", url = "${gespage.configService.url}", configuration = ConfigErrorDecoder.class)
public interface ConfigRestClient {

    /**
     * Obtiene la configuración del sistema.
     * 
     * @return la configuración del sistema
     */
    @GetMapping("/config")
    ConfigResponse getConfig();

    /**
     * Obtiene un servicio por su ID.
     * 
     * @param serviceId ID del servicio
     * @return respuesta del servicio
     */
    @GetMapping("/services/{serviceId}")
    String getService(@PathVariable("serviceId") String serviceId);

    /**
     * Obtiene los ítems del catálogo de la tienda virtual.
     *
     * @return los ítems del catálogo de la tienda virtual
     */
    @GetMapping("/webshop/items")
    WebshopItemsResponse getWebshopItems();

}
