package org.ow2.petals.tools.webconsole.services.monitoring;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.ow2.petals.tools.webconsole.services.PetalsService;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;

/**
 * Monitors the exchanges that pass through a server's router. A null filter part matches any.
 */
public interface MonitoringService extends PetalsService {

	/** @return the exchange's information, or null for an unknown exchange */
	Map<String, String> getExchange(String exchangeId) throws PetalsServiceTechnicalException;

	/** @return the time of each status of the exchange, or null for an unknown exchange */
	Map<String, Long> getExchangeHistory(String exchangeId) throws PetalsServiceTechnicalException;

	/** @return the ids of the stored exchanges that match the filter and began within the dates */
	List<String> getExchangeIds(QName interfaceName, QName serviceName, String endpointName, QName operationName,
			long startDate, long endDate) throws PetalsServiceTechnicalException;

	/** @return the number of stored exchanges that match the filter and began within the dates */
	int getExchanges(QName interfaceName, QName serviceName, String endpointName, QName operationName,
			long startDate, long endDate) throws PetalsServiceTechnicalException;

	/** Monitors the exchanges that match the filter, storing them or not. */
	void monitorExchanges(QName interfaceName, QName serviceName, String endpointName, QName operationName,
			boolean storeExchanges) throws PetalsServiceTechnicalException;

	/** Stops monitoring the exchanges that match the filter. */
	void unmonitorExchanges(QName interfaceName, QName serviceName, String endpointName, QName operationName)
			throws PetalsServiceTechnicalException;

	/** @return the monitor filters */
	List<Map<String, String>> getMonitoredExchange() throws PetalsServiceTechnicalException;

	/** Connects to the server at that host and port, kept for later reconnections. */
	void reInitializeConnection(String hostname, Integer port, String login, String password)
			throws PetalsServiceTechnicalException;

	/**
	 * Hostname, port, login and password are the stored connection parameters. In the JMX
	 * implementation the setters change only these stored values. The open connection keeps its
	 * own until the next reconnect or reInitializeConnection.
	 */
	String getHostname();

	void setHostname(String hostname);

	Integer getPort();

	void setPort(Integer port);

	String getLogin();

	void setLogin(String login);

	String getPassword();

	void setPassword(String password);

	/** Sets how long stored exchanges are kept, in milliseconds. */
	void setMonitorStorageDuration(long monitoredMessageAge) throws PetalsServiceTechnicalException;

	/**
	 * In milliseconds, as given to setMonitorStorageDuration. The JMX implementation reads it from
	 * the router on each call.
	 */
	long getMonitorStorageDuration() throws PetalsServiceTechnicalException;

	/** Drops the stored exchanges. */
	void clearMonitorStorage() throws PetalsServiceTechnicalException;

	/** @return the ids of the stored exchanges whose property has that value */
	List<String> getExchangeIds(String propertyKey, String propertyValue) throws PetalsServiceTechnicalException;
}
