/*
 * Exercises the JMX monitoring service against the router monitor of the domain described by
 * domain.properties. Before each test it gets that router and a service from the factory, both for
 * the same host and port, so exchanges fed to the router through route are the ones the service
 * reads back. The tests check that only filters with a true last flag make exchanges stored, that
 * the storage duration and the date range bound what is read, and that a disconnected JMX client
 * is reconnected to the configured server. Tests assume a fresh storage each time and read
 * exchanges by id, property, filter fields and time range.
 */
package org.ow2.petals.tools.webconsole.services.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.junit.Before;
import org.junit.Test;
import org.ow2.petals.jmx.JMXClient;
import org.ow2.petals.standin.Domain;
import org.ow2.petals.standin.RouterMonitor;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;

public class MonitoringServiceJMXImplTest {

	private static final QName HELLO = QName.valueOf("{http://example.org/hello}HelloService");

	private static final QName ORDER = QName.valueOf("{http://example.org/order}OrderService");

	private RouterMonitor router;

	private MonitoringService service;

	@Before
	public void connect() throws Exception {
		// Router and service point at the same server, which is what links the exchanges routed
		// here to the service's reads.
		router = Domain.load(getClass().getResource("/domain.properties")).findServer("localhost", 7700)
				.getRouterMonitor();
		service = (MonitoringService) MonitoringServiceFactory.getInstance().getService("localhost", 7700, "admin",
				"secret");
	}

	/** Passes an exchange through the router, begun at that time and done a second later. */
	private void route(final String id, final QName serviceName, final long time) {
		// Every exchange carries an "order" property of its id plus "-order", so ex1 gets
		// "ex1-order", the value the property lookup later searches.
		final Map<String, String> exchange = new HashMap<String, String>();
		exchange.put("id", id);
		exchange.put("service", serviceName.toString());
		exchange.put("endpoint", "endpoint");
		exchange.put("order", id + "-order");
		// The history maps state names to times: ACTIVE at the given time and DONE one second
		// later, e.g. now and now + 1000, the value checked through getExchangeHistory.
		final Map<String, Long> history = new HashMap<String, Long>();
		history.put("ACTIVE", time);
		history.put("DONE", time + 1000);
		router.route(exchange, history);
	}

	@Test
	public void monitoredExchangesAreStoredAndRead() throws Exception {
		final long now = System.currentTimeMillis();
		// A filter on HELLO alone with the last flag true: ex1 of HELLO is stored, ex2 of ORDER is
		// not, which is why both reads on ex2 give null.
		service.monitorExchanges(null, HELLO, null, null, true);
		assertEquals(HELLO.toString(), service.getMonitoredExchange().get(0).get("service"));
		route("ex1", HELLO, now);
		route("ex2", ORDER, now);

		assertEquals(Arrays.asList("ex1"), service.getExchangeIds(null, null, null, null, now - 1, now + 1));
		// This overload returns a count: 1 for HELLO on the endpoint named "endpoint" within the
		// range.
		assertEquals(1, service.getExchanges(null, HELLO, "endpoint", null, now - 1, now + 1));
		assertEquals("ex1-order", service.getExchange("ex1").get("order"));
		assertEquals(Long.valueOf(now + 1000), service.getExchangeHistory("ex1").get("DONE"));
		assertNull(service.getExchange("ex2"));
		assertNull(service.getExchangeHistory("ex2"));
		// The two-argument lookup matches exchanges by a property name and value.
		assertEquals(Arrays.asList("ex1"), service.getExchangeIds("order", "ex1-order"));

		service.setMonitorStorageDuration(60000);
		assertEquals(60000, service.getMonitorStorageDuration());
		// After clearing, the same lookup gives an empty list rather than null.
		service.clearMonitorStorage();
		assertEquals(Collections.emptyList(), service.getExchangeIds("order", "ex1-order"));
	}

	@Test
	public void onlyStoringFiltersInTheirDurationAndDateRangeKeepExchanges() throws Exception {
		final long now = System.currentTimeMillis();
		// The ORDER filter has its last flag false, so ex1 is never stored and shows up in no
		// read.
		service.monitorExchanges(null, ORDER, null, null, false);
		route("ex1", ORDER, now);
		service.monitorExchanges(null, HELLO, null, null, true);
		// ex2 is begun 5000 ms in the past; the range now - 6000 to now - 1 holds only it, the
		// range around now holds only ex3.
		route("ex2", HELLO, now - 5000);
		route("ex3", HELLO, now);
		assertEquals(Arrays.asList("ex2"), service.getExchangeIds(null, HELLO, null, null, now - 6000, now - 1));
		assertEquals(Arrays.asList("ex3"), service.getExchangeIds(null, null, null, null, now - 1, now + 1));

		// A 3000 ms storage duration drops ex2, begun 5000 ms ago, and keeps ex3, even over the
		// full range 0 to Long.MAX_VALUE.
		service.setMonitorStorageDuration(3000);
		assertEquals(Arrays.asList("ex3"), service.getExchangeIds(null, null, null, null, 0, Long.MAX_VALUE));

		// With the HELLO filter removed, ex4 is not stored and only the ORDER filter is still
		// listed.
		service.unmonitorExchanges(null, HELLO, null, null);
		route("ex4", HELLO, now);
		assertEquals(Arrays.asList("ex3"), service.getExchangeIds(null, null, null, null, 0, Long.MAX_VALUE));
		assertEquals(1, service.getMonitoredExchange().size());
	}

	@Test
	public void aLostConnectionIsReopenedOnce() throws Exception {
		// The client is disconnected before the service gets it, yet the set call that follows
		// succeeds, so the service reconnects.
		final JMXClient lost = new JMXClient("localhost", 7700, "admin", "secret");
		lost.disconnect();
		((MonitoringServiceJMXImpl) service).setJmxClient(lost);
		service.setMonitorStorageDuration(1234);
		assertEquals(1234, service.getMonitorStorageDuration());

		// Port 7701 has no server in the domain, so reconnecting fails with a technical error and
		// the router keeps the duration 1234 set before.
		service.setPort(7701);
		((MonitoringServiceJMXImpl) service).setJmxClient(lost);
		try {
			service.clearMonitorStorage();
			fail("reconnected to an unknown server");
		} catch (final PetalsServiceTechnicalException e) {
			assertEquals(1234, router.getStorageDuration());
		}
	}

	/**
	 * Port 7799 has no server in the domain, so the factory throws instead of returning a service.
	 */
	@Test(expected = PetalsServiceTechnicalException.class)
	public void anUnknownServerIsATechnicalError() throws Exception {
		MonitoringServiceFactory.getInstance().getService("localhost", 7799, "admin", "secret");
	}
}
