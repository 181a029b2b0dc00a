/*
 * Stand-in for ksoap2-android (org.ksoap2, not served by the registry): the envelope that turns its
 * bodyOut SoapObject into SOAP XML and a SOAP XML reply into bodyIn (a SoapObject tree with String
 * leaves, or a SoapFault).
 *
 * dotNet = true writes the parameters in the method's namespace (as .NET services expect);
 * false leaves them unqualified.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Has no getResponse() as ksoap2's envelope does, so callers read bodyIn directly.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    // ---- writing ----

    /** The request document for bodyOut. */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(envelopeNamespace())
                .append("\" xmlns:xsi=\"").append(XSI).append("\">");
        sb.append("<soap:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject request = (SoapObject) bodyOut;
            String ns = request.getNamespace() == null ? "" : request.getNamespace();
            if (dotNet) {
                sb.append('<').append(request.getName()).append(" xmlns=\"").append(escape(ns)).append("\">");
                writeProperties(sb, request);
                sb.append("</").append(request.getName()).append('>');
            } else {
                sb.append("<m:").append(request.getName()).append(" xmlns:m=\"").append(escape(ns)).append("\">");
                writeProperties(sb, request);
                sb.append("</m:").append(request.getName()).append('>');
            }
        }
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    private static void writeProperties(StringBuilder sb, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
            } else if (value instanceof SoapObject) {
                sb.append('<').append(name).append('>');
                writeProperties(sb, (SoapObject) value);
                sb.append("</").append(name).append('>');
            } else {
                // Plain values go out without an xsi:type attribute, whereas ksoap2 adds one
                // unless implicitTypes is set.
                sb.append('<').append(name).append('>').append(escape(String.valueOf(value)))
                        .append("</").append(name).append('>');
            }
        }
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- reading ----

    /**
     * Reads a reply envelope: bodyIn becomes the first element of its Body, as a SoapObject, or a
     * SoapFault when that element is a Fault.
     */
    public void parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, null);
        p.nextTag();
        if (!"Envelope".equals(p.getName())) {
            throw new XmlPullParserException("expected a SOAP Envelope, found " + p.getName(), p, null);
        }
        bodyIn = null;
        while (p.nextTag() == XmlPullParser.START_TAG) {
            if ("Body".equals(p.getName())) {
                if (p.nextTag() == XmlPullParser.START_TAG) {
                    SoapObject first = new SoapObject(p.getNamespace(), p.getName());
                    readChildren(p, first);
                    // A fault is always a plain SoapFault here, whereas ksoap2 builds a
                    // SoapFault12 for SOAP 1.2 envelopes.
                    bodyIn = "Fault".equals(first.getName()) ? toFault(first) : first;
                    skipRest(p);
                }
            } else {
                // A Header, or any other element beside Body, is read and dropped, whereas ksoap2
                // keeps the header elements in headerIn.
                readChildren(p, new SoapObject(p.getNamespace(), p.getName()));
            }
        }
    }

    /** Reads the content of the current element into target; returns its text. */
    private static String readChildren(XmlPullParser p, SoapObject target) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = p.next();
            if (event == XmlPullParser.START_TAG) {
                target.addProperty(p.getName(), readValue(p));
            } else if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (event == XmlPullParser.END_TAG) {
                return text.toString();
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", p, null);
            }
        }
    }

    /** The value of the current element: a SoapObject if it has child elements, else its text (null if nil). */
    private static Object readValue(XmlPullParser p) throws XmlPullParserException, IOException {
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
        SoapObject object = new SoapObject(p.getNamespace(), p.getName());
        String text = readChildren(p, object);
        if (object.getPropertyCount() > 0) {
            return object;
        }
        // Leaf values come back as plain Strings, whereas ksoap2 wraps them in SoapPrimitive
        // objects.
        return nil ? null : text;
    }

    /** Skips to the end of the enclosing element. */
    private static void skipRest(XmlPullParser p) throws XmlPullParserException, IOException {
        readChildren(p, new SoapObject(null, null));
    }

    /** SOAP 1.1 faultcode/faultstring or SOAP 1.2 Code/Value and Reason/Text. */
    private static SoapFault toFault(SoapObject fault) {
        Object code = fault.getProperty("faultcode");
        Object string = fault.getProperty("faultstring");
        Object code12 = fault.getProperty("Code");
        if (code == null && code12 instanceof SoapObject) {
            code = ((SoapObject) code12).getProperty("Value");
        }
        Object reason12 = fault.getProperty("Reason");
        if (string == null && reason12 instanceof SoapObject) {
            string = ((SoapObject) reason12).getProperty("Text");
        }
        return new SoapFault(code == null ? null : code.toString(), string == null ? null : string.toString());
    }
}
