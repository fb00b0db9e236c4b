package com.pelmevel.ycp.pm.server;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The extenders of the status modification configuration of each base process type.
 */
public class YCPStatusModifications
{
	public interface StatModExtender
	{
		/**
		 * Narrows the statuses listed for the base process type.
		 */
		public void appendWCForgetStatusList(String sBaseProcessType, StringBuffer sWhereClause);

		/**
		 * The allow value a status of the process type is given by default, or null.
		 */
		public String getAllowValueField(YFCElement rootElem, YFCElement target);
	}

	/**
	 * Static and shared by all callers; add order is kept, and duplicates are held as often as
	 * they are added.
	 */
	private static final List<StatModExtender> extenders = new CopyOnWriteArrayList<StatModExtender>();

	public static void addExtender(StatModExtender extender)
	{
		extenders.add(extender);
	}
}
