package org.ow2.petals.component.framework.jbidescriptor.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * JAXB type of a JBI class path: its list of path elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ClassPath {

    /**
     * Each string is written as its own path-element in the JBI namespace; an empty list writes
     * none, and there is no setter.
     */
    @XmlElement(name = "path-element", namespace = "http://java.sun.com/xml/ns/jbi")
    protected List<String> pathElement = new ArrayList<>();

    /**
     * @return the live list of path elements
     */
    public List<String> getPathElement() {
        return pathElement;
    }
}
