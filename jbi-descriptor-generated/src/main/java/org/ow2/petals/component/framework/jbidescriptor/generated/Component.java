package org.ow2.petals.component.framework.jbidescriptor.generated;

/**
 * JAXB type of a JBI component, created by {@link ObjectFactory#createComponent()}.
 */
public class Component {

    /**
     * JAXB type of a shared library that a component uses.
     */
    public static class SharedLibrary {
    }
}
