/*
 * Part of JSR 172's web-service client runtime, which no registry serves: a sequence of elements.
 */
package javax.microedition.xml.rpc;

public class ComplexType extends Type {

    public Element[] elements;
}
