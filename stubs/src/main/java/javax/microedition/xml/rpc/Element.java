/*
 * Part of JSR 172's web-service client runtime, which no registry serves: a named element of a
 * type, with how often it occurs.
 */
package javax.microedition.xml.rpc;

import javax.xml.namespace.QName;

public class Element extends Type {

    public static final int UNBOUNDED = -1;

    public final QName name;
    public final Type contentType;
    public final boolean isNillable;
    public final boolean isArray;
    public final boolean isOptional;

    public Element(QName name, Type type, int minOccurs, int maxOccurs, boolean nillable) {
        this.name = name;
        this.contentType = type;
        this.isNillable = nillable;
        this.isArray = maxOccurs > 1 || maxOccurs == UNBOUNDED;
        this.isOptional = minOccurs == 0;
    }

    public Element(QName name, Type type) {
        this(name, type, 1, 1, false);
    }
}
