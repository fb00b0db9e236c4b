/*
 * Gathers error details for one context. getInstance keeps one holder in the context map under
 * "YDMErrorHolder" and returns it on later calls, addException appends to a list it creates on
 * first use, and resetMapOnContext removes the holder so the next getInstance starts fresh.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCErrorDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YDMErrorHolder {

	private List oErrorList;

	public YDMErrorHolder() {
		oErrorList = null;
	}

	public void addException(String sErrorCode, String sErrorRelatedMoreInfo) {
		YFCErrorDetails oErrorDetail = new YFCErrorDetails(sErrorCode, sErrorRelatedMoreInfo);
		if (oErrorList == null) {
			oErrorList = new ArrayList();
		}
		oErrorList.add(oErrorDetail);
	}

	/**
	 * Returns null, not an empty list, until the first addException and again after
	 * resetErrorList.
	 */
	public List getErrorList() {
		return oErrorList;
	}

	public void resetErrorList() {
		oErrorList = null;
	}

	public static void resetMapOnContext(YFSContext oEnv) {
		((Map) oEnv).remove("YDMErrorHolder");
	}

	public static YDMErrorHolder getInstance(YFSContext oEnv) {
		YDMErrorHolder oErrorHolder = (YDMErrorHolder) ((Map) oEnv).get("YDMErrorHolder");
		if (oErrorHolder == null) {
			oErrorHolder = new YDMErrorHolder();
			((Map) oEnv).put("YDMErrorHolder", oErrorHolder);
		}
		return oErrorHolder;
	}

}
