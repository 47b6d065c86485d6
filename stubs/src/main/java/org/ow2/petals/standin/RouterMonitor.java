// Stand-in for the ESB container (a server host, not rebuilt): the router's exchange monitor of one server.
package org.ow2.petals.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Monitor filters, and the exchanges that passed the router while a storing filter matched them. An exchange
 * is a map of its "id", "interface", "service", "endpoint", "operation" and properties; its history maps each
 * status to its time.
 */
public class RouterMonitor {

	private static final String[] PARTS = { "interface", "service", "endpoint", "operation" };

	private final List<Map<String, String>> filters = new ArrayList<>();

	private final Map<String, Map<String, String>> exchanges = new LinkedHashMap<>();

	private final Map<String, Map<String, Long>> histories = new HashMap<>();

	private long storageDuration = 24L * 3600 * 1000;

	private static Map<String, String> filter(final QName itf, final QName service, final String endpoint,
			final QName operation) {
		final Map<String, String> filter = new HashMap<>();
		final Object[] values = { itf, service, endpoint, operation };
		for (int i = 0; i < PARTS.length; i++) {
			if (values[i] != null) {
				filter.put(PARTS[i], values[i].toString());
			}
		}
		return filter;
	}

	/** Whether each non-null part of the filter equals the exchange's. */
	private static boolean matches(final Map<String, String> filter, final Map<String, String> exchange) {
		for (final String part : PARTS) {
			if (filter.get(part) != null && !filter.get(part).equals(exchange.get(part))) {
				return false;
			}
		}
		return true;
	}

	private static long start(final Map<String, Long> history) {
		return history.isEmpty() ? Long.MAX_VALUE : Collections.min(history.values());
	}

	/** Drops the exchanges that began before the storage duration. */
	private void purge() {
		final long limit = System.currentTimeMillis() - storageDuration;
		exchanges.keySet().removeIf(id -> start(histories.get(id)) < limit);
		histories.keySet().retainAll(exchanges.keySet());
	}

	/**
	 * The host's traffic: passes an exchange through the router, which stores it when a storing filter matches.
	 */
	public synchronized void route(final Map<String, String> exchange, final Map<String, Long> history) {
		for (final Map<String, String> filter : filters) {
			if (Boolean.parseBoolean(filter.get("storeExchanges")) && matches(filter, exchange)) {
				exchanges.put(exchange.get("id"), new HashMap<>(exchange));
				histories.put(exchange.get("id"), new HashMap<>(history));
				return;
			}
		}
	}

	public synchronized void monitor(final QName itf, final QName service, final String endpoint,
			final QName operation, final boolean store) {
		unmonitor(itf, service, endpoint, operation);
		final Map<String, String> filter = filter(itf, service, endpoint, operation);
		filter.put("storeExchanges", String.valueOf(store));
		filters.add(filter);
	}

	public synchronized void unmonitor(final QName itf, final QName service, final String endpoint,
			final QName operation) {
		final Map<String, String> removed = filter(itf, service, endpoint, operation);
		filters.removeIf(filter -> {
			final Map<String, String> parts = new HashMap<>(filter);
			parts.remove("storeExchanges");
			return parts.equals(removed);
		});
	}

	public synchronized List<Map<String, String>> getFilters() {
		final List<Map<String, String>> copy = new ArrayList<>();
		filters.forEach(filter -> copy.add(new HashMap<>(filter)));
		return copy;
	}

	public synchronized Map<String, String> getExchange(final String id) {
		purge();
		return exchanges.containsKey(id) ? new HashMap<>(exchanges.get(id)) : null;
	}

	public synchronized Map<String, Long> getHistory(final String id) {
		purge();
		return histories.containsKey(id) ? new HashMap<>(histories.get(id)) : null;
	}

	/** The ids of the stored exchanges that match the filter and began within the date range. */
	public synchronized List<String> getIds(final QName itf, final QName service, final String endpoint,
			final QName operation, final long startDate, final long endDate) {
		purge();
		final Map<String, String> filter = filter(itf, service, endpoint, operation);
		final List<String> ids = new ArrayList<>();
		for (final Map<String, String> exchange : exchanges.values()) {
			final long start = start(histories.get(exchange.get("id")));
			if (matches(filter, exchange) && start >= startDate && start <= endDate) {
				ids.add(exchange.get("id"));
			}
		}
		return ids;
	}

	public synchronized List<String> getIds(final String key, final String value) {
		purge();
		final List<String> ids = new ArrayList<>();
		for (final Map<String, String> exchange : exchanges.values()) {
			if (value != null && value.equals(exchange.get(key))) {
				ids.add(exchange.get("id"));
			}
		}
		return ids;
	}

	public synchronized long getStorageDuration() {
		return storageDuration;
	}

	public synchronized void setStorageDuration(final long storageDuration) {
		this.storageDuration = storageDuration;
	}

	public synchronized void clear() {
		exchanges.clear();
		histories.clear();
	}
}
