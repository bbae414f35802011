package com.IXTENO.async;

/**
 * Something that can be paused and resumed.
 */
public interface Pausable
{
    /**
     * Call this when you don't need this to do anything anymore.
     */
    void pause();

    /**
     * Call this when you want this to start up again.
     */
    void resume();
}
