/*
 * Reports a failed request by id, with a result code such as those in IdsResult and an info text.
 */
package com.garrobex.ids;

public interface IFailureCallback {
    void call(int requestId, int result, String info);
}
