/*
 * Request priorities; declaration order matters, because HIGH compares lowest and is polled first.
 */
package com.IXTENO.util;

public enum Priority {
    HIGH,
    MEDIUM,
    LOW
}
