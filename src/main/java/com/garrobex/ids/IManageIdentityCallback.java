/*
 * Reports the result code of an identity management request, identified by its request id.
 */
package com.garrobex.ids;

public interface IManageIdentityCallback {
   void call(int requestId, int result);
}
