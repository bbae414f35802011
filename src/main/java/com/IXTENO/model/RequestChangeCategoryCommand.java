package com.IXTENO.model;

import java.util.List;

public final class RequestChangeCategoryCommand extends Command {
    RequestChangeCategoryCommand(List<String> list, long j) {
        super("requestChangeCategory");
        put("contacts", list);
        // newCategoryId is sent as a number, not as a string like message ids.
        put("newCategoryId", Long.valueOf(j));
    }
}
