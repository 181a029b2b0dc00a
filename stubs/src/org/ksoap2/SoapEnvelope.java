/*
 * Stand-in for ksoap2-android (org.ksoap2, not served by the registry): a SOAP envelope of one of
 * the protocol versions, with the object sent in its body (bodyOut) and the one received (bodyIn).
 */
package org.ksoap2;

/**
 * Lacks the library's VER10 constant and its headerIn and headerOut fields.
 */
public class SoapEnvelope {

    /** SOAP 1.1: text/xml with a SOAPAction header. */
    public static final int VER11 = 110;
    /** SOAP 1.2: application/soap+xml with the action in the content type. */
    public static final int VER12 = 120;

    /** Envelope namespace of SOAP 1.0/1.1. */
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    /** Envelope namespace of SOAP 1.2. */
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public final int version;
    /** What is sent: the request object. */
    public Object bodyOut;
    /** What came back: the response object, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public String envelopeNamespace() {
        return version == VER12 ? ENV2003 : ENV;
    }
}
