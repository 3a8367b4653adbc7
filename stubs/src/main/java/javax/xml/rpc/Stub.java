/*
 * Part of JSR 172's web-service client runtime, which no registry serves: the interface that
 * generated stubs implement.
 */
package javax.xml.rpc;

public interface Stub {

    String ENDPOINT_ADDRESS_PROPERTY = "javax.xml.rpc.service.endpoint.address";

    void _setProperty(String name, Object value);

    Object _getProperty(String name);
}
