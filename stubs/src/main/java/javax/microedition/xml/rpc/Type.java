/*
 * Part of JSR 172's web-service client runtime, which no registry serves: the XML types of an
 * operation's elements.
 */
package javax.microedition.xml.rpc;

public class Type {

    public static final Type BOOLEAN = new Type(0);
    public static final Type INT = new Type(1);
    public static final Type DOUBLE = new Type(2);
    public static final Type STRING = new Type(3);

    /** Which simple type; -1 for ComplexType and Element. */
    public final int value;

    Type(int value) {
        this.value = value;
    }
}
