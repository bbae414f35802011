/*
 * Opens the URL captured when a shared-URL bubble was bound, starting an ACTION_VIEW intent
 * through the owning item's context so the system picks the handler.
 */
package com.IXTENO.ui.messages;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenUrlClickListener implements View.OnClickListener {
    final SharedUrlMessageItem owner;
    final String               url;

    OpenUrlClickListener(SharedUrlMessageItem owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View button) {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
        owner.context.startActivity(urlIntent);
    }
}
