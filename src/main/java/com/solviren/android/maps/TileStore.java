/*
 * Declares what a store of Tile objects offers: adding, membership checks, removal, clearing,
 * refreshing and selecting.
 */
package com.solviren.android.maps;

interface TileStore {

	void add(Tile tile);

	boolean contains(Tile tile);

	Tile removeItem(Tile tile);

	void clear();

	void refresh();

	void select(Tile item);
}
