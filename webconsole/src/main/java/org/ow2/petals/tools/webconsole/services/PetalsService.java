package org.ow2.petals.tools.webconsole.services;

/**
 * The interface every service of the console extends.
 */
public interface PetalsService {
}
