/*
 * Performs a generic SOAP 1.2 call and turns the reply into a typed object. Each map entry becomes
 * a request parameter, the named method is called with the given SOAP action, and the reply's
 * first property is parsed as JSON with Gson into the requested Type and passed to the callback. A
 * fault is only logged, and the callback is then never called.
 */
package com.sysafen.anywher.https;

import com.google.gson.Gson;
import com.sysafen.anywher.callback.WebServiceCallback;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ValidateUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 客户端的WebService Client
 */

public class WebServiceClient {

    /**
     * Blocks until the reply arrives; transport and parser exceptions propagate to the caller, so
     * on Android this must run off the main thread.
     */
    public void getData(Map<String, String> paramsMap, String methodname, String actionUrl, final Type type, WebServiceCallback callBack) throws IOException, XmlPullParserException {
        String NAMESPACE = "http://www.gd-sc.net/";

        SoapObject mSoapObject = new SoapObject(NAMESPACE, methodname);

        // Parameters are added in the map's iteration order; when the map is rejected here, the
        // method is called with no parameters.
        if (ValidateUtil.isNotEmpty(paramsMap)) {
            for (Map.Entry<String, String> m : paramsMap.entrySet()) {//遍历map
                mSoapObject.addProperty(m.getKey(), m.getValue());
            }
        }

        SoapSerializationEnvelope mEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        mEnvelope.setOutputSoapObject(mSoapObject);
        mEnvelope.dotNet = true;

        String urll = "http://203.0.113.20:904/PublicService.asmx?wsdl";
        HttpTransportSE trasportSE = new HttpTransportSE(urll);

        trasportSE.call(actionUrl, mEnvelope);// 调用
        if (mEnvelope.bodyIn instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) mEnvelope.bodyIn;
            // The first property must be a JSON string matching type; a Gson parse exception
            // propagates out of getData uncaught.
            String result = soapObject.getProperty(0).toString();
            callBack.onSuccess(new Gson().fromJson(result, type));
        } else {
            // A body that is neither a SoapObject nor a fault produces no log line and no
            // callback.
            if (mEnvelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) mEnvelope.bodyIn;
                LogUtil.e("aaa", fault.toString());
            }
        }
    }
}
