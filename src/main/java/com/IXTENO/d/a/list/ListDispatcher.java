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

/**
 * Routes list messages to the ElementList registered for the message's key and to every
 * ElementList among that key's listeners.
 */
public final class ListDispatcher implements ShuntListener {
	public final ElementRegistry resolver;
	public final Map<ElementKey, ElementList> lists = com.google.common.cache.CacheBuilder.newBuilder()
			.softValues().<ElementKey, ElementList>build().asMap();
	public final Map<ElementKey, Map<Criteria2, LoadableList>> listeners;
	public final ShuntConnection bus;

	public ListDispatcher(
			ShuntConnection busParam, ElementRegistry resolverParam) {
		listeners = new HashMap();
		
		this.bus = busParam;
		bus.addListener(this);
		resolver = resolverParam;
	}

	public final void addListener(KeyedCriteria keyedCriteria,
			LoadableList<? extends Element> listParam) {
		// One criteria map per key; registering again with equal criteria replaces the earlier
		// list.
		Map localMap = (Map) listeners.get(keyedCriteria.key);
		if (localMap != null) {
			localMap.put(keyedCriteria.criteria, listParam);
			return;
		}
		Object localObject1 = com.google.common.cache.CacheBuilder.newBuilder().softValues().build().asMap();
		((Map) localObject1).put(keyedCriteria.criteria, listParam);
		Object localObject2 = this.listeners;
		Object localObject3 = keyedCriteria.key;
		((Map) localObject2).put(localObject3, localObject1);
	}

	/**
	 * On every connect, all ElementLists are reset, whether held directly or registered as
	 * listeners; other LoadableList types are left untouched.
	 */
	@Override
	public final void onConnected() {
		Iterator localIterator1 = this.lists.keySet().iterator();
		while (localIterator1.hasNext()) {
			ElementKey localElementKey2 = (ElementKey) localIterator1.next();
			ElementList localElementList1 = this.lists.get(localElementKey2);
			if (localElementList1 != null)
				localElementList1.reset();
		}
		Iterator localIterator2 = this.listeners.entrySet().iterator();
		while (localIterator2.hasNext()) {
			Iterator localIterator3 = (((Map) ((Map.Entry) localIterator2
					.next()).getValue()).entrySet()).iterator();
			while (localIterator3.hasNext()) {
				LoadableList localLoadableList = (LoadableList) ((Map.Entry) localIterator3.next())
						.getValue();
				if (!(localLoadableList instanceof ElementList))
					continue;
				((ElementList) localLoadableList).reset();
			}
		}
	}

	@Override
	public final void onMessage(ShuntMessage paramShuntMessage) {
		// Null messages are ignored here, while dispatch rejects them.
		if (paramShuntMessage == null) {
			return;
		}
		ElementKey localElementKey = this.resolver.keyFrom(paramShuntMessage);
		ElementList localElementList = this.lists.get(localElementKey);
		if (localElementList != null) {
			dispatch(paramShuntMessage, localElementList);
		}
		Map localMap = (Map) this.listeners.get(localElementKey);
		if (localMap == null) {
			return;
		}
		Iterator localIterator = localMap.entrySet().iterator();
		while (true) {
			if (!localIterator.hasNext()) {
				return;
			}
			LoadableList localLoadableList = (LoadableList) ((Map.Entry) localIterator
					.next()).getValue();
			// Only ElementList listeners receive messages; other LoadableList types are skipped.
			if (!(localLoadableList instanceof ElementList)) {
				continue;
			}
			ElementList localElementList2 = (ElementList) localLoadableList;
			if (localElementList2 == null) {
				continue;
			}
			dispatch(paramShuntMessage, localElementList2);
		}
	}

	private static void dispatch(ShuntMessage paramShuntMessage,
			ElementList paramElementList) {
		if (paramShuntMessage == null || paramElementList == null) {
			throw new IllegalArgumentException(
					"message and list need to be non-null");
		}
		String str = paramShuntMessage.type;
		JSONObject localJSONObject = paramShuntMessage.payload;
		// Message types not listed below leave the list unchanged.
		if (str.equals("listAdd")) {
			paramElementList.handleAdd(localJSONObject);
		} else if (str.equals("listAll")) {
			// listAll starts a full load: the chunks that follow replace the contents. Pending
			// elements are dropped and no cookie is checked.
			paramElementList.loadState = LoadState.REPLACE;
			paramElementList.pendingElements.clear();
			paramElementList.listAll = false;
		} else if (str.equals("listChange")) {
			paramElementList.handleUpdate(localJSONObject);
		} else if (str.equals("listChunk")) {
			paramElementList.handleChunk(localJSONObject);
		} else if (str.equals("listElements")) {
			// A listElements reply counts as this list's own only when its cookie matches, and its
			// chunks then replace the contents; the chunks of any other reply are merged in.
			// Pending elements are dropped either way.
			if (ObjectEquality.areEqual(
					localJSONObject.optString("cookie"),
					paramElementList.cookie)) {
				paramElementList.loadState = LoadState.REPLACE;
			} else {
				paramElementList.loadState = LoadState.MERGE;
			}
			paramElementList.pendingElements.clear();
		} else if (str.equals("listRemove")) {
			paramElementList.handleRemove(localJSONObject);
		}
	}
}
