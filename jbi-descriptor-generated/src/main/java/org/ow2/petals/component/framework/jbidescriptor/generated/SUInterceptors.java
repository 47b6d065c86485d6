package org.ow2.petals.component.framework.jbidescriptor.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * JAXB type of a list of {@link SUInterceptor}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SUInterceptors {

    /**
     * The interceptors use the component extensions namespace, not the JBI one; each entry is
     * written as its own interceptor element.
     */
    @XmlElement(name = "interceptor", namespace = "http://petals.ow2.org/components/extensions/version-5")
    protected List<SUInterceptor> interceptor = new ArrayList<>();

    /**
     * @return the live list of interceptors
     */
    public List<SUInterceptor> getInterceptor() {
        return interceptor;
    }
}
