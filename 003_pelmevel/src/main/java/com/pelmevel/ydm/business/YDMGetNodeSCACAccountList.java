/*
 * Returns the account numbers stored for a ship node and SCAC pair. getNodeSCACAccountList keeps
 * the call's context and input root in instance fields through init, and requires both ShipNode
 * and SCAC. It then queries SCAC extension rows of type SUPPLIER that match both values and maps
 * each row to a NodeSCACAccount element.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_SCAC_ExDBHome;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

/*
 * Service implementation for YDMGetNodeSCACAccountList
 *
 */

public class YDMGetNodeSCACAccountList {
	private YFSContext _oEnv = null;
	private YFCElement _inpElement = null;
	private long _lNextSeq;
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMGetNodeSCACAccountList.class.getName());

	public YFCDocument getNodeSCACAccountList(YFSContext oEnv, YFCDocument inDoc) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("getNodeSCACAccountList");
		}
		// The finally block ends the timer even when validation throws, but only when timers are
		// enabled, matching the begin call above.
		try {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ inDoc.getString());
			
			init(oEnv, inDoc);

			List oSCACExList = validateAndGetList(oEnv, _inpElement);

			return getOutDoc(oSCACExList);
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("getNodeSCACAccountList");
			}
		}
	}

	private void init(YFSContext oEnv, YFCDocument oDoc) {
		_oEnv = oEnv;
		if (oDoc == null) {
			_inpElement = null;
		} else {
			_inpElement = oDoc.getDocumentElement();
		}
	}

	private List validateAndGetList(YFSContext oEnv, YFCElement inpElement) {
		String sShipNode = inpElement.getAttribute("ShipNode");
		String sSCAC = inpElement.getAttribute("SCAC");
		List SCACExList;
		// A missing or blank value in either attribute raises YDM00163, and the exception carries
		// both values.
		if (YFCObject.isVoid(sShipNode) || YFCObject.isVoid(sSCAC)) {
			YFCException e = new YFCException("YDM00163");
			e.setAttribute("ShipNode", sShipNode);
			e.setAttribute("SCAC", sSCAC);
			throw e;
		}
		PLTQueryBuilder builder = getScacExWhereClause(sShipNode, sSCAC);
		SCACExList = YFS_SCAC_ExDBHome.getInstance().listWithWhere(
				oEnv, builder, Integer.MAX_VALUE);
		return SCACExList;
	}
	/**
	 * The ship node is matched against RECORD_KEY and the SCAC against SCAC_KEY, limited to
	 * RECORD_TYPE SUPPLIER rows.
	 */
	PLTQueryBuilder getScacExWhereClause(String sShipNode, String sSCAC) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder.appendString("RECORD_KEY", "=", sShipNode);
		builder.appendAND().appendString("SCAC_KEY", "=", sSCAC);
		builder.appendAND().appendString("RECORD_TYPE", "=", "SUPPLIER");

		return builder;
	}

	/**
	 * An empty list yields a bare NodeSCACAccounts root. Otherwise the root's ShipNode and SCAC
	 * are set again from each row, and those values equal the query inputs. Account2 becomes
	 * ShipperAccountNo and Account1 becomes BillingAccountNo.
	 */
	private YFCDocument getOutDoc(List oSCACExList) {
		YFCDocument outDoc = YFCDocument.createDocument("NodeSCACAccounts");
		if (oSCACExList.size() > 0) {
			Iterator i = oSCACExList.iterator();
			while (i.hasNext()) {
				YFS_SCAC_Ex oSCACEx = (YFS_SCAC_Ex) i.next();
				YFCElement outElem = outDoc.getDocumentElement();
				outElem.setAttribute("ShipNode", oSCACEx.getRecord_Key());
				outElem.setAttribute("SCAC", oSCACEx.getScac_Key());
				
				YFCElement outChildElem = outElem
						.createChild("NodeSCACAccount");
				outChildElem
						.setAttribute("Enterprise", oSCACEx.getEnterprise_Key());
				outChildElem.setAttribute("ShipperAccountNo", oSCACEx.getAccount2());
				outChildElem.setAttribute("ThirdPartyOrganization", oSCACEx
						.getThird_Party_Organization_Key());
				outChildElem.setAttribute("BillingAccountNo", oSCACEx
						.getAccount1());
			}
		}

		return outDoc;
	}
}
