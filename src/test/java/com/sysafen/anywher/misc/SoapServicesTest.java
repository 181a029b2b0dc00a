/*
 * Calls the SOAP helpers directly after a login and checks that each gets an answer from the
 * server. The session id returned by getSynCaInfo is stored in preferences first so that the
 * static WebService calls can send it. WebServiceClient.getData is then called with a result type
 * and a callback, once with a known operation and once with an unknown one.
 */
package com.sysafen.anywher.misc;

import com.google.gson.reflect.TypeToken;
import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.OfficeTestBase;
import com.sysafen.anywher.beans.BuildProject;
import com.sysafen.anywher.beans.BulidBaseResponse;
import com.sysafen.anywher.beans.SynCaInfoResult;
import com.sysafen.anywher.callback.WebServiceCallback;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.https.WebService;
import com.sysafen.anywher.https.WebServiceClient;
import com.sysafen.anywher.utils.Constants;
import com.sysafen.anywher.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SOAP calls of https/WebService and https/WebServiceClient, answered by the stand-in's services. */
@RunWith(RobolectricTestRunner.class)
public class SoapServicesTest extends OfficeTestBase {

    @Test
    public void soapCallsAreAnswered() throws Exception {
        NavigetActivity home = logIn("zhangsan", "123456");
        // The session id checkUser sends, kept as NavigetActivity.synCaInfo (nothing calls it) keeps it.
        SynCaInfoResult ca = new HttpClientService(home, "SoapServicesTest").getSynCaInfo("u1001");
        // Stored under the session key so that checkUser has it to send.
        SharedPreferencesUtils.setParam(Constants.KEY_JESSION_ID, ca.JSESSIONID);
        // Each throws unless a SOAP reply with a result comes back (a fault is no SoapObject).
        WebService.checkUser();
        WebService.getProjectCount();

        // The callback collects results in a list, and the asserts read it right after getData
        // returns, so an answer has to be delivered before the call returns.
        List<BulidBaseResponse<List<BuildProject>>> got = new ArrayList<BulidBaseResponse<List<BuildProject>>>();
        WebServiceCallback<BulidBaseResponse<List<BuildProject>>> callback = new WebServiceCallback<BulidBaseResponse<List<BuildProject>>>() {
            public void onSuccess(BulidBaseResponse<List<BuildProject>> data) {
                got.add(data);
            }

            public void onFailure() {
            }
        };
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("type", "1");
        params.put("currentPageNo", "1");
        params.put("pageSize", "15");
        params.put("title", "");
        WebServiceClient client = new WebServiceClient();
        client.getData(params, "getProjects", "http://www.gd-sc.net/getProjects",
                new TypeToken<BulidBaseResponse<List<BuildProject>>>() { }.getType(), callback);
        // Code "0" marks success; the first data entry reports two rows in total and lists the
        // projects by name.
        assertEquals("0", got.get(0).code);
        assertEquals(2, got.get(0).data.get(0).totalRows);
        assertEquals("城东污水处理厂扩建", got.get(0).data.get(0).result.get(0).name);
        // An operation the service does not have: a fault, and no result handed on.
        client.getData(params, "getProjectz", "http://www.gd-sc.net/getProjectz", BulidBaseResponse.class, callback);
        // Only the first answer is held, because the fault calls onFailure, which adds nothing.
        assertTrue(got.size() == 1);
    }
}
