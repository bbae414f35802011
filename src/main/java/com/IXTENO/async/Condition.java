package com.IXTENO.async;

/**
 * A condition is something which is checked for some condition.
 */
public interface Condition
{
    /**
     * Used to check some condition.
     * @return true if the condition has been met, false otherwise.
     */
    public boolean check();
}
