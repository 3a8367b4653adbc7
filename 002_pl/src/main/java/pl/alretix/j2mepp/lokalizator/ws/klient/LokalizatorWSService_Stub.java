/*
 * Implements LokalizatorWSService as a J2ME JAX-RPC stub. Each remote method packs its arguments
 * into an Object array in parameter order and builds an Operation from static Element descriptions
 * of the request and response. It then copies the stub's properties onto that Operation, invokes
 * it and unpacks slot 0 of the result. Properties live in two parallel arrays that _setProperty
 * grows one entry at a time. A JAXRPCException wrapping a RemoteException is rethrown as that
 * RemoteException, and any other one propagates unchanged. User records come back as Object arrays
 * whose slots follow the field order of the response types.
 */
package pl.alretix.j2mepp.lokalizator.ws.klient;

import java.rmi.RemoteException;

import javax.microedition.xml.rpc.ComplexType;
import javax.microedition.xml.rpc.Element;
import javax.microedition.xml.rpc.Operation;
import javax.microedition.xml.rpc.Type;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;

import pl.alretix.j2mepp.lokalizator.dto.Uzytkownik;

/**
 * Also implements javax.xml.rpc.Stub, so callers can change settings such as the endpoint address
 * through _setProperty before invoking operations.
 */
public class LokalizatorWSService_Stub implements LokalizatorWSService, Stub {
    //  Property names.
    private String[] _propertyNames = {
            "javax.xml.rpc.service.endpoint.address"
    };

    //  Property values.  Indexed together with _propertyNames[].
    private Object[] _propertyValues = {
            "http://localhost:8080/LokalizatorWS/LokalizatorWS"
    };


    /**
     * Replaces the value when the name is already present; otherwise it copies both arrays into
     * ones a slot longer and appends the pair. For example, with only the endpoint entry, setting
     * a username gives size 1, new arrays of length 2, and the pair stored at index 1.
     */
    public void _setProperty(String name, Object value) {
        int size = _propertyNames.length;
        for (int i = 0; i < size; ++i) {
            if (_propertyNames[i].equals(name)) {
                //  Match found, so change value
                _propertyValues[i] = value;
                return;
            }
        }

        //  create larger arrays
        String[] newPropNames = new String[size + 1];
        // Both arrays must grow together, because _getProperty and _prepOperation pair names and
        // values by index.
        System.arraycopy(_propertyNames, 0, newPropNames, 0, size);
        _propertyNames = newPropNames;
        Object[] newPropValues = new Object[size + 1];
        System.arraycopy(_propertyValues, 0, newPropValues, 0, size);
        _propertyValues = newPropValues;

        //  Add new entry
        _propertyNames[size] = name;
        _propertyValues[size] = value;

    }

    /**
     * Looks first at stored properties; standard names that were never set fall back to defaults,
     * and any other name is rejected.
     */
    public Object _getProperty(String name) {
        for (int i = 0; i < _propertyNames.length; ++i) {
            if (_propertyNames[i].equals(name)) {
                return _propertyValues[i];
            }
        }
        // These standard names read as null when no value has been stored for them.
        if ("javax.xml.rpc.service.endpoint.address".equals(name) ||
                "javax.xml.rpc.security.auth.username".equals(name) ||
                "javax.xml.rpc.security.auth.password".equals(name)) {
            return null;
        }
        // Session maintenance reports false unless it has been set explicitly.
        if ("javax.xml.rpc.session.maintain".equals(name)) {
            return new Boolean(false);
        }

        // Unknown names are an error here, even though _setProperty would accept and store them.
        throw new JAXRPCException("Stub does not recognize property: " + name);
    }

    /**
     * Copies every stored property onto the operation in its toString form, so each stored value
     * has to be non-null when an operation is prepared.
     */
    protected void _prepOperation(Operation op) {
        for (int i = 0; i < _propertyNames.length; ++i) {
            op.setProperty(_propertyNames[i], _propertyValues[i].toString());
        }
    }


    /**
     * The four arguments fill arg0 to arg3 of _type_zarejestruj in this order, so reordering the
     * array changes which value the service receives for each parameter.
     */
    public boolean zarejestruj(String login, String haslo, String imie, String nazwisko) throws java.rmi.RemoteException {
        Object[] _result = null;

        Object[] _inputObject = {
                login,
                haslo,
                imie,
                nazwisko
        };


        // A fresh Operation is built on every call from the static request and response Element
        // descriptions, so no Operation is reused between calls.
        Operation _op = Operation.newInstance(_qname_operation_zarejestruj, _type_zarejestruj, _type_zarejestrujResponse);

        _prepOperation(_op);
        // Set after _prepOperation, so it overrides a stub property of the same name.
        _op.setProperty(Operation.SOAPACTION_URI_PROPERTY, "");
        try {
            _result = (Object[]) _op.invoke(_inputObject);
        } catch (JAXRPCException _jaxrpcExc) {
            // Failures arrive as JAXRPCException; a linked RemoteException is unwrapped so that
            // callers see the checked exception the interface declares.
            Throwable _linkedCause = _jaxrpcExc.getLinkedCause();
            if (_linkedCause instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) _linkedCause;
            throw _jaxrpcExc;
        }
        // Slot 0 holds the single return element, a Boolean for this response type.
        return ((Boolean) _result[0]).booleanValue();

    }


    /**
     * The return element of zalogujResponse is optional (0 to 1 occurrences), so the session ID
     * handed back may be null.
     */
    public String zaloguj(String login, String haslo) throws java.rmi.RemoteException {
        Object[] _result = null;

        Object[] _inputObject = {
                login,
                haslo
        };


        Operation _op = Operation.newInstance(_qname_operation_zaloguj, _type_zaloguj, _type_zalogujResponse);

        _prepOperation(_op);
        _op.setProperty(Operation.SOAPACTION_URI_PROPERTY, "");
        try {
            _result = (Object[]) _op.invoke(_inputObject);
        } catch (JAXRPCException _jaxrpcExc) {
            Throwable _linkedCause = _jaxrpcExc.getLinkedCause();
            if (_linkedCause instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) _linkedCause;
            throw _jaxrpcExc;
        }
        return ((String) _result[0]);

    }


    /**
     * The coordinates are boxed into Double objects because the input array holds only objects and
     * the request type declares arg1 and arg2 as DOUBLE.
     */
    public pl.alretix.j2mepp.lokalizator.dto.Uzytkownik[] odswiez(String sid, double szerokosc, double dlugosc) throws java.rmi.RemoteException {
        Object[] _result = null;

        Object[] _inputObject = {
                sid,
                new Double(szerokosc),
                new Double(dlugosc)
        };


        Operation _op = Operation.newInstance(_qname_operation_odswiez, _type_odswiez, _type_odswiezResponse);

        _prepOperation(_op);
        _op.setProperty(Operation.SOAPACTION_URI_PROPERTY, "");
        try {
            _result = (Object[]) _op.invoke(_inputObject);
        } catch (JAXRPCException _jaxrpcExc) {
            Throwable _linkedCause = _jaxrpcExc.getLinkedCause();
            if (_linkedCause instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) _linkedCause;
            throw _jaxrpcExc;
        }
        // Slot 0 is an array with one Object array per returned user, converted by
        // uzytkownik_ArrayfromObject.
        return uzytkownik_ArrayfromObject((Object[]) _result[0]);

    }


    public pl.alretix.j2mepp.lokalizator.dto.Uzytkownik znajdzUzytkownika(String sid, String login) throws java.rmi.RemoteException {
        Object[] _result = null;

        Object[] _inputObject = {
                sid,
                login
        };


        Operation _op = Operation.newInstance(_qname_operation_znajdzUzytkownika, _type_znajdzUzytkownika, _type_znajdzUzytkownikaResponse);

        _prepOperation(_op);
        _op.setProperty(Operation.SOAPACTION_URI_PROPERTY, "");
        try {
            _result = (Object[]) _op.invoke(_inputObject);
        } catch (JAXRPCException _jaxrpcExc) {
            Throwable _linkedCause = _jaxrpcExc.getLinkedCause();
            if (_linkedCause instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) _linkedCause;
            throw _jaxrpcExc;
        }
        // Slot 0 is the nested user record or null, which uzytkownik_fromObject passes through as
        // null.
        return uzytkownik_fromObject(((Object[]) _result[0]));

    }


    /**
     * The response type has no elements, so whatever invoke returns is ignored.
     */
    public void wyloguj(String sid) throws java.rmi.RemoteException {
        Object[] _inputObject = {
                sid
        };


        Operation _op = Operation.newInstance(_qname_operation_wyloguj, _type_wyloguj, _type_wylogujResponse);

        _prepOperation(_op);
        _op.setProperty(Operation.SOAPACTION_URI_PROPERTY, "");
        try {
            _op.invoke(_inputObject);
        } catch (JAXRPCException _jaxrpcExc) {
            Throwable _linkedCause = _jaxrpcExc.getLinkedCause();
            if (_linkedCause instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) _linkedCause;
            throw _jaxrpcExc;
        }
        return;
    }


    /**
     * Same flow as zarejestruj, with the session ID as arg0 and the login as arg1; slot 0 of the
     * result is a Boolean.
     */
    public boolean dodajUzytkownika(String sid, String login) throws java.rmi.RemoteException {
        Object[] _result = null;

        Object[] _inputObject = {
                sid,
                login
        };


        Operation _op = Operation.newInstance(_qname_operation_dodajUzytkownika, _type_dodajUzytkownika, _type_dodajUzytkownikaResponse);

        _prepOperation(_op);
        _op.setProperty(Operation.SOAPACTION_URI_PROPERTY, "");
        try {
            _result = (Object[]) _op.invoke(_inputObject);
        } catch (JAXRPCException _jaxrpcExc) {
            Throwable _linkedCause = _jaxrpcExc.getLinkedCause();
            if (_linkedCause instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) _linkedCause;
            throw _jaxrpcExc;
        }
        return ((Boolean) _result[0]).booleanValue();

    }


    /**
     * Maps a user record by position: 0 dlugosc, 1 haslo, 2 ID, 3 imie, 4 login, 5 lokalizacja, 6
     * nazwisko, 7 szerokosc, the order in which the response type lists its fields. Changing that
     * order in _type_znajdzUzytkownikaResponse without changing these indexes breaks the casts.
     */
    private static Uzytkownik uzytkownik_fromObject(Object[] obj) {
        if (obj == null) return null;
        Uzytkownik result = new Uzytkownik();

        result.setDlugosc(((Double) obj[0]).doubleValue());
        result.setHaslo((String) obj[1]);
        result.setID(((Integer) obj[2]).intValue());
        result.setImie((String) obj[3]);
        result.setLogin((String) obj[4]);
        result.setLokalizacja((String) obj[5]);
        result.setNazwisko((String) obj[6]);
        result.setSzerokosc(((Double) obj[7]).doubleValue());

        return result;
    }

    /**
     * Repeats the mapping of uzytkownik_fromObject for each record, so the two must be changed
     * together; an empty input gives an empty array and null gives null.
     */
    private static Uzytkownik[] uzytkownik_ArrayfromObject(Object[] obj) {
        if (obj == null) return null;
        Uzytkownik[] result = new Uzytkownik[obj.length];
        for (int i = 0; i < obj.length; ++i) {
            result[i] = new Uzytkownik();
            Object[] oo = (Object[]) obj[i];
            result[i].setDlugosc(((Double) oo[0]).doubleValue());
            result[i].setHaslo((String) oo[1]);
            result[i].setID(((Integer) oo[2]).intValue());
            result[i].setImie((String) oo[3]);
            result[i].setLogin((String) oo[4]);
            result[i].setLokalizacja((String) oo[5]);
            result[i].setNazwisko((String) oo[6]);
            result[i].setSzerokosc(((Double) oo[7]).doubleValue());
        }
        return result;
    }


    /**
     * These QName constants must stay above the Element constants that use them, since Java
     * initialises static fields in textual order.
     */
    protected static final QName _qname_operation_znajdzUzytkownika = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "znajdzUzytkownika");
    protected static final QName _qname_operation_dodajUzytkownika = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "dodajUzytkownika");
    protected static final QName _qname_operation_wyloguj = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "wyloguj");
    protected static final QName _qname_operation_zaloguj = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "zaloguj");
    protected static final QName _qname_operation_zarejestruj = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "zarejestruj");
    protected static final QName _qname_operation_odswiez = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "odswiez");
    /**
     * The names without "operation" in them name the request and response wrapper elements; each
     * request wrapper shares its local name with its operation.
     */
    protected static final QName _qname_znajdzUzytkownika = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "znajdzUzytkownika");
    protected static final QName _qname_wyloguj = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "wyloguj");
    protected static final QName _qname_dodajUzytkownika = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "dodajUzytkownika");
    protected static final QName _qname_zalogujResponse = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "zalogujResponse");
    protected static final QName _qname_zarejestruj = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "zarejestruj");
    protected static final QName _qname_zaloguj = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "zaloguj");
    protected static final QName _qname_odswiez = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "odswiez");
    protected static final QName _qname_wylogujResponse = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "wylogujResponse");
    protected static final QName _qname_dodajUzytkownikaResponse = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "dodajUzytkownikaResponse");
    protected static final QName _qname_odswiezResponse = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "odswiezResponse");
    protected static final QName _qname_znajdzUzytkownikaResponse = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "znajdzUzytkownikaResponse");
    protected static final QName _qname_zarejestrujResponse = new QName("http://ws.lokalizator.j2mepp.alretix.pl/", "zarejestrujResponse");


    /**
     * Each Element is built from a name, a type, then minimum occurrences, maximum occurrences and
     * nillable; the outer wrappers occur exactly once and are not nillable.
     */
    protected static final Element _type_dodajUzytkownikaResponse = new Element(_qname_dodajUzytkownikaResponse, _complexType(new Element[]{
            new Element(new QName("", "return"), Type.BOOLEAN),
    }), 1, 1, false);

    /**
     * Request wrappers name their parameters arg0, arg1 and so on, matching the order in which
     * each stub method fills its input array; each string parameter may be absent (minimum 0).
     */
    protected static final Element _type_zaloguj = new Element(_qname_zaloguj, _complexType(new Element[]{
            new Element(new QName("", "arg0"), Type.STRING, 0, 1, false),
            new Element(new QName("", "arg1"), Type.STRING, 0, 1, false),
    }), 1, 1, false);

    protected static final Element _type_dodajUzytkownika = new Element(_qname_dodajUzytkownika, _complexType(new Element[]{
            new Element(new QName("", "arg0"), Type.STRING, 0, 1, false),
            new Element(new QName("", "arg1"), Type.STRING, 0, 1, false),
    }), 1, 1, false);

    protected static final Element _type_zarejestruj = new Element(_qname_zarejestruj, _complexType(new Element[]{
            new Element(new QName("", "arg0"), Type.STRING, 0, 1, false),
            new Element(new QName("", "arg1"), Type.STRING, 0, 1, false),
            new Element(new QName("", "arg2"), Type.STRING, 0, 1, false),
            new Element(new QName("", "arg3"), Type.STRING, 0, 1, false),
    }), 1, 1, false);

    protected static final Element _type_wyloguj = new Element(_qname_wyloguj, _complexType(new Element[]{
            new Element(new QName("", "arg0"), Type.STRING, 0, 1, false),
    }), 1, 1, false);

    protected static final Element _type_zalogujResponse = new Element(_qname_zalogujResponse, _complexType(new Element[]{
            new Element(new QName("", "return"), Type.STRING, 0, 1, false),
    }), 1, 1, false);

    /**
     * The latitude and longitude use the two-argument constructor, unlike the optional strings.
     */
    protected static final Element _type_odswiez = new Element(_qname_odswiez, _complexType(new Element[]{
            new Element(new QName("", "arg0"), Type.STRING, 0, 1, false),
            new Element(new QName("", "arg1"), Type.DOUBLE),
            new Element(new QName("", "arg2"), Type.DOUBLE),
    }), 1, 1, false);

    /**
     * An empty complex type, since wyloguj returns no value.
     */
    protected static final Element _type_wylogujResponse = new Element(_qname_wylogujResponse, _complexType(new Element[]{}), 1, 1, false);

    protected static final Element _type_znajdzUzytkownika = new Element(_qname_znajdzUzytkownika, _complexType(new Element[]{
            new Element(new QName("", "arg0"), Type.STRING, 0, 1, false),
            new Element(new QName("", "arg1"), Type.STRING, 0, 1, false),
    }), 1, 1, false);

    /**
     * The nested record lists the eight user fields alphabetically; their positions give the
     * indexes read by uzytkownik_fromObject.
     */
    protected static final Element _type_znajdzUzytkownikaResponse = new Element(_qname_znajdzUzytkownikaResponse, _complexType(new Element[]{
            new Element(new QName("", "return"), _complexType(new Element[]{
                    new Element(new QName("", "dlugosc"), Type.DOUBLE),
                    new Element(new QName("", "haslo"), Type.STRING, 0, 1, false),
                    new Element(new QName("", "ID"), Type.INT, 0, 1, false),
                    new Element(new QName("", "imie"), Type.STRING, 0, 1, false),
                    new Element(new QName("", "login"), Type.STRING, 0, 1, false),
                    new Element(new QName("", "lokalizacja"), Type.STRING, 0, 1, false),
                    new Element(new QName("", "nazwisko"), Type.STRING, 0, 1, false),
                    new Element(new QName("", "szerokosc"), Type.DOUBLE),
            })),
    }), 1, 1, false);

    /**
     * Same record as in znajdzUzytkownikaResponse, but repeated from 0 to unbounded (-1) times and
     * nillable, which is why slot 0 of the result is an array of records.
     */
    protected static final Element _type_odswiezResponse = new Element(_qname_odswiezResponse, _complexType(new Element[]{
            new Element(new QName("", "return"), _complexType(new Element[]{
                    new Element(new QName("", "dlugosc"), Type.DOUBLE),
                    new Element(new QName("", "haslo"), Type.STRING, 0, 1, false),
                    new Element(new QName("", "ID"), Type.INT, 0, 1, false),
                    new Element(new QName("", "imie"), Type.STRING, 0, 1, false),
                    new Element(new QName("", "login"), Type.STRING, 0, 1, false),
                    new Element(new QName("", "lokalizacja"), Type.STRING, 0, 1, false),
                    new Element(new QName("", "nazwisko"), Type.STRING, 0, 1, false),
                    new Element(new QName("", "szerokosc"), Type.DOUBLE),
            }), 0, -1, true),
    }), 1, 1, false);

    protected static final Element _type_zarejestrujResponse = new Element(_qname_zarejestrujResponse, _complexType(new Element[]{
            new Element(new QName("", "return"), Type.BOOLEAN),
    }), 1, 1, false);

    /**
     * Builds a ComplexType by assigning its public elements field; it is static, so the constant
     * initialisers above can call it.
     */
    private static ComplexType _complexType(Element[] elements) {
        ComplexType result = new ComplexType();
        result.elements = elements;
        return result;
    }


}
