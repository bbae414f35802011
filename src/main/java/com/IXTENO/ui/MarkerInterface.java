/*
 * Empty interface declaring no methods; implementing it adds none.
 */
package com.IXTENO.ui;

public interface MarkerInterface
{
}
