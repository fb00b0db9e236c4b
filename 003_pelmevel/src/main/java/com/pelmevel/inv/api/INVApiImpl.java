/*
 * Exposes three inventory APIs that share one pattern. Each starts a timer, checks and wraps the
 * input document, and hands the environment as a context to the business call. It then unwraps the
 * result and stops the timer in a finally block, so the timer stops even when the call throws. The
 * environment is cast, not converted, so callers must pass an environment that is a YFSContext;
 * any other type fails with ClassCastException.
 */
package com.pelmevel.inv.api;

import com.pelmevel.inv.business.inventory.YFSDemandDetails;
import com.pelmevel.inv.business.inventory.YFSInventoryAlertsList;
import com.pelmevel.inv.customdb.YFS_Inventory_ActivityImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * The inventory APIs.
 */
public class INVApiImpl {

	private static YFCLogCategory cat = YFCLogCategory.instance(INVApiImpl.class);

	private YFSContext getContext(YFSEnvironment env) {
		return (YFSContext) env;
	}

	/**
	 * The input document, which must have a root element (YFS10363 otherwise).
	 */
	private YFCDocument getInput(YFSEnvironment env, Document inDoc) {
		// The verbose check keeps the string building for both parameters off the normal path.
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// A null document and a document without a root element both end in YFS10363 before any
		// business call runs.
		if (inpDoc == null || inpDoc.getDocumentElement() == null) {
			throw new YFCException("YFS10363");
		}
		return inpDoc;
	}

	private Document getOutput(YFCDocument outDoc) {
		// A null result from the business call is passed back as null instead of failing.
		return outDoc == null ? null : outDoc.getDocument();
	}

	public Document createInventoryActivity(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createInventoryActivity");
		try {
			// getInput runs before the business call, so an empty input stops the API before any
			// inventory data is touched.
			return getOutput(YFS_Inventory_ActivityImpl.createInventoryActivity(getContext(env), getInput(env, inDoc)));
		} finally {
			cat.endTimer("createInventoryActivity");
		}
	}

	public Document getDemandDetailsList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getDemandDetailsList");
		try {
			return getOutput(new YFSDemandDetails().getDemandDetailsList(getContext(env), getInput(env, inDoc)));
		} finally {
			cat.endTimer("getDemandDetailsList");
		}
	}

	public Document getInventoryAlertsList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getInventoryAlertsList");
		try {
			return getOutput(new YFSInventoryAlertsList().getInventoryAlertsList(getContext(env), getInput(env, inDoc)));
		} finally {
			cat.endTimer("getInventoryAlertsList");
		}
	}
}
