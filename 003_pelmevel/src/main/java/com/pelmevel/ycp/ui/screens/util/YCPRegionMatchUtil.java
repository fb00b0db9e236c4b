/*
 * Looks up the address field alias used for region matching by country code, defaulting to
 * ZipCode. On the first call with both a country and a preference element, the RegionMatchPref
 * entries are read into a shared static map. Later calls use that map and ignore the element
 * passed, until resetRegionPreferences clears it.
 */
package com.pelmevel.ycp.ui.screens.util;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Map;

public class YCPRegionMatchUtil {

	private static Map mRegionPref = null;
	
	public static String getContryPreference(YFCElement eRegionMatchPrefs, String sCountryCode) {
		String sPref = "ZipCode";
		// A void country code returns null before anything else, even when the preference element
		// is null.
		if (YFCCommon.isVoid(sCountryCode))
			return null;
		
		if (eRegionMatchPrefs == null)
			return sPref;
		
		// Preferences are read once per country and cached until resetRegionPreferences()
		if (mRegionPref == null) {
			mRegionPref = new HashMap();
			YFCNodeList nlRegionMatchPref = eRegionMatchPrefs.getElementsByTagName("RegionMatchPref");
			for (int i = 0; i < nlRegionMatchPref.getLength(); i++) {
				YFCElement eRegionMatchPref = (YFCElement) nlRegionMatchPref.item(i);
				sPref = eRegionMatchPref.getAttribute("AddressFieldAlias");
				// When two entries share a Country, the later one overwrites the earlier.
				mRegionPref.put(eRegionMatchPref.getAttribute("Country"), sPref);
			}
		}
		sPref = (String) mRegionPref.get(sCountryCode);
		// A country missing from the map, or mapped to a void alias, falls back to ZipCode.
		if (YFCCommon.isVoid(sPref))
			sPref = "ZipCode";
		return sPref;
	}

	public static void resetRegionPreferences(){
		mRegionPref = null;
	}
}
