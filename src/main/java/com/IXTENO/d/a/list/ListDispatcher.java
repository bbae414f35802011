/*
 * Fans incoming bus messages out to ElementLists. Each ElementKey has one list in lists, and
 * further ElementLists can be registered under that key with a Criteria through addListener.
 * onMessage resolves the message key through the registry and dispatches to the keyed list and to
 * each registered listener that is an ElementList. dispatch picks by message type: it calls the
 * add, change, chunk or remove handler, or it sets the load state for the chunks that follow.
 * onConnected resets every list and registered ElementList so they load again.
 */
package com.IXTENO.d.a.list;

import com.IXTENO.d.store.Element;
import com.IXTENO.d.store.ElementKey;
import com.IXTENO.d.store.ElementRegistry;
import com.IXTENO.d.store.KeyedCriteria;
import com.IXTENO.async.LoadableList;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ObjectEquality;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class ListDispatcher implements ShuntListener {
	public final ElementRegistry resolver;
	/**
	 * Soft values let a list nobody else holds be collected; onConnected and onMessage skip keys
	 * whose list is gone.
	 */
	public final Map<ElementKey, ElementList> lists = com.google.common.cache.CacheBuilder.newBuilder()
			.softValues().<ElementKey, ElementList>build().asMap();
	/**
	 * The outer map is strong, and each per-key inner map has soft values, so registered lists can
	 * still be collected.
	 */
	public final Map<ElementKey, Map<Criteria, LoadableList>> listeners;
	public final ShuntConnection bus;

	public ListDispatcher(
			ShuntConnection busParam, ElementRegistry resolverParam) {
		listeners = new HashMap();
		
		this.bus = busParam;
		bus.addListener(this);
		resolver = resolverParam;
	}

	/**
	 * Registering the same criteria again under a key replaces the earlier list.
	 */
	public final void addListener(KeyedCriteria keyedCriteria,
			LoadableList<? extends Element> listParam) {
		Map criteriaMap = (Map) listeners.get(keyedCriteria.key);
		if (criteriaMap != null) {
			criteriaMap.put(keyedCriteria.criteria, listParam);
			return;
		}
		Map newCriteriaMap = com.google.common.cache.CacheBuilder.newBuilder().softValues().build().asMap();
		newCriteriaMap.put(keyedCriteria.criteria, listParam);
		this.listeners.put(keyedCriteria.key, newCriteriaMap);
	}

	@Override
	public final void onConnected() {
		Iterator keyIterator = this.lists.keySet().iterator();
		while (keyIterator.hasNext()) {
			ElementKey key = (ElementKey) keyIterator.next();
			ElementList list = this.lists.get(key);
			if (list != null)
				list.reset();
		}
		// Registered listeners that are not ElementLists are not reset.
		Iterator mapIterator = this.listeners.entrySet().iterator();
		while (mapIterator.hasNext()) {
			Iterator entryIterator = (((Map) ((Map.Entry) mapIterator
					.next()).getValue()).entrySet()).iterator();
			while (entryIterator.hasNext()) {
				LoadableList listener = (LoadableList) ((Map.Entry) entryIterator.next())
						.getValue();
				if (!(listener instanceof ElementList))
					continue;
				((ElementList) listener).reset();
			}
		}
	}

	@Override
	public final void onMessage(ShuntMessage message) {
		if (message == null) {
			return;
		}
		// A message can reach both the keyed list and every registered ElementList under the same
		// key.
		ElementKey key = this.resolver.keyFrom(message);
		ElementList list = this.lists.get(key);
		if (list != null) {
			dispatch(message, list);
		}
		Map criteriaMap = (Map) this.listeners.get(key);
		if (criteriaMap == null) {
			return;
		}
		Iterator iterator = criteriaMap.entrySet().iterator();
		while (true) {
			if (!iterator.hasNext()) {
				return;
			}
			LoadableList listener = (LoadableList) ((Map.Entry) iterator
					.next()).getValue();
			// Only ElementList listeners receive messages; other LoadableList implementations are
			// skipped.
			if (!(listener instanceof ElementList)) {
				continue;
			}
			ElementList listenerList = (ElementList) listener;
			if (listenerList == null) {
				continue;
			}
			dispatch(message, listenerList);
		}
	}

	/**
	 * Unknown message types are ignored; null arguments throw IllegalArgumentException.
	 */
	private static void dispatch(ShuntMessage message,
			ElementList list) {
		if (message == null || list == null) {
			throw new IllegalArgumentException(
					"message and list need to be non-null");
		}
		String type = message.type;
		JSONObject payload = message.payload;
		if (type.equals("listAdd")) {
			list.handleAdd(payload);
		} else if (type.equals("listAll")) {
			// listAll starts a full load: the chunks that follow replace the contents. Pending
			// elements are dropped and no cookie is checked.
			list.loadState = LoadState.REPLACE;
			list.pendingElements.clear();
			list.listAll = false;
		} else if (type.equals("listChange")) {
			list.handleUpdate(payload);
		} else if (type.equals("listChunk")) {
			list.handleChunk(payload);
		} else if (type.equals("listElements")) {
			// A listElements reply counts as this list's own only when its cookie matches, and its
			// chunks then replace the contents; the chunks of any other reply are merged in.
			// Pending elements are dropped either way.
			if (ObjectEquality.areEqual(
					payload.optString("cookie"),
					list.cookie)) {
				list.loadState = LoadState.REPLACE;
			} else {
				list.loadState = LoadState.MERGE;
			}
			list.pendingElements.clear();
		} else if (type.equals("listRemove")) {
			list.handleRemove(payload);
		}
	}
}
