/*
 * Answers whether a shipment may be processed by a given transaction, given the shipment's hold
 * types. checkHoldTypesForShipment reads the shipment by key or by its unique keys. It then checks
 * that the transaction belongs to a process whose base type is ORDER_DELIVERY and asks the
 * shipment which holds block that transaction. Finally it appends the API template to the input
 * and builds a Shipment output element through getOutputDocument. The timer opened at entry is
 * closed in the finally block, including on the early null returns and on thrown exceptions.
 */
package com.pelmevel.ydm.business.holdtypes;

import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBCacheHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Shipment;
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

public class YDMShipmentHoldTypeManager {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentHoldTypeManager.class);


	public YDMShipmentHoldTypeManager() {
		super();
	
	}

	/**
	 * Checks the hold types of the shipment against the given transaction
	 * and returns whether the shipment can be processed
	 */
	public YFCDocument checkHoldTypesForShipment(YFSContext oEnv, YFCDocument inDoc) {

		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("checkHoldTypesForShipment");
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

			String sShipmentKey = root.getAttribute("ShipmentKey");

			// get the shipment
			YFS_Shipment oShipment = null;
			// With no ShipmentKey, the shipment is looked up by ShipmentNo, ShipNode and
			// SellerOrganizationCode together.
			if (YFCObject.isVoid(sShipmentKey)) {
				oShipment = YDMFactory.getCache(oEnv).getShipmentWithUniqueKeys(oEnv,
						root.getAttribute("ShipmentNo"),
						root.getAttribute("ShipNode"),
						root.getAttribute("SellerOrganizationCode"));
			} else {
				oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, sShipmentKey);
			}

			if (YFCObject.isVoid(oShipment)) {
				// The error carries all four lookup attributes, so it shows whichever
				// identification the caller used.
				YFCException e = new YFCException("YCP0235");
				e.setAttribute("ShipmentKey",  sShipmentKey);
                e.setAttribute("ShipmentNo", root.getAttribute("ShipmentNo"));
                e.setAttribute("ShipNode", root.getAttribute("ShipNode"));
                e.setAttribute("SellerOrganizationCode", root.getAttribute("SellerOrganizationCode"));
				throw e;
			}

			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Found shipment: " + oShipment.getShipment_No());
			}
			
			// get the TransactionId from inputDoc
			String sTransactionId = root.getAttribute("TransactionId");
			//check if valid order delivery transaction is passed
			this.validateInputTransaction(oEnv, sTransactionId);
			
			// check if shipment can be processed or not
			List preventingHoldTypeList = oShipment.checkHoldTypesForShipment(oEnv,
					sTransactionId);

			// add a template
			YCPTemplateManager.getInstance().appendTemplate(oEnv,
					"checkHoldTypesForShipment", inDoc);

			// When the input has no Template child, getOutputDocument emits only a Shipment
			// element carrying the processing flag.
			YFCElement templateElement = inDoc.getDocumentElement()
					.getChildElement("Template");

			// make the outdoc
			YFCDocument outDoc = getOutputDocument(oShipment,
					preventingHoldTypeList, templateElement);

			return outDoc;
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("checkHoldTypesForShipment");
			}
		}
	}

	private YFCDocument getOutputDocument(YFS_Shipment oShipment,
			List preventingHoldTypeList,
			YFCElement templateElem) {

		boolean bCanShipmentBeProcessed = true;

		// A null or empty list of preventing holds means the shipment can be processed; a single
		// blocking hold sets the flag to false.
		if (!YFCObject.isVoid(preventingHoldTypeList)
				&& preventingHoldTypeList.size() > 0) {
			bCanShipmentBeProcessed = false;
		}

		YFCDocument outDoc = YFCDocument.createDocument();

		YFCElement shipmentElem = outDoc.createElement("Shipment");

		// Without a template, the shipment's own attributes are left out. With one, its Shipment
		// child shapes the XML, and a blank hold flag is reported as N.
		if (!YFCObject.isVoid(templateElem)) {
			shipmentElem = oShipment.getXML(outDoc, templateElem.getChildElement("Shipment"));
			String sHoldFlag = oShipment.getHold_Flag();

			if (YFCObject.isVoid(sHoldFlag)) {
				shipmentElem.setAttribute("HoldFlag",
						"N");
			}
		}

		shipmentElem.setAttribute("CanShipmentBeProcessed",
				bCanShipmentBeProcessed);
		
		outDoc.appendChild(shipmentElem);
		if (cat.isDebugEnabled())
			cat.debug("OutDoc is : " + outDoc.getString());
		return outDoc;
	}

	/**
	 * Checks if the given transaction belongs to valid Order Delivery process or not
	 * else throws an exception stating Invalid Transaction
	 * @param oEnv
	 * @param sTransactionId
	 */
	private void validateInputTransaction(YFSContext oEnv, String sTransactionId) {

		// get the transaction
		YFS_Transaction oTran = YFS_TransactionDBHome.getInstance()
				.selectWithTranID(oEnv, sTransactionId);
		
		boolean valid = true;
		// A blank transaction id or an unknown transaction is invalid, and so is a process type
		// missing from the cache.
		if(!YFCCommon.isVoid(oTran)  && ! YFCCommon.isVoid(sTransactionId)){
			
			String sProcessTypeKey = oTran.getProcess_Type_Key();
			YFS_Process_Type oProcessType = YFS_Process_TypeDBCacheHome.getInstance().selectWithPK(oEnv, sProcessTypeKey);
			if(YFCCommon.isVoid(oProcessType)){
				valid = false;
			}
			else{
				String sBaseProcessTypeKey = oProcessType.getBase_Process_Type();
				// Process types are accepted by their base process type, not by their own key.
				if(!YFCCommon.equals(sBaseProcessTypeKey,"ORDER_DELIVERY")){
					valid = false;
				}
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
