// Stand-in for the scan history of ZXing's Barcode Scanner app (not served). It keeps the
// results of this session in memory only.
package com.google.zxing.client.android.c;

import android.app.Activity;

import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

public final class c {
    /** One remembered scan. */
    public static final class Item {
        public final Result a;

        Item(Result result) {
            this.a = result;
        }
    }

    private static final int MAX_ITEMS = 1000;
    private final List<Result> results = new ArrayList<Result>();

    public c(Activity activity) {
    }

    /** Drops the oldest results beyond the limit. */
    public void a() {
        while (results.size() > MAX_ITEMS) {
            results.remove(0);
        }
    }

    /** Remembers a result, newest first. */
    public void add(Result result) {
        results.add(0, result);
    }

    /** The remembered scan at the position, newest first; its result is null past the end. */
    public Item a(int position) {
        return new Item(position < results.size() ? results.get(position) : null);
    }
}
