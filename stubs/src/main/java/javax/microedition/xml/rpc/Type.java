/*
 * Part of JSR 172's web-service client runtime, which no registry serves: the XML types of an
 * operation's elements.
 */
package javax.microedition.xml.rpc;

public class Type {

    public static final Type BOOLEAN = new Type();
    public static final Type INT = new Type();
    public static final Type DOUBLE = new Type();
    public static final Type STRING = new Type();

    Type() {
    }
}
