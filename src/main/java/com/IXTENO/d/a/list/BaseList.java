/*
 * Base for lists that filter an ElementList, keeping the ListDispatcher and reporting loaded state
 * from the source list.
 */
package com.IXTENO.d.a.list;

import com.IXTENO.d.store.Element;
import com.IXTENO.async.LoadableList;

abstract class BaseList<T extends Element> extends com.IXTENO.conversation.FilteredList<T> implements
		LoadableList<T> {
	final ListDispatcher manager;
	private final ElementList<T> source2;

	BaseList(ListDispatcher manager,
			ElementList source) {
		super(source);
		this.manager = manager;
		this.source2 = source;
	}

	@Override
	public final boolean isLoaded() {
		return this.source2.isLoaded();
	}
}
