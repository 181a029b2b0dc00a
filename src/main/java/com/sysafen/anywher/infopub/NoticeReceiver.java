/*
 * Receives notice data as IDataReceiveForList on top of Common. It offers a paged receive by start
 * row and row count, a notice-type lookup returned as a two-dimensional string array, and a paged
 * fetch filtered by notice type.
 */
package com.sysafen.anywher.infopub;

import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.poly.list.Common;
import com.sysafen.anywher.poly.list.IDataReceiveForList;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NoticeReceiver extends Common implements IDataReceiveForList {
	
	@Override
	public List<HashMap<String, Object>> receive(HttpClientService aService, int aStartRow, int aRowNum)
			throws Exception {
		return null;
	}


	public String[][] receiveNoticeType(HttpClientService aService)
			throws JSONException {
		return null;
	}
	
	public List<HashMap<String, Object>> receiveNotices(HttpClientService aService,
			String aNoticeType, int aStartRow, int aRowNum) throws Exception {
		return null;
	}

}
