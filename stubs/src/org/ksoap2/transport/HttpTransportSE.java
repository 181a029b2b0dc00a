/*
 * Stand-in for ksoap2-android (org.ksoap2, not served by the registry): posts an envelope to a SOAP
 * service over HttpURLConnection (which honours the JVM's http.proxyHost/http.proxyPort) and reads
 * the reply into the envelope's bodyIn.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Unlike ksoap2's HttpTransportSE, there are no constructors taking a timeout or a Proxy, so every
 * call uses the fixed 20-second connect and read timeout.
 */
public class HttpTransportSE {

    /** Connect and read timeout, ms. */
    private static final int DEFAULT_TIMEOUT = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends envelope.bodyOut as the given SOAP action (null for none) and puts the answer, a
     * SoapObject or a SoapFault, into envelope.bodyIn. A reply that is not a SOAP envelope throws.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.toXml().getBytes(Charset.forName("UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("User-Agent", "ksoap2-android");
            if (envelope.version == SoapEnvelope.VER12) {
                String type = "application/soap+xml;charset=utf-8";
                if (soapAction != null) {
                    type += ";action=\"" + soapAction + "\"";
                }
                conn.setRequestProperty("Content-Type", type);
            } else {
                conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            }
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            // A fault comes back with status 500; its body is still a SOAP envelope.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String contentType = conn.getContentType();
            if (in == null || (status >= 400 && (contentType == null || !contentType.contains("xml")))) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            try {
                envelope.parse(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
