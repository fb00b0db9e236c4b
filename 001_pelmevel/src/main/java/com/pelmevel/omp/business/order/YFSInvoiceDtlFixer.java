package com.pelmevel.omp.business.order;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.core.YFSSystem;

public class YFSInvoiceDtlFixer
{
	/**
	 * Checks whether the input xml is of an older version; no changes are
	 * made to the xml tree for any version yet
	 * @param root
	 */
	public static void fixXMLIfRequired(YFCElement root) 
	{
		// A null result means compatibility mode is off or no version is configured; either way
		// the input is treated as the latest format.
		String sVersionNo = getVersionNo();
		if (sVersionNo == null)
		{
			//compatibility is off - assume latest version
			return;
		}
		
		// A v2 version is recognized here, but the tree is left unchanged for it.
		if ("v2".equals(sVersionNo))
		{
		}
	}
	
	/**
	 * Read system property set for compatibility flag. If it is set, then read the corresponding
	 * version number and return it. If it is null or not set, return null
	 * @return the configured version number, or null
	 */
	private static String getVersionNo()
	{
		String compatibilityMode = YFSSystem.getProperty("yfs.api.compatibility");
		
		String versionNumber = null;
		// The version property is read only when the compatibility flag is "true", compared
		// ignoring case; any other flag value yields null.
		if("true".equalsIgnoreCase(compatibilityMode))
		{
			versionNumber = YFSSystem.getProperty("yfs.api.getInvoiceDetail.version");
		}
		return versionNumber;
	}
}
