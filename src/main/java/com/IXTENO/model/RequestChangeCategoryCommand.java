/*
 * Builds a requestChangeCategory message for the listed contacts; the new category id is stored as
 * a JSON number.
 */
package com.IXTENO.model;

import java.util.List;

public final class RequestChangeCategoryCommand extends Command {
    RequestChangeCategoryCommand(List<String> contacts, long newCategoryId) {
        super("requestChangeCategory");
        put("contacts", contacts);
        put("newCategoryId", Long.valueOf(newCategoryId));
    }
}
