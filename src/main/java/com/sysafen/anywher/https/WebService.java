/*
 * Makes two fixed SOAP 1.1 calls to the same app service endpoint and only logs the first property
 * of each reply. Each method builds a request object, wraps it in an envelope, sends it with
 * HttpTransportSE and rethrows a SOAP fault as its exception. Nothing is returned, and each call
 * blocks until the reply arrives.
 */
package com.sysafen.anywher.https;

import com.sysafen.anywher.utils.Constants;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SharedPreferencesUtils;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebService {
    public static void getProjectCount() throws IOException, XmlPullParserException {
        String nameSpace = "http://app.server.webservice.com/";
        String methodName = "getProjectCount";
        SoapObject object = new SoapObject(nameSpace, methodName);
        // The userId sent is always 1.
        object.addProperty("userId", 1);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.bodyOut = object;
        // This call sets dotNet true while checkUser sets it false, so ksoap2 serializes the two
        // requests' parameters differently.
        envelope.dotNet = true;

        String urll = "http://203.0.113.10:8090/appService/appMainService";
        HttpTransportSE trasportSE = new HttpTransportSE(urll);
        // No SOAP action is given; the endpoint and the method name in the body identify the call.
        trasportSE.call(null, envelope);
        if (envelope.bodyIn instanceof SoapFault) {
            // SoapFault extends IOException in ksoap2, which is what lets it be thrown under this
            // method's throws clause.
            throw (SoapFault) envelope.bodyIn;
        }
        // A reply body that is neither a fault nor a SoapObject fails this cast with
        // ClassCastException.
        SoapObject result = (SoapObject) envelope.bodyIn;
        LogUtil.d("WebService", "result" + result.getProperty(0).toString());
    }


    public static void checkUser() throws IOException, XmlPullParserException {
        String nameSpace = "http://app.server.webservice.com/";
        String methodName = "checkUser";
        SoapObject object = new SoapObject(nameSpace, methodName);
        LogUtil.d("WebService", "jess" + SharedPreferencesUtils.getParam(Constants.KEY_JESSION_ID, ""));
        // Reads the stored session id a second time, once for the log line above and once as the
        // jsessionId parameter.
        object.addProperty("jsessionId", SharedPreferencesUtils.getParam(Constants.KEY_JESSION_ID, ""));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.bodyOut = object;
        envelope.dotNet = false;

        String urll = "http://203.0.113.10:8090/appService/appMainService";
        HttpTransportSE trasportSE = new HttpTransportSE(urll);
        // Same endpoint and fault handling as getProjectCount; only the method name and parameter
        // differ.
        trasportSE.call(null, envelope);
        if (envelope.bodyIn instanceof SoapFault) {
            throw (SoapFault) envelope.bodyIn;
        }
        SoapObject result = (SoapObject) envelope.bodyIn;
        LogUtil.d("WebService", "result" + result.getProperty(0).toString());
    }
}
