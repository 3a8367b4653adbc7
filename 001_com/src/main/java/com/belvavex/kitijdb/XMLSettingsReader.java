/*
 * Parses an XML settings stream once, in the constructor, and keeps its root element; the public
 * methods then build configuration from that root when they are called. getQueryData walks the
 * entity elements under "entities". For each one it loads the class named in its "name" element
 * and builds a Descriptor holding a version flag, its child relations and its Query list.
 * getProperties copies each element under "properties" into a Properties object. If parsing fails,
 * the root stays null and both public methods return null.
 */
package com.belvavex.kitijdb;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the XML file and retrieves configuration from it
 *
 */
class XMLSettingsReader extends SettingsReader {
    // Input file for XML
    private InputStream is;

    /**
     * Root element of the parsed stream, or null if parsing threw; both public methods check this
     * before reading.
     */
    private Element document = null;

    public XMLSettingsReader(InputStream is) {

        this.is = is;

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // XInclude processing is off, and entity references are left as reference nodes
            // instead of being replaced by their text.
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();

            // Only the root element is kept, and this parse consumes the stream.
            document = db.parse(is).getDocumentElement();

        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();

        } catch (Exception saxe) {
            // Any other failure, such as a SAX or I/O error, is printed and swallowed, which
            // leaves document null.
            saxe.printStackTrace();

        }
    }

    /**
     * Private methods
     */

    /**
     * Gets first child of given node by name
     *
     * Does not throw exception.
     *
     * @param parent Node
     * @param name Name of the child node
     * @return First Node with this name or null
     */
    private Node getFirstChildWithName(Node parent, String name) {
        NodeList children = parent.getChildNodes();

        // Only direct children are scanned, in document order, so the first match wins and deeper
        // elements are never found.
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Text and whitespace nodes are named "#text", so they never match an element name.
            if (child.getNodeName() != null && child.getNodeName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Creates Query object from a XMLDOM node
     *
     * The node is expected to have the child nodes name, type and content.
     *
     * @param query
     * @return Query object with its name, content and type
     */
    private Query retrieveQuery(Node query) {
        Query result = new Query();

        // Name, type and content must all be present, or the null lookup result is dereferenced
        // here; each value is trimmed.
        result.setName(getFirstChildWithName(query, "name").getTextContent().trim());
        // The trimmed text must exactly match a QueryType constant name, because valueOf is
        // case-sensitive; otherwise IllegalArgumentException is thrown.
        result.setType(QueryType.valueOf(getFirstChildWithName(query, "type").getTextContent().trim()));
        result.setContent(getFirstChildWithName(query, "content").getTextContent().trim());

        return result;
    }

    private Class retrieveClassFromChild(Node child) {
        Node classNode = getFirstChildWithName(child, "class");

        String className = classNode.getTextContent().trim();
        try {
            // Needs a fully qualified name; if loading fails, null is returned and the child is
            // still added with a null class.
            return Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the child's "type" element the same way as "class", giving the property's declared
     * type.
     */
    private Class retrievePropertyTypeFromChild(Node child) {
        Node classNode = getFirstChildWithName(child, "type");

        String className = classNode.getTextContent().trim();
        try {
            return Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private String retrievePropertyFromChild(Node child) {
        Node propertyNode = getFirstChildWithName(child, "property");

        return propertyNode.getTextContent().trim();
    }

    private Descriptor getDescriptorFromEntity(Node entity) {
        Descriptor result = new Descriptor();
        result.setClassObject(getClassFromEntity(entity));

        Node version = getFirstChildWithName(entity, "version");
        // Only the presence of "version" matters; an empty version element still sets the flag to
        // true.
        result.setVersion(version != null);

        // "children" is optional; entries not named "child" are skipped.
        Node children = getFirstChildWithName(entity, "children");
        if (children != null) {
            NodeList childList = children.getChildNodes();
            for(int i = 0; i < childList.getLength(); i++) {
                Node child = childList.item(i);
                if (child.getNodeName() != null && child.getNodeName().equals("child")) {
                    Class c = retrieveClassFromChild(child);
                    String v = retrievePropertyFromChild(child);
                    Class propType = retrievePropertyTypeFromChild(child);
                    result.addChild(c, v, propType);
                }
            }
        }

        // Unlike "children", the "queries" element must exist; the capacity counts whitespace
        // nodes too, so it is only an upper bound.
        NodeList queries = getFirstChildWithName(entity, "queries").getChildNodes();
        List<Query> queriesList = new ArrayList<>(queries.getLength());
        for(int i = 0; i < queries.getLength(); i++) {
            Node query = queries.item(i);
            if(query.getNodeName() != null && query.getNodeName().equals("query")) {
                queriesList.add(retrieveQuery(query));
            }
        }
        result.setQueries(queriesList);

        return result;
    }

    private Class getClassFromEntity(Node entity) {
        Node entityName = getFirstChildWithName(entity, "name");

        Class c = null;
        try {
            // The entity's "name" text is a fully qualified class name; a missing class yields
            // null.
            c = Class.forName(entityName.getTextContent().trim());
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }

        return c;
    }

    private QueryData getQueryDataFromEntities(Element root) {
        Node entities = getFirstChildWithName(root, "entities");
        NodeList entityObjects = entities.getChildNodes();

        QueryData result = new QueryData();

        /**
         * Iterate over entity nodes
         */

        for(int i = 0; i < entityObjects.getLength(); i++) {
            Node entity = entityObjects.item(i);
            if(entity.getNodeName() == null || !entity.getNodeName().equals("entity")) {
                continue;
            }

            // getClassFromEntity runs here for the key and again inside getDescriptorFromEntity
            // for the descriptor's class object.
            result.put(getClassFromEntity(entity), getDescriptorFromEntity(entity));
        }

        return result;
    }

    /**
     * Public methods
     */

    /**
     * [Main method]
     *
     * Get database and queries configuration from XML
     * @return filled QueryData object
     */
    @Override
    public QueryData getQueryData() {
        return document != null ? getQueryDataFromEntities(document) : null;
    }

    @Override
    public Properties getProperties() {
        if(document == null) {
            return null;
        }

        Properties result = new Properties();

        // "properties" is required; only element children are copied, with the tag as key and the
        // untrimmed text as value, so <timeout> 30 </timeout> maps "timeout" to " 30 ", and a
        // repeated tag overwrites the earlier one.
        NodeList properties = getFirstChildWithName(document, "properties").getChildNodes();
        for(int i = 0; i < properties.getLength(); i++) {
            Node node = properties.item(i);
            if(node.getNodeType() == Node.ELEMENT_NODE) {
                result.put(node.getNodeName(), node.getTextContent());
            }
        }

        return result;
    }
}
