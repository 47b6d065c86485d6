package org.ow2.petals.component.framework.jbidescriptor.generated;

/**
 * JAXB type of the JBI descriptor, created by {@link ObjectFactory#createSUInterceptor()}.
 */
public class SUInterceptor {
}
