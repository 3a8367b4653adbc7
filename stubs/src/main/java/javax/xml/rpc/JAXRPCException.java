/*
 * Part of JSR 172's web-service client runtime, which no registry serves: the runtime's failure,
 * with the cause that stubs unwrap.
 */
package javax.xml.rpc;

public class JAXRPCException extends RuntimeException {

    private final Throwable cause;

    public JAXRPCException(String message) {
        this(message, null);
    }

    public JAXRPCException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public Throwable getLinkedCause() {
        return cause;
    }
}
