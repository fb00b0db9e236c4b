package com.pelmevel.vas.business.holdtype;

import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSConsts;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

/**
 * Answers whether a work order's hold types prevent a given transaction and builds the output
 * document from the caller's template.
 */
public class VASWorkOrderHoldTypeManager implements YFSConsts {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(VASWorkOrderHoldTypeManager.class);

	/**
	 * Demo main
	 */
	public static void main(String args[]){
		try{
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YFCDocument doc = null;
			YFCDocument outDoc = YFCDocument.createDocument();

			File x = new File("C:/TestData/checkHoldTypesForWorkOrder.txt");
			FileReader xml = new FileReader(x);

			doc = YFCDocument.parse(xml);

			VASWorkOrderHoldTypeManager oManager = new VASWorkOrderHoldTypeManager();
			outDoc = VASWorkOrderHoldTypeManager.checkHoldTypesForWorkOrder(oEnv, doc);
			String sCommit = "1";

			outDoc.getDocumentElement();

			System.out.println(outDoc.getString());
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	
	/**
	 * This method provides a list of hold types that can prevent a order from being 
	 * processed for a given transaction
	 * @param oEnv				: Context Object
	 * @param inDoc 			: XML containing the work order
	 * @return YFCDocument		: Out document
	 */
	public static YFCDocument checkHoldTypesForWorkOrder(YFSContext oEnv, YFCDocument inDoc){
		// A null document or one with no root gives a null result rather than an error.
		if(inDoc == null)
			return null;
		
		YFCElement root = inDoc.getDocumentElement();
		if(root == null)
			return null;
		
		//get the corresponding work order
		YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv)
							.getWorkOrder(oEnv, root, true); 
		
		if(YFCLogUtil.isDebugEnabled())
			cat.debug("Found WorkOrder " + oWorkOrder.getWork_Order_No());
		String transactionId = root.getAttribute("TransactionId"); 
		// A transaction id is required because prevention is judged per transaction.
		if(YFCCommon.isVoid(transactionId)){
			YFCException ex = new YFCException("YCP0068");
			ex.setAttribute("TransactionId", transactionId);
			throw ex;
		}

		//create a list of hold types that can prevent
		List preventingHoldTypeList = 
			VASWorkOrderHoldTypeUtils.checkHoldTypesForWorkOrder(oEnv, oWorkOrder, transactionId);

		//at this point of time we have the list of the WorkOrderHold Types in oWorkOrder
		//we will create an outDocument based upon the template define
		YFCDocument outDoc = getOutputXML( oEnv, oWorkOrder, transactionId, 
				preventingHoldTypeList, inDoc);
		return outDoc;
	}

	
	/**
	 * This method creates the output XML
	 * @param oEnv 			: Context Object
	 * @param oWorkOrder			: The Work Order Object
	 * @param transactionId 		: The transaction id for which the checking is requested
	 * @param preventingHoldTypeList: list of hold types that can prevent
	 * @param inDoc					: the input XML document
	 * @return YFCDocument			: Output XML to be given
	 */
	private static YFCDocument getOutputXML(YFSContext oEnv, YFS_Work_Order oWorkOrder, String transactionId,
			List preventingHoldTypeList, YFCDocument inDoc) {
		
		cat.beginTimer("getOutputXML");
		
		//the work order can be processed only if no hold type prevents it
		boolean bCanBeProcessed = true;
		// A null or empty preventing list means the work order can be processed.
		if(preventingHoldTypeList != null && preventingHoldTypeList.size() > 0)
			bCanBeProcessed = false;
							
		YFCDocument oOutDoc = 
			VASWorkflowBridge.getWorkOrderOutDoc(oEnv, "checkHoldTypesForWorkOrder", oWorkOrder, inDoc);
		
		YFCElement outRoot = oOutDoc.getDocumentElement();

		
		//the next step would be get the template and insert the elements
		YFCElement templateNode = inDoc.getDocumentElement().getChildElement("Template");
	
		// Without a Template element the output is the bridge's document with no TransactionId,
		// CanWorkOrderBeProcessed or isPreventing added.
		if(templateNode != null){
			YFCElement templateRootNode = templateNode.getChildElement("WorkOrder");
			// A Template element must contain a WorkOrder child; its attributes decide which extra
			// values are written out.
			if(templateRootNode.hasAttribute("TransactionId") ){
				outRoot.setAttribute("TransactionId", transactionId);
			}
			if(templateRootNode.hasAttribute("CanWorkOrderBeProcessed") ){
				outRoot.setAttribute("CanWorkOrderBeProcessed", bCanBeProcessed);
			}
			//get the node for work order holdtypes always as it can be used later.
			YFCElement tHoldTypeRoot = templateRootNode.getChildElement("WorkOrderHoldTypes");
			
			if(tHoldTypeRoot != null){
				YFCElement tHoldType = tHoldTypeRoot.getChildElement("WorkOrderHoldType");
				//we will get the component of the work order holdtype only if it exists in template. Note that the 
				//structure of the root node of the template and the DO output document will be different
				if(tHoldType != null && tHoldType.hasAttribute("isPreventing")){
					setIsPreventingAttribute(outRoot, oWorkOrder, preventingHoldTypeList);
				}
			}
		}
		cat.endTimer("getOutputXML");
		return oOutDoc;
	}

	
	/**
	 * This method will set the isPreventing tag in the output xml. The value will be set to true if the hold type
	 * is in the list of preventing hold types
	 * @param outRoot			: Output Document Root
	 * @param oOrder			: WorkOrder DO Object
	 * @param preventingHoldTypeList 	: List of hold types that prevents
	 */
	private static void setIsPreventingAttribute(YFCElement outRoot, YFS_Work_Order oOrder, 
			List preventingHoldTypeList){
		
		// Every WorkOrderHoldType element under the output root is marked, at whatever depth it
		// sits.
		YFCNodeList nodeList = outRoot.getElementsByTagName("WorkOrderHoldType");
		
		if(nodeList == null || nodeList.getLength() <= 0)
			return;
			
		int size = nodeList.getLength();
		for(int i = 0 ; i < size ; i++){
			YFCElement ele = (YFCElement) nodeList.item(i);
			boolean bIsPreventing = isHoldTypePreventing(oOrder, preventingHoldTypeList, ele);
			ele.setAttribute("isPreventing", bIsPreventing);
		}
	}
	
	
	/**
	 * This method will return true if the hold type defined by the 
	 * element ele is in the list of preventing hold types
	 * @param oOrder				: 	WorkOrder DO Object
	 * @param preventingHoldTypeList:	the list of whprk order holdtype that prevents
	 * @param ele 					: 	hold type element
	 * @return boolean				: 	true if th holdtype is prevening
	 */
	private static boolean isHoldTypePreventing(YFS_Work_Order oOrder, List preventingHoldTypeList, YFCElement ele){
		
		Iterator itr1 = preventingHoldTypeList.iterator();
		while(itr1.hasNext()){
			YFS_Wo_Hold_Type prevented = (YFS_Wo_Hold_Type) itr1.next();
			// Matching is by HoldType code alone, so any preventing hold type with that code marks
			// the element true.
			if(YFCCommon.equals(prevented.getHold_Type(), ele.getAttribute("HoldType")))
				return true;
		}
		return false;
	}

}
