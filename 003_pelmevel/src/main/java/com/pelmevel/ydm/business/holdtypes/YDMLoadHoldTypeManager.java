package com.pelmevel.ydm.business.holdtypes;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YDMLoadHoldTypeManager {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMLoadHoldTypeManager.class);


	public YDMLoadHoldTypeManager() {
		super();
	
	}

	/**
	 * Checks the hold types of the load against the given transaction
	 * and returns whether the load can be processed
	 */
	public YFCDocument checkHoldTypesForLoad(YFSContext oEnv, YFCDocument inDoc) {

		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("checkHoldTypesForLoad");
		}
		try {
			YFCElement root = null;

			if (inDoc == null) {
				return null;
			}

			root = inDoc.getDocumentElement();
			if (root == null) {
				return null;
			}

			String sLoadKey = root.getAttribute("LoadKey");

			// get the load
			YFS_Load oLoad = null;
			// LoadKey takes precedence; LoadNo is used only when LoadKey is void.
			if (YFCObject.isVoid(sLoadKey)) {
				oLoad = YDMFactory.getCache(oEnv).getLoadWithUniqueKeys(oEnv,
						root.getAttribute("LoadNo"));
			} else {
				oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, sLoadKey);
			}

			if (YFCObject.isVoid(oLoad)) {
				YFCException e = new YFCException("YCP0235");
				// Both identifiers are attached so the error shows whichever one the caller
				// supplied.
				e.setAttribute("LoadKey", sLoadKey);
				e.setAttribute("LoadNo", root.getAttribute("LoadNo"));

				throw e;
			}

			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Found Load: " + oLoad.getLoad_No());
			}
			
			// get the TransactionId from inputDoc
			String sTransactionId = root.getAttribute("TransactionId");
			//check if valid load delivery transaction is passed
			this.validateInputTransaction(oEnv, sTransactionId);
			cat.debug("transaction id passed......" + sTransactionId);
			
			// check if load can be processed or not
			List preventingHoldTypeList = oLoad.checkHoldTypesForLoad(oEnv,
					sTransactionId);

			// add a template
			YCPTemplateManager.getInstance().appendTemplate(oEnv,
					"checkHoldTypesForLoad", inDoc);

			// The template is read back after appendTemplate, because appendTemplate places it on
			// the input document under a Template child.
			YFCElement templateElement = inDoc.getDocumentElement()
					.getChildElement("Template");

			cat.debug("template elemmmmmmmm" + templateElement);

			// make the outdoc
			YFCDocument outDoc = getOutputDocument(oLoad,
					preventingHoldTypeList, templateElement);

			return outDoc;
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("checkHoldTypesForLoad");
			}
		}
	}

	private YFCDocument getOutputDocument(YFS_Load oLoad,
			List preventingHoldTypeList,
			YFCElement templateElem) {

		// A null or empty list of preventing hold types means the load can be processed.
		boolean bCanLoadBeProcessed = true;

		if (!YFCObject.isVoid(preventingHoldTypeList)
				&& preventingHoldTypeList.size() > 0) {
			bCanLoadBeProcessed = false;
		}

		YFCDocument outDoc = YFCDocument.createDocument();

		YFCElement outElem = outDoc.createElement("Load");

		// Without a template the output root carries only CanLoadBeProcessed and no load
		// attributes.
		if (!YFCObject.isVoid(templateElem)) {
			outElem = oLoad.getXML(outDoc, templateElem.getChildElement("Load"));
			String sHoldFlag = oLoad.getHold_Flag();

			// A void hold flag is reported as "N" so callers always see a value.
			if (YFCObject.isVoid(sHoldFlag)) {
				outElem.setAttribute("HoldFlag",
						"N");

			}
		}

		outElem.setAttribute("CanLoadBeProcessed",
				bCanLoadBeProcessed);
		cat.debug("outElem......." + outElem);
		cat.debug("outDoc......." + outDoc);
		outDoc.appendChild(outElem);
		if (cat.isDebugEnabled())
			cat.debug("OutDoc is : " + outDoc.getString());
		return outDoc;
	}

	/**
	 * Checks if the given transaction id belongs to valid load delivery process or not
	 * else throws an exception stating Invalid Transaction
	 * @param oEnv
	 * @param sTransactionId
	 */
	private void validateInputTransaction(YFSContext oEnv, String sTransactionId) {

		// get the transaction
		YFS_Transaction oTran = YFS_TransactionDBHome.getInstance()
				.selectWithTranID(oEnv, sTransactionId);
		
		boolean valid = true;
		// A void transaction id is rejected even if a transaction row came back.
		if(!YFCCommon.isVoid(oTran)  && ! YFCCommon.isVoid(sTransactionId)){
			
			String sProcessTypeKey = oTran.getProcess_Type_Key();
			// Only transactions whose own process type key is exactly LOAD_DELIVERY pass.
			if(!YFCCommon.equals(sProcessTypeKey,"LOAD_DELIVERY")){
				valid = false;
			}
		}
		else{
			valid = false;
		}
		
		// if not valid then throw an exception
		if(! valid){
			YFCException ex = new YFCException("YCP0068");
			ex.setAttribute("TransactionId", sTransactionId);
			throw ex;
		}
		
	}

}
