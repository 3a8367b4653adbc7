/*
 * Part of JSR 172's web-service client runtime, which no registry serves: one SOAP 1.1
 * document/literal call over HTTP to the endpoint that the stub sets.
 */
package javax.microedition.xml.rpc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Operation {

    public static final String SOAPACTION_URI_PROPERTY = "javax.xml.rpc.soap.http.soapaction.uri";

    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final Element input;
    private final Element output;
    private final Map<String, String> properties = new HashMap<String, String>();

    private Operation(Element input, Element output) {
        this.input = input;
        this.output = output;
    }

    public static Operation newInstance(QName name, Element input, Element output) {
        if (name == null || input == null) {
            throw new IllegalArgumentException("name and input are required");
        }
        return new Operation(input, output);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    /** Sends the input values along the input element and gives the output's values as Object[]. */
    public Object invoke(Object params) throws JAXRPCException {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        body.append("<s:Envelope xmlns:s=\"" + SOAP + "\" xmlns:xsi=\"" + XSI + "\"><s:Body>");
        write(body, input, params);
        body.append("</s:Body></s:Envelope>");
        byte[] response = post(body.toString().getBytes(StandardCharsets.UTF_8));
        Node content = bodyContent(response);
        if (output == null) {
            return null;
        }
        if (content == null || !output.name.getLocalPart().equals(content.getLocalName())) {
            throw new JAXRPCException("unexpected response " + (content == null ? "" : content.getLocalName()));
        }
        return read(content, output.contentType);
    }

    private byte[] post(byte[] request) {
        String address = properties.get(Stub.ENDPOINT_ADDRESS_PROPERTY);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            String action = properties.get(SOAPACTION_URI_PROPERTY);
            c.setRequestProperty("SOAPAction", "\"" + (action == null ? "" : action) + "\"");
            try (OutputStream out = c.getOutputStream()) {
                out.write(request);
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            byte[] response = in == null ? new byte[0] : in.readAllBytes();
            c.disconnect();
            // a SOAP fault comes with status 500
            if (status >= 400 && status != 500) {
                throw new JAXRPCException("HTTP " + status, new RemoteException("HTTP " + status + " from " + address));
            }
            return response;
        } catch (IOException e) {
            throw new JAXRPCException(e.toString(), new RemoteException(e.toString(), e));
        }
    }

    private static Node bodyContent(byte[] response) {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(response));
        } catch (Exception e) {
            throw new JAXRPCException("bad response", new RemoteException("bad response", e));
        }
        Node body = child(doc.getDocumentElement(), "Body");
        Node content = body == null ? null : firstElement(body);
        if (content != null && "Fault".equals(content.getLocalName()) && SOAP.equals(content.getNamespaceURI())) {
            Node reason = child(content, "faultstring");
            String text = reason == null ? "SOAP fault" : reason.getTextContent();
            throw new JAXRPCException(text, new RemoteException(text));
        }
        return content;
    }

    private static Node firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return n;
            }
        }
        return null;
    }

    private static Node child(Node parent, String localName) {
        List<Node> all = children(parent, localName);
        return all.isEmpty() ? null : all.get(0);
    }

    private static List<Node> children(Node parent, String localName) {
        List<Node> found = new ArrayList<Node>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) {
                found.add(n);
            }
        }
        return found;
    }

    private static void write(StringBuilder out, Element e, Object value) {
        if (e.isArray && value != null) {
            for (Object item : (Object[]) value) {
                writeOne(out, e, item);
            }
        } else {
            writeOne(out, e, value);
        }
    }

    private static void writeOne(StringBuilder out, Element e, Object value) {
        if (value == null && !e.isNillable) {
            if (e.isOptional) {
                return;
            }
            throw new JAXRPCException("missing value of " + e.name);
        }
        String ns = e.name.getNamespaceURI();
        String tag = ns.isEmpty() ? e.name.getLocalPart() : "n:" + e.name.getLocalPart();
        out.append('<').append(tag);
        if (!ns.isEmpty()) {
            out.append(" xmlns:n=\"").append(escape(ns)).append('"');
        }
        if (value == null) {
            out.append(" xsi:nil=\"true\"/>");
            return;
        }
        out.append('>');
        if (e.contentType instanceof ComplexType) {
            Element[] parts = ((ComplexType) e.contentType).elements;
            Object[] values = (Object[]) value;
            for (int i = 0; i < parts.length; i++) {
                write(out, parts[i], values[i]);
            }
        } else {
            out.append(escape(String.valueOf(value)));
        }
        out.append("</").append(tag).append('>');
    }

    private static Object read(Node node, Type type) {
        if (node instanceof org.w3c.dom.Element && "true".equals(((org.w3c.dom.Element) node).getAttributeNS(XSI, "nil"))) {
            return null;
        }
        if (type instanceof ComplexType) {
            Element[] parts = ((ComplexType) type).elements;
            Object[] values = new Object[parts.length];
            for (int i = 0; i < parts.length; i++) {
                List<Node> found = children(node, parts[i].name.getLocalPart());
                if (parts[i].isArray) {
                    Object[] items = new Object[found.size()];
                    for (int j = 0; j < items.length; j++) {
                        items[j] = read(found.get(j), parts[i].contentType);
                    }
                    values[i] = items;
                } else {
                    values[i] = found.isEmpty() ? null : read(found.get(0), parts[i].contentType);
                }
            }
            return values;
        }
        String text = node.getTextContent().trim();
        try {
            if (type == Type.BOOLEAN) {
                return Boolean.valueOf(text.equals("true") || text.equals("1"));
            }
            if (type == Type.INT) {
                return Integer.valueOf(text);
            }
            if (type == Type.DOUBLE) {
                return Double.valueOf(text.replace("INF", "Infinity"));
            }
        } catch (NumberFormatException e) {
            throw new JAXRPCException("bad value " + text, new RemoteException("bad value " + text, e));
        }
        // Types other than boolean, int and double, such as Type.LONG or Type.FLOAT, come back
        // here as the element's text, a String, in this stub; JSR 172's runtime maps them to Long,
        // Float and the other wrapper types.
        return node.getTextContent();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
