/*
 * Delivers a notification's info text and result code for a request. Note that info comes before
 * result.
 */
package com.garrobex.ids;

public interface INotificationCallback {
    void call(int requestId, String info, int result);
}
