/*
 * Base class whose subclasses inherit, by simple name, the fields of every interface it
 * implements. It also supplies an emptiness check for node lists that accepts null.
 */
package com.pelmevel.yfs.core;

import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

/**
 * Implementing these interfaces lets subclasses use their constants unqualified.
 */
public class YFSObject extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns,
		YFSTransactionEvents, YFCProcessTypes, YFSDatabaseTypes {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSObject.class);
	/**
	 * TAB char
	 */
	private static final String TAB = "\t"; //$NON-NLS-1$

	/**
	 * Returns whether list is empty
	 * 
	 * @param nodeList
	 *            YFCNodeList
	 * @return boolean true, if list is empty, else false
	 */
	public static boolean isEmpty(YFCNodeList<YFCElement> nodeList) {
		// A null list counts as empty, so callers can pass a missing result without a separate
		// null check.
		if (nodeList == null) {
			return true;
		}
		return nodeList.getLength() == 0;
	}
}
