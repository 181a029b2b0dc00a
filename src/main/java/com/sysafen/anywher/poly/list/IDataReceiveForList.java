/*
 * Contract for loading one start-to-end range of list rows through an HttpClientService, with each
 * row held as a key-to-value map.
 */
package com.sysafen.anywher.poly.list;

import com.sysafen.anywher.https.HttpClientService;

import java.util.HashMap;
import java.util.List;

public interface IDataReceiveForList {
    public List<HashMap<String, Object>> receive(HttpClientService aService, int start, int end) throws Exception;
}
