package com.alsaria.archmage;

/**
 * Marker for the services kept in Warehouse.services.
 */
public interface IService {
}
