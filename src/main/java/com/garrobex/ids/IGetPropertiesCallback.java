/*
 * Receives the properties fetched for a request, one per requested name, in the order the names
 * were requested.
 */
package com.garrobex.ids;

public interface IGetPropertiesCallback {
    void call(int requestId, Property[] properties);
}
