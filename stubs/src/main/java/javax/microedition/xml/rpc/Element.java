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
    public final int minOccurs;
    public final int maxOccurs;
    public final boolean isNillable;
    public final boolean isArray;
    public final boolean isOptional;

    public Element(QName name, Type type, int minOccurs, int maxOccurs, boolean nillable) {
        super(-1);
        if (name == null || type == null || minOccurs < 0 || (maxOccurs != UNBOUNDED && maxOccurs < minOccurs)
                || maxOccurs == 0) {
            throw new IllegalArgumentException("invalid element " + name);
        }
        this.name = name;
        this.contentType = type;
        this.minOccurs = minOccurs;
        this.maxOccurs = maxOccurs;
        this.isNillable = nillable;
        this.isArray = maxOccurs > 1 || maxOccurs == UNBOUNDED;
        this.isOptional = minOccurs == 0;
    }

    public Element(QName name, Type type) {
        this(name, type, 1, 1, false);
    }
}
