/*
 * Gives a web console access to router exchange monitoring: reading exchanges, their history, ids
 * and counts, turning monitoring on or off for an interface/service/endpoint/operation filter, and
 * managing the monitor storage. Every operation first calls getRouterMonitorServiceClient and then
 * delegates to that client. On a connection error, getRouterMonitorServiceClient rebuilds the
 * shared jmxClient field from the stored hostname, port, login and password and retries once.
 * Library errors are logged and rethrown wrapped in PetalsServiceTechnicalException. A client must
 * be set through setJmxClient or reInitializeConnection before any operation runs, because every
 * operation dereferences jmxClient; the plain setters only change the values a later reconnection
 * will use.
 */
package org.ow2.petals.tools.webconsole.services.monitoring;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.petals.jmx.JMXClient;
import org.ow2.petals.jmx.RouterMonitorServiceClient;
import org.ow2.petals.jmx.exception.ConnectionErrorException;
import org.ow2.petals.jmx.exception.RouterMonitorServiceDoesNotExistException;
import org.ow2.petals.jmx.exception.RouterMonitorServiceErrorException;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.services.utils.ConnectionHelper;

/**
 * Implementation of {@link MonitoringService}. Use JMX to achieve client operations.
 *
 */
public class MonitoringServiceJMXImpl implements MonitoringService {
	private static final Log LOGGER = LogFactory.getLog(MonitoringServiceJMXImpl.class);
	/**
	 * Current connection, shared by every operation; reInitializeConnection and the automatic
	 * reconnect in getRouterMonitorServiceClient replace it, and finalize disconnects whichever
	 * client it holds at that time.
	 */
	private JMXClient jmxClient;
	/**
	 * These four values are read only when a new client is built during an automatic reconnect,
	 * and in log messages; storing them through the setters does not open a connection.
	 */
	private String hostname;
	private Integer port;
	private String login;
	private String password;
	
	/**
	 * Constructor. <pre><code>jmxClient<code> attribute must be inject with {@link MonitoringServiceJMXImpl#setJmxClient(JMXClient)}</pre>
	 */
	MonitoringServiceJMXImpl () {
		// do nothing
	}
	
	/**
	 * Set the JMX client to use with {@link MonitoringServiceJMXImpl#MonitoringServiceJMXImpl()} constructor.
	 * @param jmxClient
	 * 		New JMX Client.
	 */
	public void setJmxClient(JMXClient jmxClient) {
		// Stores the client as is, without connecting and without updating hostname, port, login
		// or password, so an automatic reconnect after a connection error builds its new client
		// from the stored values, not from this client.
		this.jmxClient = jmxClient;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#getExchange(java.lang.String)
	 */
	@Override
	public Map<String, String> getExchange(String exchangeId) throws PetalsServiceTechnicalException {
		// May replace jmxClient with a freshly connected client; throws
		// PetalsServiceTechnicalException if no client can be obtained even after one reconnect.
		RouterMonitorServiceClient rmsc = getRouterMonitorServiceClient();
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		try {
			// A null map from the library is returned unchanged to the caller; only the debug
			// message differs between the two cases.
			Map<String, String> exchange = rmsc.getExchange(exchangeId);
			if (exchange != null) {
				LOGGER.debug(exchange.size() + " informations recovered for exchange: " + exchangeId);
			} else {
				LOGGER.debug("No informations recovered for exchange: " + exchangeId);
			}
			return exchange;
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during get exchange action for " + exchangeId + " exchange ID");
			throw new PetalsServiceTechnicalException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#getExchangeHistory(java.lang.String)
	 */
	@Override
	public Map<String, Long> getExchangeHistory(String exchangeId) throws PetalsServiceTechnicalException {
		RouterMonitorServiceClient rmsc = getRouterMonitorServiceClient();
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		try {
			// Same flow as getExchange, but the map values are Long; a null history is passed
			// through to the caller rather than replaced by an empty map.
			Map<String, Long> history = rmsc.getExchangeHistory(exchangeId);
			if (history == null) {
				LOGGER.debug("History informations not recovered for exchange: " + exchangeId);
			} else {
				LOGGER.debug(history.size() + " history informations recovered for exchange: " + exchangeId);
			}
			return history;
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during get exchange history action for " + exchangeId + " exchange ID");
			throw new PetalsServiceTechnicalException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#getExchangeIds(javax.xml.namespace.QName, javax.xml.namespace.QName, java.lang.String, javax.xml.namespace.QName, long, long)
	 */
	@Override
	public List<String> getExchangeIds(QName interfaceName, QName serviceName, String endpointName,
			QName operationName, long startDate, long endDate)
			throws PetalsServiceTechnicalException {
		RouterMonitorServiceClient rmsc = getRouterMonitorServiceClient();
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		try {
			// The filter parts and the start and end longs go to the library unchanged; this
			// method does no null or range check on them.
			List<String> exchangeIds = rmsc.getExchangeIds(interfaceName,
					serviceName, endpointName, operationName, startDate,
					endDate);
			// The filter is logged in interface/service/endpoint/operation order; the start and
			// end values are not included.
			LOGGER.debug(exchangeIds.size() + " exchange IDs recovered for filter: ["
					+ interfaceName + "/" + serviceName + "/" + endpointName + "/"
					+ operationName + "]");
			return exchangeIds;
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during get exchange ids action for filter: ["
					+ interfaceName + "/" + serviceName + "/" + endpointName + "/"
					+ operationName + "]");
			throw new PetalsServiceTechnicalException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#getExchanges(javax.xml.namespace.QName, javax.xml.namespace.QName, java.lang.String, javax.xml.namespace.QName, long, long)
	 */
	@Override
	public int getExchanges(QName interfaceName, QName serviceName, String endpointName,
			QName operationName, long startDate, long endDate)
			throws PetalsServiceTechnicalException {
		RouterMonitorServiceClient rmsc = getRouterMonitorServiceClient();
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		try {
			// Receives a count matching the filter and date range, not the exchanges themselves.
			int exchanges = rmsc.getExchanges(interfaceName, serviceName, endpointName,
					operationName, startDate, endDate);
			LOGGER.debug(exchanges + " exchanges recovered");
			return exchanges;
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during get exchanges action for filter: ["
					+ interfaceName + "/" + serviceName + "/" + endpointName + "/"
					+ operationName + "]");
			throw new PetalsServiceTechnicalException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#monitorExchanges(javax.xml.namespace.QName, javax.xml.namespace.QName, java.lang.String, javax.xml.namespace.QName, boolean)
	 */
	@Override
	public void monitorExchanges(QName interfaceName, QName serviceName, String endpointName,
			QName operationName, boolean storeExchanges)
			throws PetalsServiceTechnicalException {
		RouterMonitorServiceClient rmsc = getRouterMonitorServiceClient();
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		try {
			// The storeExchanges flag is passed through untouched; this class does not keep any
			// record of which filters are monitored.
			rmsc.monitorExchanges(interfaceName, serviceName, endpointName, operationName,
					storeExchanges);
			// Reached only when the library call returns without throwing, so the debug line marks
			// a completed enable.
			LOGGER.debug("Exchange monitoring enabled for filter: ["
					+ interfaceName + "/" + serviceName + "/" + endpointName + "/"
					+ operationName + "]");
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during monitor exchanges action for filter: ["
					+ interfaceName + "/" + serviceName + "/" + endpointName + "/"
					+ operationName + "]");
			throw new PetalsServiceTechnicalException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#unmonitorExchanges(javax.xml.namespace.QName, javax.xml.namespace.QName, java.lang.String, javax.xml.namespace.QName)
	 */
	@Override
	public void unmonitorExchanges(QName interfaceName, QName serviceName,
			String endpointName, QName operationName)
			throws PetalsServiceTechnicalException {
		RouterMonitorServiceClient rmsc = getRouterMonitorServiceClient();
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		try {
			// Takes the same four-part filter as monitorExchanges but no store flag.
			rmsc.unmonitorExchanges(interfaceName, serviceName, endpointName,
					operationName);
			LOGGER.debug("Exchange monitoring disabled for filter: ["
					+ interfaceName + "/" + serviceName + "/" + endpointName + "/"
					+ operationName + "]");
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during unmonitor exchanges action for filter: ["
					+ interfaceName + "/" + serviceName + "/" + endpointName + "/"
					+ operationName + "]");
			throw new PetalsServiceTechnicalException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#getMonitoredExchange()
	 */
	@Override
	public List<Map<String, String>> getMonitoredExchange() throws PetalsServiceTechnicalException {
		RouterMonitorServiceClient rmsc = getRouterMonitorServiceClient();
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		try {
			// The list is returned exactly as the library gives it.
			List<Map<String, String>> monitoredExchanges = rmsc.getMonitoredExchange();
			LOGGER.debug(monitoredExchanges.size() + " exchanges monitored");
			return monitoredExchanges;
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during get monitored exchange action");
			throw new PetalsServiceTechnicalException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		// Runs when the garbage collector finalizes this object; the logged host and port are the
		// stored values, which a setter may have changed since the connection was opened.
		jmxClient.disconnect();
		LOGGER.debug("JMX Client correctly disconnected for " + this.hostname + "/" + this.port + " [host/port] server");
		super.finalize();
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#reInitializeConnection(java.lang.String, java.lang.Integer, java.lang.String, java.lang.String)
	 */
	@Override
	public void reInitializeConnection(String hostname, Integer port, String login,
			String password) throws PetalsServiceTechnicalException {
		// Connects before storing the new values. If connect throws, the previous client and the
		// stored hostname, port, login and password are all left unchanged; else the previous
		// client is disconnected.
		final JMXClient newClient = ConnectionHelper.connect(hostname, port, login, password, true);
		// Null when the object was built by the constructor and no client was injected; then there
		// is nothing to disconnect.
		if (this.jmxClient != null) {
			this.jmxClient.disconnect();
		}
		// From here on, any automatic reconnect in getRouterMonitorServiceClient uses these new
		// hostname, port, login and password values.
		this.jmxClient = newClient;
		this.hostname = hostname;
		this.port = port;
		this.login = login;
		this.password = password;
		LOGGER.debug("JMX Client correclty reinitialized for " + this.hostname + "/" + this.port + " [host/port] server");
	}

	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#getHostname()
	 */
	@Override
	public String getHostname() {
		return hostname;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#setHostname(java.lang.String)
	 */
	@Override
	public void setHostname(String hostname) {
		// Changes only the stored value; the open connection keeps its old host until
		// reInitializeConnection runs or a connection error triggers an automatic reconnect.
		this.hostname = hostname;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#getPort()
	 */
	@Override
	public Integer getPort() {
		return port;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#setPort(java.lang.Integer)
	 */
	@Override
	public void setPort(Integer port) {
		// As with setHostname, no reconnection happens here.
		this.port = port;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#getLogin()
	 */
	@Override
	public String getLogin() {
		return login;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#setLogin(java.lang.String)
	 */
	@Override
	public void setLogin(String login) {
		this.login = login;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#getPassword()
	 */
	@Override
	public String getPassword() {
		return password;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#setPassword(java.lang.String)
	 */
	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	// Recovers the router monitor service client, reconnecting once on a connection error
	private RouterMonitorServiceClient getRouterMonitorServiceClient() throws PetalsServiceTechnicalException {
		// Example: the first lookup throws ConnectionErrorException, the reconnect succeeds and
		// the second lookup returns a client, so rmsc is non-null and jmxClient now refers to the
		// new connection.
		RouterMonitorServiceClient rmsc = null;
		try {
			rmsc = jmxClient.getRouterMonitoringServiceClient();
		} catch (RouterMonitorServiceDoesNotExistException e) {
			LOGGER.error("Error occurred during the first router monitoring service client getting action");
			throw new PetalsServiceTechnicalException(e);
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during the first router monitoring service client getting action");
			throw new PetalsServiceTechnicalException(e);
		} catch (ConnectionErrorException e) {
			LOGGER.debug("Error occurred during the first router monitoring service client getting action");
			// Disconnects the failed client, builds a new one from the stored hostname, port, login
			// and password and replaces the field, so later calls and finalize use this new client.
			// The retry is done once; a second connection error is wrapped and thrown.
			jmxClient.disconnect();
			// If ConnectionHelper.connect throws here, the field still refers to the client that
			// was just disconnected, and the exception propagates to the calling operation.
			jmxClient = ConnectionHelper.connect(hostname, port, login, password, true);
			try {
				rmsc = jmxClient.getRouterMonitoringServiceClient();
			} catch (RouterMonitorServiceDoesNotExistException ex) {
				LOGGER.error("Error occurred during the second router monitoring service client getting action");
				throw new PetalsServiceTechnicalException(ex);
			} catch (RouterMonitorServiceErrorException ex) {
				LOGGER.error("Error occurred during the second router monitoring service client getting action");
				throw new PetalsServiceTechnicalException(ex);
			} catch (ConnectionErrorException ex) {
				LOGGER.error("Error occurred during the second router monitoring service client getting action");
				throw new PetalsServiceTechnicalException(ex);
			}
		}
		
		// Covers a lookup that returns null without throwing, so every caller receives a non-null
		// client or an exception.
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		return rmsc;
	}

	
	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#setMonitorStorageDuration(long)
	 */
	@Override
	public void setMonitorStorageDuration(long monitoredMessageAge)
			throws PetalsServiceTechnicalException {
		RouterMonitorServiceClient rmsc = getRouterMonitorServiceClient();
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		try {
			// The value is forwarded without any range check; its unit and meaning are decided by
			// the router monitor service.
			rmsc.setMonitorStorageDuration(monitoredMessageAge);
			LOGGER.debug("Monitoring storage duration correctly update with the value: " + monitoredMessageAge);
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during the set of monitor storage duration");
			throw new PetalsServiceTechnicalException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#clearMonitorStorage()
	 */
	@Override
	public void clearMonitorStorage() throws PetalsServiceTechnicalException {
		RouterMonitorServiceClient rmsc = getRouterMonitorServiceClient();
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		try {
			// The debug line is written only when the library call returns without throwing.
			rmsc.clearMonitorStorage();
			LOGGER.debug("Monitor storage cleaning correctly performed");
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during monitor storage cleaning");
			throw new PetalsServiceTechnicalException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#getExchangeIds(java.lang.String, java.lang.String)
	 */
	@Override
	public List<String> getExchangeIds(String propertyKey, String propertyValue)
			throws PetalsServiceTechnicalException {
		RouterMonitorServiceClient rmsc = getRouterMonitorServiceClient();
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		try {
			// Searches by one property key/value pair instead of the endpoint filter; a null list
			// is returned as is and then nothing is logged.
			List<String> exchangeIds = rmsc.getExchangeIds(propertyKey, propertyValue);
			
			if (exchangeIds != null) {
				LOGGER.debug(exchangeIds.size() + " exchange ids recovered for property key/value: " + propertyKey + "/" + propertyValue + " searching");
			}
			
			return exchangeIds;
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during exchange ids recovering for property key/value: " + propertyKey + "/" + propertyValue);
			throw new PetalsServiceTechnicalException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.ow2.petals.tools.webconsole.services.monitoring.MonitoringService#getMonitorStorageDuration()
	 */
	@Override
	public long getMonitorStorageDuration() throws PetalsServiceTechnicalException {
		RouterMonitorServiceClient rmsc = getRouterMonitorServiceClient();
		if (rmsc == null) {
			LOGGER.warn("Router monitor service client not correctly recovered");
			throw new PetalsServiceTechnicalException("Router monitor service client not correctly recovered");
		}
		
		try {
			// The library value is returned as a primitive long.
			long duration = rmsc.getMonitorStorageDuration();
			LOGGER.debug("Monitoring storage duration correctly recovered with the value: " + duration);
			return duration;
		} catch (RouterMonitorServiceErrorException e) {
			LOGGER.error("Error occurred during the get of monitor storage duration");
			throw new PetalsServiceTechnicalException(e);
		}
	}
}
