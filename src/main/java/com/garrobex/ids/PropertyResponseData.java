package com.garrobex.ids;

/**
 * What ids_get_properties_from_cache found: the properties and 0 as errorCode, or the error.
 */
public class PropertyResponseData {
    public Property[] properties;
    public int errorCode;
}
