package com.pelmevel.ycp.core;

import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.StringTokenizer;

/**
 * Which kinds of data are published to listeners instead of being written to their tables: the
 * modes listed, comma separated, in the property yfs.data.publish.modes (ORDERAUDIT ...).
 */
public class PLTDataPublisher
{
	public static boolean hasMode(String sMode)
	{
		String sModes = YFCConfigurator.getInstance().getProperty("yfs.data.publish.modes");
		// Without the property, no kind of data is published.
		if (sModes == null) {
			return false;
		}
		for (StringTokenizer st = new StringTokenizer(sModes, ","); st.hasMoreTokens();) {
			// Tokens are trimmed and compared ignoring case, so " orderaudit" matches ORDERAUDIT.
			if (st.nextToken().trim().equalsIgnoreCase(sMode)) {
				return true;
			}
		}
		return false;
	}
}
