package com.IXTENO.ui.dialogs;

/**
 * One row of the purchase options list: its title (may hold HTML), an icon resource or 0 for none,
 * the action run when the row is picked, and how the title is laid out (see LineMode).
 */
public final class PurchaseOption {
    public final String title;
    public final int iconRes;
    public final PaymentActionCallback action;
    public final int lineMode;

    public PurchaseOption(String title, int iconRes, PaymentActionCallback action) {
        this(title, iconRes, action, LineMode.SINGLE_LINE);
    }

    public PurchaseOption(String title, int iconRes, PaymentActionCallback action, int lineMode) {
        this.title = title;
        this.iconRes = iconRes;
        this.action = action;
        this.lineMode = lineMode;
    }
}
