/*
 * BaseList that keeps each item, cast to Element, for which the given Criteria matches; manager2
 * holds the same dispatcher as manager.
 */
package com.IXTENO.d.a.list;

import com.IXTENO.d.store.Element;

public final class FilteredList extends BaseList {
	final Criteria filter;
	final ListDispatcher manager2;

	public FilteredList(ListDispatcher paramListDispatcher,
			ElementList paramElementList, Criteria paramCriteria) {
		super(paramListDispatcher, paramElementList);
		this.manager2 = paramListDispatcher;
		this.filter = paramCriteria;
	}

	@Override
	public final boolean matches(Object item) {
		Element element = (Element) item;
		return filter.matches(element);
	}
}
