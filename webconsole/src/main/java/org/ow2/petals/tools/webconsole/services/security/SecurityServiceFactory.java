package org.ow2.petals.tools.webconsole.services.security;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Semaphore;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.petals.tools.webconsole.services.AbstractServiceFactory;
import org.ow2.petals.tools.webconsole.services.PetalsService;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;

/**
 * A {@link SecurityService} factory, to instantiate an implementation of {@link SecurityService}.<br>
 * First of all the implementation is singleton class.
 * 
 */
public class SecurityServiceFactory extends AbstractServiceFactory {

	/** Classic logger */
	private static final Log LOGGER = LogFactory.getLog(SecurityServiceFactory.class);

	/** As the class is a singleton, its unique instance is handled here */
	private static SecurityServiceFactory INSTANCE = null;

	/** The instance of the {@link SecurityService}-based class returned by the factory method */
	private SecurityService service = null;

	/** Semaphore used for singleton synchronization */
	private final static Semaphore SEMAPHORE = new Semaphore(1);

	/**
	 * Private {@link SecurityServiceFactory} constructor to avoid instantiation and respect singleton
	 * architecture.<br>
	 * Use the {@link SecurityServiceFactory#getInstance()} method to build a {@link SecurityServiceFactory} instance.
	 * 
	 */
	private SecurityServiceFactory() {
	}

	/**
	 * Return the unique instance of {@link SecurityServiceFactory}.
	 * 
	 * @return a singleton instance of {@link SecurityServiceFactory}
	 */
	public static AbstractServiceFactory getInstance() {
		// The Semaphore is only used as a monitor object here. Its permits are never acquired.
		synchronized (SEMAPHORE) {
			if (INSTANCE == null) {
				INSTANCE = new SecurityServiceFactory();
			}
			return INSTANCE;
		}
	}

	@Override
	public PetalsService getService(final String hostname, final Integer port, final String login, final String password)
			throws PetalsServiceTechnicalException {
		// This overload always throws, whatever arguments are passed.
		throw new PetalsServiceTechnicalException("Method not implemented yet !");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized PetalsService getService() throws PetalsServiceTechnicalException {
		// Created on the first call and reused by later calls on this factory.
		if (service == null) {
			service = this.getImplementation();
		}
		return service;
	}

	/**
	 * Instantiate the {@link SecurityService} implementation whose class name is given by the
	 * "security.service.impl" entry of services.properties.
	 */
	private SecurityService getImplementation() throws PetalsServiceTechnicalException {
		final Properties props = new Properties();
		// services.properties is read through the context class loader, while the class it
		// names is loaded by Class.forName below.
		try (final InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(
				"services.properties")) {
			props.load(in);
		} catch (final IOException e) {
			LOGGER.error("Error occurred during properties loading for the get of security service implementation");
			throw new PetalsServiceTechnicalException(e);
		}
		final String className = props.getProperty("security.service.impl");
		Class<?> loadedClass = null;
		try {
			// Class.forName uses the class loader that defined this factory, not the context class
			// loader.
			loadedClass = Class.forName(className);
		} catch (final ClassNotFoundException e) {
			LOGGER.error("Error occurred during invoked class returning for the get of security service implementation");
			throw new PetalsServiceTechnicalException(e);
		}
		// Also true for a class that gets SecurityService through a superclass or a sub-interface.
		if (SecurityService.class.isAssignableFrom(loadedClass)) {
			SecurityService securityService = null;
			try {
				// Class.newInstance needs a no-argument constructor reachable from this class. A
				// package-private constructor in this package qualifies.
				securityService = (SecurityService) loadedClass.newInstance();
			} catch (final InstantiationException e) {
				LOGGER
						.error("Error occurred during invoked class instantiation for the get of security service implementation");
				throw new PetalsServiceTechnicalException(e);
			} catch (final IllegalAccessException e) {
				LOGGER
						.error("Error occurred during invoked class instantiation for the get of security service implementation");
				throw new PetalsServiceTechnicalException(e);
			}
			return securityService;
		} else {
			LOGGER.error("Error occurred during the get of security service implementation (" + loadedClass.getName()
					+ " class don't implement " + SecurityService.class + ")");
			throw new PetalsServiceTechnicalException(loadedClass.getName() + " don't implement "
					+ SecurityService.class);
		}
	}
}
