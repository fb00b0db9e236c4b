/*
 * Adjusts the input element of a load list query by passing it through YDMDataFilter.addFilter
 * under the "getLoadList" name and returning what that call gives back.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_LoadCustomDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ydm.api.YDMDataFilter;
import com.pelmevel.yfc.dom.YFCElement;

@SuppressWarnings("serial")
public class YFS_LoadCustomDBHomeImpl extends YFS_LoadCustomDBHome {

	public YFCElement modifyLoadListXML(YFSContext oEnv, YFCElement loadListInElement) { 
		loadListInElement=YDMDataFilter.addFilter(oEnv, loadListInElement,
				"getLoadList");
		return loadListInElement;
	}

}
