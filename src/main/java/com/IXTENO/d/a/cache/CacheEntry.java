package com.IXTENO.d.a.cache;

import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverList;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;
import com.IXTENO.d.store.Element;
import com.IXTENO.util.ElementFactory;
import com.IXTENO.util.ObjectEquality;
import com.IXTENO.util.TriState;

/**
 * Observable holder of one cached element. status is a CacheStatus code, and the element's state
 * mirrors it.
 */
public final class CacheEntry<T extends Element> implements Value {
	private final ObserverList observers = new ObserverList();
	int status;
	private T value;
	private final Class<T> type;

	@Override
	public final Object getValue() {
		return get();
	}

	public CacheEntry(int paramInt, Class paramClass, Element paramElement) {
		this.status = paramInt;
		this.value = ((T) paramElement);
		this.type = paramClass;
	}

	public CacheEntry(int paramInt, Class paramClass) {

		// The placeholder's state follows the status: LOADED gives YES, MISSING gives NO, anything
		// else gives MAYBE.
		this(paramInt, paramClass, createElement(paramInt, paramClass));
	}

	// placeholder element whose state reflects the given status
	private static Element createElement(int paramInt, Class cls) {
		Element localElement = (Element) ElementFactory.create(cls);
		localElement.setState(toTriState(paramInt));
		return localElement;
	}

	/**
	 * Reading registers this entry as a dependency of the current observer.
	 */
	public final T get() {
		ObserverTracker.registerDependency(this);
		return this.value;
	}

	/**
	 * MISSING swaps in a fresh empty element with state NO. Any other status copies the current
	 * element with a matching state, so observers receive a new object.
	 */
	public final void setStatus(int paramInt) {
		if (paramInt == this.status) {
			return;
		}
		this.status = paramInt;
		if (paramInt == CacheStatus.MISSING) {
			Element localElement2 = (Element) ElementFactory
					.create(this.type);
			localElement2.setState(TriState.NO);
			setValue((T) localElement2);
			return;
		}
		Element localElement1 = value.copy();
		localElement1.setState(toTriState(this.status));
		setValue((T) localElement1);
	}

	@Override
	public final void addObserver(Observer observer) {
		observers.addObserver(observer);
	}

	@Override
	public final void removeObserver(Observer observer) {
		this.observers.removeObserver(observer);
	}

	/**
	 * Observers are notified only when ObjectEquality finds the new value different.
	 */
	public final void setValue(T paramT) {
		if (ObjectEquality.areEqual(this.value, paramT))
			return;
		this.value = paramT;
		this.observers.notifyObservers();
	}

	private static TriState toTriState(int paramInt) {
		if (paramInt == CacheStatus.LOADED)
			return TriState.YES;
		if (paramInt == CacheStatus.MISSING)
			return TriState.NO;
		return TriState.MAYBE;
	}
}
