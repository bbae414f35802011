/*
 * Single-method callback; ContactOpenTask calls onAction once it has finished dispatching a
 * contact.
 */
package com.IXTENO.invite;

public interface ActionCallback
{

    public abstract void onAction();
}
