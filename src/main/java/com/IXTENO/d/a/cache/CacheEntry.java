/*
 * Holds one cached element with an integer load status and tells observers when the element object
 * is replaced. get registers the entry with ObserverTracker before returning the value, so any
 * reader is tracked as depending on it. A status change builds a new element whose TriState
 * mirrors the status. For MISSING this is a fresh empty element; otherwise it is a copy of the
 * current one. setValue publishes that element only when ObjectEquality finds it different from
 * the current value.
 */
package com.IXTENO.d.a.cache;

import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverList;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;
import com.IXTENO.d.store.Element;
import com.IXTENO.util.ElementFactory;
import com.IXTENO.util.ObjectEquality;
import com.IXTENO.util.TriState;

public final class CacheEntry<T extends Element> implements Value {
	private final ObserverList observers = new ObserverList();
	/**
	 * Package-visible so ItemCache.addElements can write it directly without making a new element,
	 * as setStatus would.
	 */
	int status;
	private T value;
	private final Class<T> type;

	@Override
	public final Object getValue() {
		return get();
	}

	public CacheEntry(int status, Class type, Element element) {
		this.status = status;
		this.value = ((T) element);
		this.type = type;
	}

	/**
	 * Builds a placeholder element of the given class, so get never returns null for a new entry.
	 */
	public CacheEntry(int status, Class type) {

		this(status, type, createElement(status, type));
	}

	// placeholder element whose state reflects the given status
	private static Element createElement(int status, Class cls) {
		Element element = (Element) ElementFactory.create(cls);
		element.setState(toTriState(status));
		return element;
	}

	public final T get() {
		ObserverTracker.registerDependency(this);
		return this.value;
	}

	public final void setStatus(int status) {
		if (status == this.status) {
			return;
		}
		this.status = status;
		if (status == CacheStatus.MISSING) {
			Element empty = (Element) ElementFactory
					.create(this.type);
			empty.setState(TriState.NO);
			setValue((T) empty);
			return;
		}
		// The current element is copied and only the copy's state is changed, so the object
		// already handed to readers is left as it was.
		Element copy = value.copy();
		copy.setState(toTriState(this.status));
		setValue((T) copy);
	}

	@Override
	public final void addObserver(Observer observer) {
		observers.addObserver(observer);
	}

	@Override
	public final void removeObserver(Observer observer) {
		this.observers.removeObserver(observer);
	}

	public final void setValue(T value) {
		// An equal value neither replaces the stored one nor notifies observers.
		if (ObjectEquality.areEqual(this.value, value))
			return;
		this.value = value;
		this.observers.notifyObservers();
	}

	/**
	 * LOADED maps to YES and MISSING to NO; IDLE, REQUESTED and any other status map to MAYBE.
	 */
	private static TriState toTriState(int status) {
		if (status == CacheStatus.LOADED)
			return TriState.YES;
		if (status == CacheStatus.MISSING)
			return TriState.NO;
		return TriState.MAYBE;
	}
}
