package org.ow2.petals.component.framework.jbidescriptor.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * org.ow2.petals.component.framework.jbidescriptor.generated package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _ProcessorMaxPoolSize_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", //$NON-NLS-1$
            "processor-max-pool-size"); //$NON-NLS-1$
    /**
     * The //$NON-NLS markers flag these literals as not meant for translation. Each marker's index
     * must match the position of its string on the line.
     */
    private final static QName _Wsdl_QNAME = new QName("http://petals.ow2.org/components/extensions/version-5", "wsdl"); //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * These elements belong to the standard JBI descriptor namespace, not the Petals extension
     * namespace. Moving an element between the two groups changes its XML name.
     */
    private final static QName _PathElement_QNAME = new QName("http://java.sun.com/xml/ns/jbi", "path-element"); //$NON-NLS-1$//$NON-NLS-2$
    private final static QName _Operation_QNAME = new QName("http://petals.ow2.org/components/extensions/version-5", "operation"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _JbiListenerClassName_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", "jbi-listener-class-name"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _Mep_QNAME = new QName("http://petals.ow2.org/components/extensions/version-5", "mep"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _ProcessorStopMaxWait_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", //$NON-NLS-1$
            "processor-stop-max-wait"); //$NON-NLS-1$
    private final static QName _ComponentName_QNAME = new QName("http://java.sun.com/xml/ns/jbi", "component-name"); //$NON-NLS-1$//$NON-NLS-2$
    private final static QName _Description_QNAME = new QName("http://java.sun.com/xml/ns/jbi", "description"); //$NON-NLS-1$//$NON-NLS-2$
    private final static QName _Name_QNAME = new QName("http://java.sun.com/xml/ns/jbi", "name"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _BootstrapClassName_QNAME = new QName("http://java.sun.com/xml/ns/jbi", //$NON-NLS-1$
            "bootstrap-class-name"); //$NON-NLS-1$
    private final static QName _SuInterceptors_QNAME = new QName("http://petals.ow2.org/components/extensions/version-5", //$NON-NLS-1$
            "su-interceptors"); //$NON-NLS-1$
    private final static QName _ExternalListenerClassName_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", "external-listener-class-name"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _ForwardAttachments_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", "forward-attachments"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _ForwardMessageProperties_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", //$NON-NLS-1$
            "forward-message-properties"); //$NON-NLS-1$
    private final static QName _BootstrapClassPath_QNAME = new QName("http://java.sun.com/xml/ns/jbi", //$NON-NLS-1$
            "bootstrap-class-path"); //$NON-NLS-1$
    private final static QName _ComponentClassPath_QNAME = new QName("http://java.sun.com/xml/ns/jbi", //$NON-NLS-1$
            "component-class-path"); //$NON-NLS-1$
    private final static QName _ValidateWsdl_QNAME = new QName("http://petals.ow2.org/components/extensions/version-5", //$NON-NLS-1$
            "validate-wsdl"); //$NON-NLS-1$
    private final static QName _ProcessorPoolSize_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", //$NON-NLS-1$
            "processor-pool-size"); //$NON-NLS-1$
    private final static QName _AcceptorPoolSize_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", //$NON-NLS-1$
            "acceptor-pool-size"); //$NON-NLS-1$
    private final static QName _ArtifactsZip_QNAME = new QName("http://java.sun.com/xml/ns/jbi", "artifacts-zip"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _IgnoredStatus_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", "ignored-status"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _SharedLibraryClassPath_QNAME = new QName("http://java.sun.com/xml/ns/jbi", //$NON-NLS-1$
            "shared-library-class-path"); //$NON-NLS-1$
    private final static QName _PropertiesFile_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", "properties-file"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _ComponentInterceptors_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", //$NON-NLS-1$
            "component-interceptors"); //$NON-NLS-1$
    private final static QName _ForwardSecuritySubject_QNAME = new QName(
            "http://petals.ow2.org/components/extensions/version-5", "forward-security-subject"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _Timeout_QNAME = new QName("http://petals.ow2.org/components/extensions/version-5", //$NON-NLS-1$
            "timeout"); //$NON-NLS-1$

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * org.ow2.petals.component.framework.jbidescriptor.generated
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link MessageParam }
     * 
     */
    public MessageParam createMessageParam() {
        // Each simple create method returns a new instance on every call. Nothing is cached or
        // shared between callers, so the result may be modified freely.
        return new MessageParam();
    }

    /**
     * Create an instance of {@link SettableanyURI }
     * 
     */
    public SettableanyURI createSettableanyURI() {
        return new SettableanyURI();
    }

    /**
     * Create an instance of {@link ServiceUnit }
     * 
     */
    public ServiceUnit createServiceUnit() {
        return new ServiceUnit();
    }

    /**
     * Create an instance of {@link Runtimestring }
     * 
     */
    public Runtimestring createRuntimestring() {
        return new Runtimestring();
    }

    /**
     * Create an instance of {@link ExchangeProperties }
     * 
     */
    public ExchangeProperties createExchangeProperties() {
        return new ExchangeProperties();
    }

    /**
     * Create an instance of {@link SUInterceptor }
     * 
     */
    public SUInterceptor createSUInterceptor() {
        return new SUInterceptor();
    }

    /**
     * Create an instance of {@link Settableint }
     * 
     */
    public Settableint createSettableint() {
        return new Settableint();
    }

    /**
     * Create an instance of {@link ComponentClassName }
     * 
     */
    public ComponentClassName createComponentClassName() {
        return new ComponentClassName();
    }

    /**
     * Create an instance of {@link Settablelong }
     * 
     */
    public Settablelong createSettablelong() {
        return new Settablelong();
    }

    /**
     * Create an instance of {@link SendResponse }
     * 
     */
    public SendResponse createSendResponse() {
        return new SendResponse();
    }

    /**
     * Create an instance of {@link Param }
     * 
     */
    public Param createParam() {
        return new Param();
    }

    /**
     * Create an instance of {@link Provides }
     * 
     */
    public Provides createProvides() {
        return new Provides();
    }

    /**
     * Create an instance of {@link Runtimeboolean }
     * 
     */
    public Runtimeboolean createRuntimeboolean() {
        return new Runtimeboolean();
    }

    /**
     * Create an instance of {@link Identification }
     * 
     */
    public Identification createIdentification() {
        return new Identification();
    }

    /**
     * Create an instance of {@link SUInterceptors }
     * 
     */
    public SUInterceptors createSUInterceptors() {
        // Returns a bare SUInterceptors. To emit it as a standalone element it must still be
        // wrapped by createSuInterceptors(value).
        return new SUInterceptors();
    }

    /**
     * Create an instance of {@link Runtimeint }
     * 
     */
    public Runtimeint createRuntimeint() {
        return new Runtimeint();
    }

    /**
     * Create an instance of {@link Settableboolean }
     * 
     */
    public Settableboolean createSettableboolean() {
        return new Settableboolean();
    }

    /**
     * Create an instance of {@link Send }
     * 
     */
    public Send createSend() {
        return new Send();
    }

    /**
     * Create an instance of {@link ComponentInterceptor }
     * 
     */
    public ComponentInterceptor createComponentInterceptor() {
        return new ComponentInterceptor();
    }

    /**
     * Create an instance of {@link Target }
     * 
     */
    public Target createTarget() {
        return new Target();
    }

    /**
     * Create an instance of {@link Services }
     * 
     */
    public Services createServices() {
        return new Services();
    }

    /**
     * Create an instance of {@link Accept }
     * 
     */
    public Accept createAccept() {
        return new Accept();
    }

    /**
     * Create an instance of {@link AcceptResponse }
     * 
     */
    public AcceptResponse createAcceptResponse() {
        return new AcceptResponse();
    }

    /**
     * Create an instance of {@link Component.SharedLibrary }
     * 
     */
    public Component.SharedLibrary createComponentSharedLibrary() {
        // Component.SharedLibrary is a nested type of Component. The factory method name flattens
        // the nesting into createComponentSharedLibrary.
        return new Component.SharedLibrary();
    }

    /**
     * Create an instance of {@link Runtimelong }
     * 
     */
    public Runtimelong createRuntimelong() {
        return new Runtimelong();
    }

    /**
     * Create an instance of {@link ComponentInterceptors }
     * 
     */
    public ComponentInterceptors createComponentInterceptors() {
        return new ComponentInterceptors();
    }

    /**
     * Create an instance of {@link Settablestring }
     * 
     */
    public Settablestring createSettablestring() {
        return new Settablestring();
    }

    /**
     * Create an instance of {@link Component }
     * 
     */
    public Component createComponent() {
        return new Component();
    }

    /**
     * Create an instance of {@link Jbi }
     * 
     */
    public Jbi createJbi() {
        // Jbi is built like every other type here. It has no wrapping method in this factory, so
        // no global JAXBElement for it is created by this class.
        return new Jbi();
    }

    /**
     * Create an instance of {@link Retrypolicy }
     * 
     */
    public Retrypolicy createRetrypolicy() {
        return new Retrypolicy();
    }

    /**
     * Create an instance of {@link ClassPath }
     * 
     */
    public ClassPath createClassPath() {
        return new ClassPath();
    }

    /**
     * Create an instance of {@link MessageProperties }
     * 
     */
    public MessageProperties createMessageProperties() {
        return new MessageProperties();
    }

    /**
     * Create an instance of {@link Consumes }
     * 
     */
    public Consumes createConsumes() {
        return new Consumes();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Runtimeint
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "processor-max-pool-size", defaultValue = "50")
    public JAXBElement<Runtimeint> createProcessorMaxPoolSize(final Runtimeint value) {
        // The null scope makes this a global element declaration, so JAXBElement records it as
        // GlobalScope. The defaultValue of 50 is not applied here: whatever Runtimeint is passed,
        // including null, is wrapped as is.
        return new JAXBElement<>(ObjectFactory._ProcessorMaxPoolSize_QNAME, Runtimeint.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "wsdl")
    public JAXBElement<String> createWsdl(final String value) {
        return new JAXBElement<>(ObjectFactory._Wsdl_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://java.sun.com/xml/ns/jbi", name = "path-element")
    public JAXBElement<String> createPathElement(final String value) {
        // path-element is a plain String with no whitespace adapter, and it is kept exactly as
        // written.
        return new JAXBElement<>(ObjectFactory._PathElement_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QName
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "operation")
    public JAXBElement<QName> createOperation(final QName value) {
        // The operation element's content is itself a QName, so the value carries its own
        // namespace apart from the element's namespace.
        return new JAXBElement<>(ObjectFactory._Operation_QNAME, QName.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "jbi-listener-class-name")
    public JAXBElement<String> createJbiListenerClassName(final String value) {
        return new JAXBElement<>(ObjectFactory._JbiListenerClassName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MEPType
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "mep")
    public JAXBElement<MEPType> createMep(final MEPType value) {
        // The value is an MEPType enum, so only the exchange patterns it defines can be
        // represented.
        return new JAXBElement<>(ObjectFactory._Mep_QNAME, MEPType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Runtimelong
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "processor-stop-max-wait", defaultValue = "15000")
    public JAXBElement<Runtimelong> createProcessorStopMaxWait(final Runtimelong value) {
        // The default 15000 is stored as a Runtimelong, and timeout uses a Long. The two are not
        // interchangeable when the descriptor is read.
        return new JAXBElement<>(ObjectFactory._ProcessorStopMaxWait_QNAME, Runtimelong.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://java.sun.com/xml/ns/jbi", name = "component-name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createComponentName(final String value) {
        // CollapsedStringAdapter trims the value and collapses inner whitespace runs to one space
        // when reading. For example, "  my   comp " becomes "my comp". Component names therefore
        // compare without stray whitespace, unlike description or path-element.
        return new JAXBElement<>(ObjectFactory._ComponentName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://java.sun.com/xml/ns/jbi", name = "description")
    public JAXBElement<String> createDescription(final String value) {
        // No adapter is declared here, so whitespace and line breaks in the description are kept
        // as written.
        return new JAXBElement<>(ObjectFactory._Description_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://java.sun.com/xml/ns/jbi", name = "name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createName(final String value) {
        // Same whitespace collapsing as component-name. Removing the adapter would keep line
        // breaks and indentation from the descriptor inside the name.
        return new JAXBElement<>(ObjectFactory._Name_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://java.sun.com/xml/ns/jbi", name = "bootstrap-class-name")
    public JAXBElement<String> createBootstrapClassName(final String value) {
        return new JAXBElement<>(ObjectFactory._BootstrapClassName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SUInterceptors
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "su-interceptors")
    public JAXBElement<SUInterceptors> createSuInterceptors(final SUInterceptors value) {
        // Spelled createSuInterceptors, with a lower-case "u", and taking a value, so it is a
        // different method from createSUInterceptors(). This one wraps an existing SUInterceptors
        // as the "su-interceptors" element.
        return new JAXBElement<>(ObjectFactory._SuInterceptors_QNAME, SUInterceptors.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "external-listener-class-name")
    public JAXBElement<String> createExternalListenerClassName(final String value) {
        return new JAXBElement<>(ObjectFactory._ExternalListenerClassName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "forward-attachments", defaultValue = "false")
    public JAXBElement<Boolean> createForwardAttachments(final Boolean value) {
        // forward-attachments, forward-message-properties and forward-security-subject all default
        // to "false". An empty element of any of them reads as false, not as absent.
        return new JAXBElement<>(ObjectFactory._ForwardAttachments_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "forward-message-properties", defaultValue = "false")
    public JAXBElement<Boolean> createForwardMessageProperties(final Boolean value) {
        return new JAXBElement<>(ObjectFactory._ForwardMessageProperties_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ClassPath
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://java.sun.com/xml/ns/jbi", name = "bootstrap-class-path")
    public JAXBElement<ClassPath> createBootstrapClassPath(final ClassPath value) {
        // Bootstrap, component and shared-library class paths all share the ClassPath type. Only
        // the QName passed here tells them apart in the XML, so swapping constants between these
        // three methods would silently relabel the path.
        return new JAXBElement<>(ObjectFactory._BootstrapClassPath_QNAME, ClassPath.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ClassPath
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://java.sun.com/xml/ns/jbi", name = "component-class-path")
    public JAXBElement<ClassPath> createComponentClassPath(final ClassPath value) {
        return new JAXBElement<>(ObjectFactory._ComponentClassPath_QNAME, ClassPath.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link Settableboolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "validate-wsdl", defaultValue = "true")
    public JAXBElement<Settableboolean> createValidateWsdl(final Settableboolean value) {
        // Unlike the forward-* flags, which are plain Boolean, this one uses Settableboolean. Its
        // default is "true", so an empty validate-wsdl element means validation is on.
        return new JAXBElement<>(ObjectFactory._ValidateWsdl_QNAME, Settableboolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Runtimeint
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "processor-pool-size", defaultValue = "10")
    public JAXBElement<Runtimeint> createProcessorPoolSize(final Runtimeint value) {
        // Pool sizes have schema defaults of 10 here, 50 for the processor maximum and 3 for
        // acceptors. None of these values is checked or related to the others in this factory.
        return new JAXBElement<>(ObjectFactory._ProcessorPoolSize_QNAME, Runtimeint.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Runtimeint
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "acceptor-pool-size", defaultValue = "3")
    public JAXBElement<Runtimeint> createAcceptorPoolSize(final Runtimeint value) {
        return new JAXBElement<>(ObjectFactory._AcceptorPoolSize_QNAME, Runtimeint.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://java.sun.com/xml/ns/jbi", name = "artifacts-zip")
    public JAXBElement<String> createArtifactsZip(final String value) {
        return new JAXBElement<>(ObjectFactory._ArtifactsZip_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IgnoreStatus
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "ignored-status", defaultValue = "DONE_AND_ERROR_IGNORED")
    public JAXBElement<IgnoreStatus> createIgnoredStatus(final IgnoreStatus value) {
        // The default "DONE_AND_ERROR_IGNORED" must match the XML value of an IgnoreStatus
        // constant. Renaming that constant without updating this default leaves a default that
        // cannot be mapped to the enum.
        return new JAXBElement<>(ObjectFactory._IgnoredStatus_QNAME, IgnoreStatus.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ClassPath
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://java.sun.com/xml/ns/jbi", name = "shared-library-class-path")
    public JAXBElement<ClassPath> createSharedLibraryClassPath(final ClassPath value) {
        return new JAXBElement<>(ObjectFactory._SharedLibraryClassPath_QNAME, ClassPath.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SettableanyURI
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "properties-file")
    public JAXBElement<SettableanyURI> createPropertiesFile(final SettableanyURI value) {
        // properties-file wraps a SettableanyURI, not a String. The URI form is checked by the
        // schema type, not by this method.
        return new JAXBElement<>(ObjectFactory._PropertiesFile_QNAME, SettableanyURI.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link ComponentInterceptors }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "component-interceptors")
    public JAXBElement<ComponentInterceptors> createComponentInterceptors(final ComponentInterceptors value) {
        // This overload wraps an existing ComponentInterceptors as the global
        // "component-interceptors" element. The no-argument createComponentInterceptors only
        // builds an empty instance.
        return new JAXBElement<>(ObjectFactory._ComponentInterceptors_QNAME, ComponentInterceptors.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "forward-security-subject", defaultValue = "false")
    public JAXBElement<Boolean> createForwardSecuritySubject(final Boolean value) {
        return new JAXBElement<>(ObjectFactory._ForwardSecuritySubject_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://petals.ow2.org/components/extensions/version-5", name = "timeout", defaultValue = "30000")
    public JAXBElement<Long> createTimeout(final Long value) {
        // The default 30000 applies per the schema when the element is present but empty. This
        // method wraps the given Long unchanged, and null is accepted.
        return new JAXBElement<>(ObjectFactory._Timeout_QNAME, Long.class, null, value);
    }
}
