// Stand-in for the ESB container's router monitor JMX client (not available from a registry): it talks to the container stand-in's router monitor.
package org.ow2.petals.jmx;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.ow2.petals.jmx.exception.RouterMonitorServiceErrorException;
import org.ow2.petals.standin.RouterMonitor;

/**
 * The router monitor of the server a {@link JMXClient} is connected to.
 */
public class RouterMonitorServiceClient {

	private final RouterMonitor monitor;

	RouterMonitorServiceClient(final RouterMonitor monitor) {
		this.monitor = monitor;
	}

	public Map<String, String> getExchange(final String exchangeId) throws RouterMonitorServiceErrorException {
		return monitor.getExchange(exchangeId);
	}

	public Map<String, Long> getExchangeHistory(final String exchangeId) throws RouterMonitorServiceErrorException {
		return monitor.getHistory(exchangeId);
	}

	public List<String> getExchangeIds(final QName interfaceName, final QName serviceName, final String endpointName,
			final QName operationName, final long startDate, final long endDate)
			throws RouterMonitorServiceErrorException {
		return monitor.getIds(interfaceName, serviceName, endpointName, operationName, startDate, endDate);
	}

	public int getExchanges(final QName interfaceName, final QName serviceName, final String endpointName,
			final QName operationName, final long startDate, final long endDate)
			throws RouterMonitorServiceErrorException {
		return monitor.getIds(interfaceName, serviceName, endpointName, operationName, startDate, endDate).size();
	}

	public void monitorExchanges(final QName interfaceName, final QName serviceName, final String endpointName,
			final QName operationName, final boolean storeExchanges) throws RouterMonitorServiceErrorException {
		monitor.monitor(interfaceName, serviceName, endpointName, operationName, storeExchanges);
	}

	public void unmonitorExchanges(final QName interfaceName, final QName serviceName, final String endpointName,
			final QName operationName) throws RouterMonitorServiceErrorException {
		monitor.unmonitor(interfaceName, serviceName, endpointName, operationName);
	}

	public List<Map<String, String>> getMonitoredExchange() throws RouterMonitorServiceErrorException {
		return monitor.getFilters();
	}

	public void setMonitorStorageDuration(final long duration) throws RouterMonitorServiceErrorException {
		monitor.setStorageDuration(duration);
	}

	public long getMonitorStorageDuration() throws RouterMonitorServiceErrorException {
		return monitor.getStorageDuration();
	}

	public void clearMonitorStorage() throws RouterMonitorServiceErrorException {
		monitor.clear();
	}

	public List<String> getExchangeIds(final String propertyKey, final String propertyValue)
			throws RouterMonitorServiceErrorException {
		return monitor.getIds(propertyKey, propertyValue);
	}
}
