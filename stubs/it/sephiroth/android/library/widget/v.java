// Stand-in for the item-click callback of the HListView fork the app bundled (not served).
package it.sephiroth.android.library.widget;

/** Called with the position of the item tapped. */
public interface v {
    void a(int position);
}
