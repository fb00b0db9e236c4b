/*
 * Returns the transactions linked to a hold type whose purpose is PREVENT, by filtering the hold
 * type's full transaction list, and keeps the result on this instance for reuse.
 */
package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbext.YSCHoldTypeCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Hold_Type_Tran;
import com.pelmevel.ycp.customdb.YFS_Hold_TypeImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YSCHoldTypeCustomDBUtilImpl
                                        implements YFSAPILiterals, YFSErrors, YFSConsts, YSCHoldTypeCustomDBUtil {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Hold_TypeImpl.class);
	/**
	 * Cached on the instance after the first call, so later calls with the same hold type return
	 * the same list.
	 */
	private List holdPreventedList = null;
	private YFS_Hold_Type holdPreventedListFor = null;

	public List getHoldTypePreventedTransactionList(YFS_Hold_Type obj) {
		// The cache hit compares the hold type by reference. An equal but distinct object rebuilds
		// the list, and a call with a different hold type replaces the cached pair.
		if (holdPreventedList != null && holdPreventedListFor == obj) {
			return holdPreventedList;
		}
		holdPreventedList = new ArrayList();
		holdPreventedListFor = obj;
		java.util.List holdTranList = obj.getHoldTypeTransactionList();
		Iterator itr = holdTranList.iterator();
		while (itr.hasNext()) {
			YFS_Hold_Type_Tran oHoldTypeTran = (YFS_Hold_Type_Tran) itr.next();
			// Only entries whose purpose equals PREVENT are kept, so an empty transaction list
			// yields an empty, non-null list.
			if (YFCCommon.equals(oHoldTypeTran.getPurpose(), "PREVENT")) {
				holdPreventedList.add(oHoldTypeTran);
			}
		}

		return holdPreventedList;
	}

}
