/*
 * Builds chained order lines from existing parent order lines, and later notifies the parent
 * orders. On the create side, includeInChainedOrder takes an order XML and finds each OrderLine
 * that has a ChainedFrom element. For each one it loads the parent line that element names, checks
 * that the line may be chained, and replaces the input line with a clone. The clone is filled in
 * from the parent's rendered XML and stamped with the parent's header and line keys. On the notify
 * side, sendChainedOrderMessages groups workflow message lines by the order their child lines were
 * chained from, and sends each group to the include-in-chained transaction for that parent's
 * document type. The two paths share no instance state; the only field is the static logger.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSIncludeInChainedOrder extends YFSCreateChainedOrder implements YFSAPILiterals,YFSConsts,
															YFSErrors,YFSTransactionEvents,YFSRulesDefn,
															YFSStatusDefns,YFSDatabaseTypes, OMPConstants{
	
	/**
	 * Logger shared by every instance; its timers and verbose or debug checks wrap the work below.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSIncludeInChainedOrder.class);																		
    
public static void main(String[] args) throws Exception
	{
			YFSContext oEnv = null;
			oEnv= new YCPContext("appuser","appuser");	
			
			YFCDocument doc=null;
			
			File x=new File("C:/orion/omplatform/xmls/createChainedOrder.xml");
			
			FileReader xml=new FileReader(x);
			doc=YFCDocument.parse(xml);		
					
			YFCElement root = doc.getDocumentElement();
					
			YFSIncludeInChainedOrder chainedOrder= new YFSIncludeInChainedOrder();
			
			oEnv.commit();
	}
		  /**
		   * Replaces every order line of the input that has a ChainedFrom element
		   * with a line built from its parent line.
		   * @param oEnv
		   * @param root
		   */
public void includeInChainedOrder(YFSContext oEnv, YFCElement root) {
    cat.beginTimer("includeInChainedOrder");
    // The linked order type is set to OTHER before any line is touched, and modifyCreateOrderXML
    // later writes the same value as the root's ChainType.
    setLinkedOrderType("OTHER");
    if (cat.isVerboseEnabled()) {
        cat.verbose("Parameters :" + YFCLogUtil.toString(root));
    }
    YFCDocument outDoc = null;
    cat.endTimer("includeInChainedOrder");
    // The lines are collected once here and passed on, so modifyCreateOrderXML walks this same
    // node list while it edits the tree.
    YFCNodeList eOrderLineList = this.getOrderLineElements(oEnv, root);
    // A null list means the input has no OrderLines element, so the XML is left unchanged; an
    // OrderLines element with no lines still reaches modifyCreateOrderXML and simply loops zero
    // times.
    if (eOrderLineList == null) {
        return;
    }
    this.modifyCreateOrderXML(oEnv, root,eOrderLineList);

  } //#method end includeInChainedOrder


/**
  * This method gets all the orderLine elements under the OrderLines element in 
  * the root. Returns null if none are found
  * @param oEnv
  * @param root
  * @return
  */
  private YFCNodeList getOrderLineElements(	YFSContext oEnv, YFCElement root){
	
	// Only the first OrderLines child of the root is searched; getElementsByTagName then collects
	// OrderLine elements beneath it.
	YFCElement eOrderLines = root.getChildElement("OrderLines");
	YFCNodeList eOrderLineList=null;
	if (eOrderLines != null) {
		eOrderLineList = eOrderLines.getElementsByTagName("OrderLine");
	}
	
	return eOrderLineList;	
} //#method end getOrderLineElement



  /**
   * This method gets the orderlineElements from the root and changes the root
   * by modifying the elements which having ChainedFrom element.
   * @param oEnv
   * @param root
   */
public void modifyCreateOrderXML(		YFSContext oEnv, YFCElement root,YFCNodeList eOrderLineList) {
	List chainedFromOrderMessageLineList = new ArrayList();
	int noOfChainedLines = 0;

	YFCElement eOrderLines = root
			.getChildElement("OrderLines");
	// The bound is re-read on each pass, because lines are removed and appended inside the loop.
	for (int i = 0; i < eOrderLineList.getLength(); i++) {
		YFCElement eOrderLine = (YFCElement) eOrderLineList.item(i);
		YFCElement eChainedFrom = eOrderLine
				.getChildElement("ChainedFrom");
		// Lines without a ChainedFrom element are kept exactly as given.
		if (eChainedFrom != null) {
			// The replacement has no ChainedFrom child, because processChainedFromLine removes it
			// before cloning. So when the loop reaches the appended replacements at the end, it
			// leaves them alone.
			YFCElement eNewOrderLine = this.processChainedFromLine(oEnv,
					eOrderLine, eChainedFrom,
					chainedFromOrderMessageLineList, root);

			eOrderLines.appendChild(eNewOrderLine);
			eOrderLines.removeChild(eOrderLine);
			noOfChainedLines++;
			// Stepping i back re-reads the same index after the removal. Example with lines A
			// (chained) and B: at i=0, A' is appended and A removed, giving B, A'. Then i goes to
			// -1 and back to 0, which is B. Next comes A' at 1, which is skipped since it has no
			// ChainedFrom.
			i--;
		}
	}
	// These root attributes are written only when at least one line was actually chained.
	if (noOfChainedLines > 0) {
		root.setAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE",
				"N");
		root.setAttribute("ChainType", "OTHER");
	}
}

private YFCElement processChainedFromLine(YFSContext oEnv, YFCElement eOrderLine, YFCElement echainedFrom, 
											List chainedFromOrderMessageLineList,YFCElement root) 
{
	//Get the Parent Order Line 
	YFS_Order_Line parentLine = this.getParentLine(oEnv, echainedFrom);
	
	//fail if parent line is already chained to some other order 
	this.validateParentLine(oEnv,parentLine, root);

	//schedules in the child order line has to be modified based on this flag
	boolean bScheduleBeCopied = this.shouldScheduleBeCopied(eOrderLine);
	
	//Get the parent line detail
	YFCElement eParentLine = this.getChainedFromLineXML(oEnv, parentLine, bScheduleBeCopied);
	
	//Remove the ChainedFrom tag as it has to be set separately
	eOrderLine.removeChild(echainedFrom);
	
	//Clone the order line
	YFCElement eNewLine = (YFCElement)eOrderLine.cloneNode(true);
	// Values already on the input line win; the parent only fills in attributes that are void and
	// children that are missing.
	this.recursivelyCopyFromParentLineToOrderLine(eParentLine,eNewLine);
	// The item check runs after the merge, so it sees the item as merged from the parent.
	this.validateItemChanges(oEnv,eNewLine,parentLine,root);
	if (bScheduleBeCopied) {
		// Schedules are capped only when they came from the parent, because the input line had
		// none of its own.
		setScheduleQty(eNewLine);
	}
	
	eNewLine.setAttribute("ChainedFromOrderHeaderKey", parentLine.getOrder_Header_Key());
	eNewLine.setAttribute("ChainedFromOrderLineKey", parentLine.getOrder_Line_Key());
	eNewLine.setAttribute("Action",YFSManageOrderUtils.YFS_ACTION_CREATE);
	return eNewLine;
}

private void recursivelyCopyFromParentLineToOrderLine(YFCElement eParentElem, YFCElement eOrderElem) {
	// Only attributes that are void on the order element are taken from the parent. For example,
	// OrderedQty="5" on the input survives a parent value of 8, while a missing or empty
	// UnitOfMeasure takes the parent's value.
	Map mAttrMap = eParentElem.getAttributes(true);
	
	if (mAttrMap != null) {
		Set colAttrName = mAttrMap.keySet();
		Iterator i = colAttrName.iterator();
		while(i.hasNext()) {
			String sAttrName = (String)i.next();
			String sValue = (String)mAttrMap.get(sAttrName);
			if (YFCCommon.isVoid(eOrderElem.getAttribute(sAttrName))) {
				eOrderElem.setAttribute(sAttrName, sValue);
			}
		}
	}
	Iterator i = eParentElem.getChildren();
	while(i.hasNext()) {
		YFCElement eParentChildElem = (YFCElement)i.next();
		// Children are matched by tag name alone. A parent child with no counterpart is imported
		// whole, including its subtree; a matching one is merged recursively by the same rule.
		YFCElement eOrderChildElem = eOrderElem.getChildElement(eParentChildElem.getTagName());
		if (eOrderChildElem == null) {
			eOrderElem.importNode(eParentChildElem);			
		} else {
			this.recursivelyCopyFromParentLineToOrderLine(eParentChildElem, eOrderChildElem);
		}
	}
}

private YFCElement getChainedFromLineXML(		YFSContext oEnv, YFS_Order_Line parentLine, boolean bScheduleBeCopied) 
{
	// The parent order and the schedule flag are passed to the inherited template lookup, so the
	// shape of the rendered parent line can depend on both.
	YFCDocument defaultingTemplate = getChainedOrderDefaultingTemplate(		oEnv, "ChainedOrderOtherTemplate", 
																bScheduleBeCopied, parentLine.getOrder());
	YFCDocument doc = YFCDocument.createDocument();

	// The document takes the context's locale before the parent line is rendered into it.
	doc.setLocale(oEnv.getYFCLocale());	
	YFCElement eParentLine = parentLine.getXML(doc, defaultingTemplate.getDocumentElement());
	// A parent line that cannot be rendered with the template fails with YFS10201, naming the
	// parent line key.
	if (eParentLine == null) {
		YFCException ex = new YFCException("YFS10201");		
		ex.setAttribute("Element", "OrderLine");
		ex.setAttribute("OrderLineKey", parentLine.getOrder_Line_Key());
		throw ex;
	}
	return eParentLine;
}

private YFCElement removeSchedulesFromDefaultTemplate(YFCDocument derivedOrderDefaultTemplate) {
	YFCElement root = derivedOrderDefaultTemplate.getDocumentElement();
	YFCElement modifiedRoot = (YFCElement)root.cloneNode(true);
	YFCNodeList scheduleList = modifiedRoot.getElementsByTagName("Schedules");
	
	YFCElement eSchedules = (YFCElement)scheduleList.item(0);
	
	if (eSchedules != null) {
		modifiedRoot.removeChild(eSchedules);
	}

	return modifiedRoot;
	
	
}

/**
 * This method gets the Order header using the key/order/enterprise
 * and returns the OrderLine using the prime/sub/key
 * @param oEnv
 * @param echainedFrom
 * @return
 */
private YFS_Order_Line getParentLine(YFSContext oEnv, YFCElement echainedFrom){
	
	YFS_Order_Line ochainedFromLine = null;
	YFS_Order_Release ochainedFromRelease = null;
	YFS_Order_Header ochainedFromOrder = null;
	
	String sOrderHeaderKey = echainedFrom.getAttribute("OrderHeaderKey");
	String sOrderPrimeLine = echainedFrom.getAttribute("PrimeLineNo");
	String sOrderSubLine = echainedFrom.getAttribute("SubLineNo");
	String sOrderLineKey = echainedFrom.getAttribute("OrderLineKey");
	String sEnterprise  = echainedFrom.getAttribute("EnterpriseCode");
	String sOrderNo = echainedFrom.getAttribute("OrderNo");
	String sReleaseNo = echainedFrom.getAttribute("ReleaseNo");
	String sOrderReleaseKey = echainedFrom.getAttribute("OrderReleaseKey");
	String sDocumentType = echainedFrom.getAttribute("DocumentType");
	
	
	// The header is looked up from enterprise, order number, header key and document type. When
	// one is found, its key replaces whatever header key the input supplied, so the line lookup
	// below uses the resolved key.
	ochainedFromOrder = 
		YFSSuperOrderManager.getOrderHeader(oEnv, sEnterprise, sOrderNo, sOrderHeaderKey, null, sDocumentType);
	if (ochainedFromOrder != null) {
		sOrderHeaderKey = ochainedFromOrder.getOrder_Header_Key();
	}
	
	// The line can be found either by prime and sub line number under the header or by
	// OrderLineKey. If neither finds it, the call fails with YFS10001, tagged with Element
	// DerivedFrom.
	ochainedFromLine = YFSSuperOrderManager.getOrderLine(oEnv, sOrderHeaderKey,sOrderPrimeLine,sOrderSubLine,sOrderLineKey, "");
	if (ochainedFromLine == null) {
		YFCException ex = new YFCException("YFS10001");
		ex.setAttribute("Element", "DerivedFrom");
		ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
		ex.setAttribute("EnterpriseCode", sEnterprise);
		ex.setAttribute("OrderNo",sOrderNo);
		ex.setAttribute("OrderLineKey", sOrderLineKey);
		ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
		ex.setAttribute("SubLineNo", sOrderSubLine);
		throw ex;
	}
	// When neither a release key nor a release number is given, the release key is explicitly
	// written as empty and no release is looked up.
	if (YFCUtils.isVoid(sOrderReleaseKey) && YFCUtils.isVoid(sReleaseNo)) {
		echainedFrom.setAttribute("OrderReleaseKey", "");
	} else {
		if(YFCUtils.isVoid(sOrderReleaseKey))
		{
			// A release given only by number is looked up under the header of the line just found.
			sOrderHeaderKey = ochainedFromLine.getOrder_Header_Key();			
		}
		ochainedFromRelease = YFSSuperOrderManager.getOrderRelease(oEnv, sOrderHeaderKey,sOrderReleaseKey, sReleaseNo,  "");
		
		if (ochainedFromRelease == null) {
			YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("Element", "DerivedFrom");
			ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
			ex.setAttribute("EnterpriseCode", sEnterprise);
			ex.setAttribute("OrderNo",sOrderNo);
			ex.setAttribute("OrderReleaseKey",  sOrderReleaseKey);
			ex.setAttribute("ReleaseNo", sReleaseNo);
			throw ex;
		}
		// A release resolved by number has its key written back onto the ChainedFrom element.
		if (YFCUtils.isVoid(sOrderReleaseKey)) {
			echainedFrom.setAttribute("OrderReleaseKey", ochainedFromRelease.getOrder_Release_Key());
		}
	}
	
	return ochainedFromLine;
	
}	

/**
 * This method caps the schedule quantities of the line to its ordered quantity.
 * @param eNewLine
 */
private void setScheduleQty(YFCElement eNewLine){
	// The ordered quantity is used up by the schedules in document order. Example with OrderedQty
	// 10 and schedules of 6, 7 and 3: the 6 stays and leaves 4, the 7 is cut to 4 and leaves 0,
	// and the 3 is cut to 0.
	double qty = eNewLine.getDoubleAttribute("OrderedQty");
	YFCNodeList nList = eNewLine.getElementsByTagName("Schedule");
	
	for (int i=0; i<nList.getLength(); i++)
	{
		YFCElement ele = (YFCElement)nList.item(i);
		double scheduleQty = ele.getDoubleAttribute("ChangeInQuantity");
		if(YFCDoubleUtils.greaterThan(scheduleQty, qty))
		{
			ele.setAttribute("ChangeInQuantity", qty );
			qty = 0;
		}
		else
		{
			qty = qty - scheduleQty;
		}
	}
	 
}
/**
 * Returns true only if no schedule information is found on the input line.
 * @param eOrderLine
 * @return
 */
private boolean shouldScheduleBeCopied(YFCElement eOrderLine) {
	// The search covers every Schedule element under the line, not only direct children.
	YFCNodeList nList = eOrderLine.getElementsByTagName("Schedule");
	if (nList == null || nList.getLength() <= 0) {
		return true;
	}
	return false;
}

private void validateParentLine(YFSContext oEnv, YFS_Order_Line parentLine, YFCElement root ) {
	// A parent line that already has a current work order key is refused with OMP11075.
	if (!YFCCommon.isVoid(parentLine.getCurrent_Work_Order_Key())) {
		YFCException ex = new YFCException("OMP11075");
		ex.setAttribute("OrderHeaderKey", parentLine.getOrder_Header_Key());
		ex.setAttribute("OrderLineKey",parentLine.getOrder_Line_Key());
		ex.setAttribute("CurrentWorkOrderKey",parentLine.getCurrent_Work_Order_Key());
		throw ex;
	}
	//a line cannot be chained into the order it belongs to
	if (YFCCommon.equals(parentLine.getOrder().getOrder_Header_Key(),
						 root.getAttribute("OrderHeaderKey"))
	     || (
	    	YFCCommon.equals(parentLine.getOrder().getDocument_Type(),
							 root.getAttribute("DocumentType"))
			&& YFCCommon.equals(parentLine.getOrder().getOrder_No(),
							    root.getAttribute("OrderNo"))
			&& YFCCommon.equals(parentLine.getOrder().getEnterprise_Key(),
								root.getAttribute("EnterpriseCode"))
	    	)
		) {
		YFCException ex = new YFCException("OMP11082");
		ex.setAttribute("OrderHeaderKey", parentLine.getOrder_Header_Key());
		ex.setAttribute("OrderLineKey",parentLine.getOrder_Line_Key());
		ex.setAttribute("CurrentWorkOrderKey",parentLine.getCurrent_Work_Order_Key());
		throw ex;
	}
}
/**
 * Based on the configuration item information may or may not be changed after order is captured.
 * If inventory is managed, one is not allowed to change the item information after an order is captured for an
 * item.	
 * @param oEnv
 * @param eNewLine
 * @param parentLine
 */
private void validateItemChanges(YFSContext oEnv, YFCElement eNewLine, YFS_Order_Line parentLine, YFCElement root) {
	YFCElement eItem = eNewLine.getChildElement("Item");
	// With no Item element, one is created carrying the parent's item, product class and unit of
	// measure, and no further check is made.
	if (eItem == null) {
		eItem = eNewLine.createChild("Item");
		eItem.setAttribute("ItemID", parentLine.getItem_Id());
		eItem.setAttribute("ProductClass", parentLine.getProduct_Class());
		eItem.setAttribute("UnitOfMeasure", parentLine.getUom());
		return;
	}
	String newItemId = eItem.getAttribute("ItemID");
	String newProductClass = eItem.getAttribute("ProductClass");
	String newUom = eItem.getAttribute("UnitOfMeasure");
	// An empty ItemID is treated as no change: all three values, including any product class or
	// unit given on the input, are overwritten with the parent's.
	if (YFCCommon.isVoid(newItemId)) {
		eItem.setAttribute("ItemID", parentLine.getItem_Id());
		eItem.setAttribute("ProductClass", parentLine.getProduct_Class());
		eItem.setAttribute("UnitOfMeasure", parentLine.getUom());
		return;
	}
	// An item identical to the parent's in all three fields needs no inventory check.
	if (YFCCommon.equals(eItem.getAttribute("ItemID"), parentLine.getItem_Id())
		&& YFCCommon.equals(eItem.getAttribute("ProductClass"), parentLine.getProduct_Class())
		&& YFCCommon.equals(eItem.getAttribute("UnitOfMeasure"), parentLine.getUom())) {
			return;
	}
	YFS_Order_Header parentOrder = parentLine.getOrder();
	// A changed item is refused with OMP11078 only when buyer or seller inventory updates are
	// required for the parent order's organizations and document type; otherwise the change is
	// accepted.
	if (YFSInventoryManager.buyerInventoryUpdateRequried(	oEnv, parentOrder.getBuyer_Organization_Code(), parentOrder.getDocument_Type()) 
				|| YFSInventoryManager.sellerInventoryUpdateRequried(oEnv, parentOrder.getSeller_Organization_Code(), parentOrder.getDocument_Type())) {
		YFCException ex = new YFCException("OMP11078");
		ex.setAttribute("OrderHeaderKey", parentLine.getOrder_Header_Key());
		ex.setAttribute("ItemID", parentLine.getItem_Id());
		ex.setAttribute("ProductClass", parentLine.getProduct_Class());
		ex.setAttribute("UnitOfMeasure", parentLine.getUom());
		ex.setAttribute("ChainItemId", eItem.getAttribute("ItemID"));
		ex.setAttribute("ChainProductClass", eItem.getAttribute("ProductClass"));
		throw ex;
	} 
	return;
}

/**
 * Groups the message lines by the order their lines were chained from and sends
 * each group to the include-in-chained transaction of that order.
 */
public void sendChainedOrderMessages(YFSContext oEnv, YFS_Order_Header oOrder, List colWorkFlowMessageLine){
	Map chainedFromOrderMap= new HashMap();
	Iterator i = colWorkFlowMessageLine.iterator();
	while(i.hasNext()) {
		cat.debug("Inside for loop");
		YFSWorkFlowMessageLine wMsgLine = (YFSWorkFlowMessageLine)i.next();
		// Each message line must resolve to a stored child line, or
		// getChildOrderLineForMessageMediator throws YFS10001.
		YFS_Order_Line oChildLine = this.getChildOrderLineForMessageMediator(oEnv,wMsgLine);
		String schainedFromLineKey = oChildLine.getChained_From_Order_Line_Key();
		String schainedFromHeaderKey = oChildLine.getChained_From_Order_Header_Key();
		if(cat.isDebugEnabled()){
			cat.debug("Derived order line key:"+schainedFromLineKey +":Header:"+schainedFromHeaderKey );
		}

		// Lines that lack either chained-from key belong to no parent order and are left out of
		// every group.
		if (!YFCUtils.isVoid(schainedFromLineKey) && !YFCUtils.isVoid(schainedFromHeaderKey) ) {
			this.buildChainedFromOrderMap(oEnv, schainedFromHeaderKey, chainedFromOrderMap, wMsgLine);
		}
	}	
	cat.debug("Invoke parent order message mediator");
	// The derived order's document type is passed along so the transaction can be chosen from both
	// the parent's and the derived document types.
	this.invokeParentOrderMessageMediator(oEnv,chainedFromOrderMap, oOrder.getDocument_Type());
  	
} //#method end //sendChainedOrderMessages

private void invokeParentOrderMessageMediator(YFSContext oEnv, Map chainedFromOrderMap, String sDerivedDocType){
	// One mediator instance serves all groups in this call.
	YFSMessageMediator msgMediator = YFSMessageMediator.getMediator("01");
	// Groups are sent in HashMap key order, which is not the order the lines arrived in.
	Set chainedFromHdrKeySet =  chainedFromOrderMap.keySet();
	Iterator i = chainedFromHdrKeySet.iterator();
	while(i.hasNext()) {
		String schainedFromHdrKey = (String)i.next();
		if(cat.isDebugEnabled()){
			cat.debug("Derived from hdr key:"+schainedFromHdrKey );
		}
		// The parent header is loaded by key alone. A key that no longer resolves sends nothing
		// for its group.
		YFS_Order_Header ochainedFromOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", schainedFromHdrKey, "", null);
		if (ochainedFromOrder != null) {
			if(cat.isDebugEnabled()){
				cat.debug("ochainedFromOrder.getDocument_Type():"+ochainedFromOrder.getDocument_Type()+":"+
						"sDerivedDocType:"+sDerivedDocType);
			}
			// When no include-in-chained transaction is configured for this pair of document
			// types, the group is dropped without a message.
			YFS_Transaction oTran = YFSWorkFlowManager.getIncludeInChainedTransaction(oEnv,ochainedFromOrder.getDocument_Type(),sDerivedDocType);
			
			if (oTran != null) {
				List wfMsgLineList = (List)chainedFromOrderMap.get(schainedFromHdrKey);
				// Each parent order receives one message holding all of its grouped lines.
				YFSWorkFlowMessageData wfMsgData = this.buildchainedFromWorkFlowMsgData(oEnv,wfMsgLineList);
				if(cat.isDebugEnabled()){
					cat.debug("===== tran key = " + oTran.getTransaction_Key());
				}
				msgMediator.sendMessageToTransaction(oEnv, oTran.getTransaction_Key(), wfMsgData);
			}
		}				
		cat.debug("Sorry order null");
	}
}

private YFSWorkFlowMessageData buildchainedFromWorkFlowMsgData(	YFSContext oEnv, List colWorkFlowMessageLine) {
	
	YFSWorkFlowMessageData wfMsgData = new YFSWorkFlowMessageData();
	wfMsgData.setMessageLineList(colWorkFlowMessageLine);	
	
	return wfMsgData;
}


private void buildChainedFromOrderMap(		YFSContext oEnv, 			String schainedFromHeaderKey, 
											Map chainedFromOrderMap, 	YFSWorkFlowMessageLine wMsgLine) {
	// Lines with no drop status, or a drop status starting with 9000, are not added to any group.
	String sDropStatus = wMsgLine.getDropStatus();
	if(YFCUtils.isVoid(sDropStatus)){
		return;
	}	
	if(!sDropStatus.startsWith("9000")){
		// The first line for a header key starts a new list; later lines with the same key are
		// appended to it in the order they arrive.
		if(!chainedFromOrderMap.containsKey(schainedFromHeaderKey)){
			List wfMsgLineList = new ArrayList();
			wfMsgLineList.add(wMsgLine);
			chainedFromOrderMap.put(schainedFromHeaderKey, wfMsgLineList);
		}
		else{//key already exists in map
			List wfMsgLineList = (List)chainedFromOrderMap.get(schainedFromHeaderKey);
			wfMsgLineList.add(wMsgLine);
			chainedFromOrderMap.put(schainedFromHeaderKey, wfMsgLineList);
		}
	}
}

private YFS_Order_Line getChildOrderLineForMessageMediator(YFSContext oEnv, YFSWorkFlowMessageLine oWFMessageLine){
	Map mapKeys = oWFMessageLine.getKeyMap();
	// The child line is found by the OrderLineKey in the message line's key map alone, with
	// header, prime and sub line left empty.
	String sChildLineKey = (String)mapKeys.get("OrderLineKey");
	YFS_Order_Line oChildLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "","", sChildLineKey, "");
	if (oChildLine == null) {
		YFCException ex = new YFCException("YFS10001");
		ex.setAttribute("OrderLineKey", sChildLineKey);
		throw ex;
	}
	return oChildLine;
  }


	
}
