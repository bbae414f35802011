/*
 * KeyedList that keys each item by its Element id and keeps the ElementList passed in.
 */
package com.IXTENO.d.a.list;

import com.IXTENO.d.store.Element;

final class ValueExtractor extends KeyedList {
	final ElementList list;

	ValueExtractor(ElementList list) {
		this.list = list;
	}

	@Override
	public final Object keyOf(Object element) {
		return ((Element) element).getId();
	}
}
