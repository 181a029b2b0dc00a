/*
 * Stand-in for ksoap2-android (org.ksoap2, not served by the registry): a SOAP Fault answered by the
 * server, put into the envelope's bodyIn. Carries the fault code and the fault string.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * Has no faultactor or detail fields, unlike ksoap2's SoapFault.
 */
public class SoapFault extends IOException {

    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
