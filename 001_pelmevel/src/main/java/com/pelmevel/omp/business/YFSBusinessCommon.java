/*
 * Static helpers shared by order create and update code: they look up orders, order lines, kit
 * lines, instructions, statuses, charge names and carrier services through DB home singletons,
 * store and read name/value references, reformat order XML, and decide whether an order may be
 * processed or needs an expiration date. References travel as lists of YFCDataBuf pairs, are
 * packed fifteen to a YFS_Reference_Table row by insertReferences and insertReferenceRecord, and
 * are unpacked by formatReferences and createReferenceNodes. Most lookups fill a list, holder or
 * record passed in by the caller and rethrow a failing DB call as a YFCException carrying an error
 * code and the keys used. The only shared state is the static log category.
 */
package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.payment.YFSPaymentEncryption;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Tag;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSCanOrderBeProcessedUE;
import com.pelmevel.yfs.japi.ue.YFSCheckOrderBeforeProcessingUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.LongHolder;
import org.omg.CORBA.StringHolder;

/**
 * Description: Class to have the business logic common to some creates and some
 * updates
 */
public class YFSBusinessCommon implements YFSConsts, YFSErrors, YFSAPILiterals,
		YFSDatabaseTypes, YFSStatusDefns, YFSRulesDefn {


	/**
	 * Shared by every method here for beginTimer/endTimer pairs and verbose output; each timed
	 * method ends its timer in a finally block so an exception still closes it.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSBusinessCommon.class);
	public static final int _YFSBusinessCommon_H = 0;
	/**
	 * Number of name/value slots in one YFS_Reference_Table row (Field_Name1..15);
	 * insertReferenceRecord stops filling at this count.
	 */
	public static final int MAX_REFERENCES_1_RECORD = 15;

	/**
	 * Hands the message straight to the context's own error dump; nothing is logged through cat.
	 */
	public static void logError(YFSContext oEnv, String sError) {
    	oEnv.dumpError(sError);
    }


    public YFSBusinessCommon(YFSBusinessCommon oCopyInst) // Copy Constructor
    {
    }

    public YFSBusinessCommon() {
    }

    public static void main( String[] args )
    {
		try {

			YCPContext oYcpCtx = new YCPContext( "YFS", "YFS" );

			YFCDocument oDoc1 = null;
			YFCDocument oInXMLDoc;
			YFCDataBuf oDataBuf;

			oInXMLDoc = YFCDocument.createDocument();
			oDataBuf = new YFCDataBuf();
			oDataBuf.put( "EnterpriseCode", "E1" );
			String ccNo = "ABC";
		}

		catch (Exception ex) {

			ex.printStackTrace();
		}
    }



	/**
	 * Appends each record's name/value slots to OutDataBuf in slot order 1 to 15. The first void
	 * name ends the whole method, not just the current record, so later slots and all later
	 * records are left out; e.g. a record with Field_Name3 void yields only pairs 1 and 2, and
	 * nothing from the next record.
	 */
	public static void formatReferences(YFSContext oEnv,
			List colReference, YFCDataBuf OutDataBuf) {
		cat.beginTimer("formatReferences");
		try {
			Iterator i = colReference.iterator();
	
			// Loop the references records until you finish it
			while (i.hasNext()) {
				YFS_Reference_Table itrRefTab =
					(YFS_Reference_Table) i.next();
				// A void name is taken as the end of the filled slots, since insertReferenceRecord
				// fills slots from 1 upward with no gaps.
				if (YFCUtils
						.isVoid(itrRefTab.getField_Name1())) {
					// No need to append null value
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name1(), itrRefTab
						.getField_Value1());
				if (YFCUtils
						.isVoid(itrRefTab.getField_Name2())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name2(), itrRefTab
						.getField_Value2());
				if (YFCUtils
						.isVoid(itrRefTab.getField_Name3())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name3(), itrRefTab
						.getField_Value3());
				if (YFCUtils
						.isVoid(itrRefTab.getField_Name4())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name4(), itrRefTab
						.getField_Value4());
				if (YFCUtils
						.isVoid(itrRefTab.getField_Name5())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name5(), itrRefTab
						.getField_Value5());
				if (YFCUtils
						.isVoid(itrRefTab.getField_Name6())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name6(), itrRefTab
						.getField_Value6());
				if (YFCUtils
						.isVoid(itrRefTab.getField_Name7())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name7(), itrRefTab
						.getField_Value7());
				if (YFCUtils
						.isVoid(itrRefTab.getField_Name8())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name8(), itrRefTab
						.getField_Value8());
				if (YFCUtils
						.isVoid(itrRefTab.getField_Name9())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name9(), itrRefTab
						.getField_Value9());
				if (YFCUtils.isVoid(itrRefTab
						.getField_Name10())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name10(), itrRefTab
						.getField_Value10());
				if (YFCUtils.isVoid(itrRefTab
						.getField_Name11())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name11(), itrRefTab
						.getField_Value11());
				if (YFCUtils.isVoid(itrRefTab
						.getField_Name12())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name12(), itrRefTab
						.getField_Value12());
				if (YFCUtils.isVoid(itrRefTab
						.getField_Name13())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name13(), itrRefTab
						.getField_Value13());
				if (YFCUtils.isVoid(itrRefTab
						.getField_Name14())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name14(), itrRefTab
						.getField_Value14());
				if (YFCUtils.isVoid(itrRefTab
						.getField_Name15())) {
					return;
				}
				OutDataBuf.append(itrRefTab
						.getField_Name15(), itrRefTab
						.getField_Value15());
			}
		} finally {
			// Runs on every exit path, including the early returns inside the loop.
			cat.endTimer("formatReferences");
		}
	}

	/*
	 * Name: subApplyDateFormatsOnOrderCreateXML 
	 * Description: applies the appropriate date and number formats
	 * on a copy of the input XML tree 
	 * Parameters - YFSContext oEnv, YFCDocument inDoc 
	 * Input -
	 * XML with all tags 
	 * Output - Reformatted XML
	 */

	public static YFCDocument subApplyDateFormatsOnOrderCreateXML(YFSContext oEnv,
			YFCDocument inDoc) {

		// importNode with deep=true copies the whole input tree, so outDoc has the same elements
		// in the same order as inDoc; the loops below depend on this to pair copy and input
		// elements by index.
		YFCDocument outDoc =  YFCDocument.createDocument();
		outDoc.appendChild(outDoc.importNode(inDoc.getDocumentElement(),true));

		// Reads go through the input, with the session locale set on it so the typed date, int and
		// double getters read values using that locale; the copy only receives the rewritten
		// strings.
		inDoc.setLocale( oEnv.getYFCLocale());

		//Get root nodes 
		YFCElement oOrders = (YFCElement)outDoc.getDocumentElement();
		YFCElement oOrder = (YFCElement)oOrders.getElementsByTagName("Order").item(0);
		
		YFCElement oOrdersIn = (YFCElement)inDoc.getDocumentElement();
		// oOrderIn is the input's first Order, matching oOrder in the copy; the whole method
		// handles just this first Order.
		YFCElement oOrderIn = (YFCElement)oOrdersIn.getElementsByTagName("Order").item(0);
		
		if (oOrder != null){

			changeDateFormat(oOrderIn, oOrder, "OrderDate");
			changeDateFormat(oOrderIn, oOrder, "ReqDeliveryDate");
			changeDateFormat(oOrderIn, oOrder, "ReqShipDate");
			changeDateFormat(oOrderIn, oOrder, "ReqCancelDate");

			// An Order without an OrderLines child makes this lookup return null, and the order
			// line formatting is then skipped.
			YFCElement orderLines = (YFCElement) oOrder.getElementsByTagName("OrderLines").item(0);
			// Each list below is null when its parent element is missing, and the index loops then
			// skip that part.
			YFCNodeList oWK_OrderLineList = orderLines == null ? null : orderLines.getElementsByTagName("WK_OrderLine");
			YFCNodeList oOrderLineList = orderLines == null ? null : orderLines.getElementsByTagName("OrderLine");
			
			YFCElement orderLinesIn = (YFCElement) oOrderIn.getElementsByTagName("OrderLines").item(0);
			YFCNodeList oWK_OrderLineListIn = orderLinesIn == null ? null : orderLinesIn.getElementsByTagName("WK_OrderLine");	
			YFCNodeList oOrderLineListIn = orderLinesIn == null ? null : orderLinesIn.getElementsByTagName("OrderLine");
			
			if(oOrderLineList != null){

				int size = oOrderLineList.getLength();

				// Only the first WK_OrderLine in each document is fetched, and it is rewritten
				// once per pass of the order line loop below rather than once per WK_OrderLine.
				YFCElement eWK_OrderLine = (YFCElement) oWK_OrderLineList.item(0);
				YFCElement eWK_OrderLineIn = (YFCElement) oWK_OrderLineListIn.item(0);
					
				//Apply on all orderline nodes
				for(int i=0; i<size; i++){
					
					// The copy and input order lines at the same index are the same element,
					// because the copy was imported from the input.
					YFCElement eOrderLine = (YFCElement) oOrderLineList.item(i);
					YFCElement eOrderLineIn = (YFCElement) oOrderLineListIn.item(i);
					
					//Applying on Item attributes
					YFCNodeList oItemList = eOrderLine.getElementsByTagName("Item");
					YFCNodeList oItemListIn = eOrderLineIn.getElementsByTagName("Item");

					// Items are looked up under each order line, so LeadTime, ProcessingTime and
					// UnitCost are rewritten only on Items inside an OrderLine.
					if(oItemList != null){

						int itemSize = oItemList.getLength();

						for(int b=0; b<itemSize; b++){
							
							YFCElement eItem = (YFCElement) oItemList.item(b);
							YFCElement eItemIn = (YFCElement) oItemListIn.item(b);

							changeIntFormat(eItemIn, eItem, "LeadTime");
							changeIntFormat(eItemIn, eItem, "ProcessingTime");

							changeDoubleFormat(eItemIn, eItem, "UnitCost");
						}

					}

					changeDateFormat(eOrderLineIn, eOrderLine, "ReqDeliveryDate");
					changeDateFormat(eOrderLineIn, eOrderLine, "ReqShipDate");
					changeDateFormat(eOrderLineIn, eOrderLine, "ReqCancelDate");

					changeIntFormat(eOrderLineIn, eOrderLine, "OrderedQty");
					changeIntFormat(eOrderLineIn, eOrderLine, "RunningLineNumber");
					
					// Same date and quantity rewrites applied to the first WK_OrderLine, repeated
					// on every pass of this loop.
					changeDateFormat(eWK_OrderLineIn, eWK_OrderLine, "ReqDeliveryDate");
					changeDateFormat(eWK_OrderLineIn, eWK_OrderLine, "ReqShipDate");
					changeDateFormat(eWK_OrderLineIn, eWK_OrderLine, "ReqCancelDate");

					changeIntFormat(eWK_OrderLineIn, eWK_OrderLine, "OrderedQty");
				}
			}


			// This and the later lookups start from oOrder, not from a single line, so they reach
			// matching elements at any depth under the Order and pair them by position.
			YFCNodeList oLinePriceInfoList = oOrder.getElementsByTagName("LinePriceInfo");
			YFCNodeList oLinePriceInfoListIn = oOrderIn.getElementsByTagName("LinePriceInfo");

			if(oLinePriceInfoList != null){

				int size = oLinePriceInfoList.getLength();

				for(int i=0; i<size; i++){
					
					YFCElement eLinePriceInfo = (YFCElement) oLinePriceInfoList.item(i);
					YFCElement eLinePriceInfoIn = (YFCElement) oLinePriceInfoListIn.item(i);

					//Apply all the double formatters on it
					changeDoubleFormat(eLinePriceInfoIn, eLinePriceInfo, "Charges");
					changeDoubleFormat(eLinePriceInfoIn, eLinePriceInfo, "DiscountPercentage");
					changeDoubleFormat(eLinePriceInfoIn, eLinePriceInfo, "ExtendedPrice");
					changeDoubleFormat(eLinePriceInfoIn, eLinePriceInfo,"LineTotal");
					changeDoubleFormat(eLinePriceInfoIn, eLinePriceInfo, "ListPrice");
					changeDoubleFormat(eLinePriceInfoIn, eLinePriceInfo, "RetailPrice");
					changeDoubleFormat(eLinePriceInfoIn, eLinePriceInfo, "Tax");
					changeDoubleFormat(eLinePriceInfoIn, eLinePriceInfo, "UnitPrice");

				}
			}

			YFCNodeList oOLD_LinePriceInfoList = oOrder.getElementsByTagName("OLD_LinePriceInfo");
			YFCNodeList oOLD_LinePriceInfoListIn = oOrderIn.getElementsByTagName("OLD_LinePriceInfo");

			if(oOLD_LinePriceInfoList != null){

				int size = oOLD_LinePriceInfoList.getLength();

				for(int i=0; i<size; i++){
								
					YFCElement eOLD_LinePriceInfo = (YFCElement) oOLD_LinePriceInfoList.item(i);
					YFCElement eOLD_LinePriceInfoIn = (YFCElement) oOLD_LinePriceInfoListIn.item(i);

					//Apply all the double formatters on it
					changeDoubleFormat(eOLD_LinePriceInfoIn, eOLD_LinePriceInfo, "Charges");
					changeDoubleFormat(eOLD_LinePriceInfoIn, eOLD_LinePriceInfo, "DiscountPercentage");
					changeDoubleFormat(eOLD_LinePriceInfoIn, eOLD_LinePriceInfo, "ExtendedPrice");
					changeDoubleFormat(eOLD_LinePriceInfoIn, eOLD_LinePriceInfo,"LineTotal");
					changeDoubleFormat(eOLD_LinePriceInfoIn, eOLD_LinePriceInfo, "ListPrice");
					changeDoubleFormat(eOLD_LinePriceInfoIn, eOLD_LinePriceInfo, "RetailPrice");
					changeDoubleFormat(eOLD_LinePriceInfoIn, eOLD_LinePriceInfo, "Tax");
					changeDoubleFormat(eOLD_LinePriceInfoIn, eOLD_LinePriceInfo, "UnitPrice");

				}
			}


			// Only the first AvailableToPromiseInventory under the Order is rewritten.
			YFCElement availInventory = (YFCElement) oOrder.getElementsByTagName("AvailableToPromiseInventory").item(0);
			YFCElement availInventoryIn = (YFCElement) oOrderIn.getElementsByTagName("AvailableToPromiseInventory").item(0);

			if(availInventory != null){
				
				changeDateFormat(availInventoryIn, availInventory, "EndDate");
				changeDateFormat(availInventoryIn, availInventory,"FromDate");

				changeIntFormat(availInventoryIn, availInventory, "Available");
				changeIntFormat(availInventoryIn, availInventory,"Demand");
				changeIntFormat(availInventoryIn, availInventory,"Shortage");
				changeIntFormat(availInventoryIn, availInventory,"Supply");
			}


			// Looked up from the Order, so this pass covers every Item under it, including those
			// already handled inside order lines, and rewrites only EndDate.
			YFCNodeList item = oOrder.getElementsByTagName("Item");
			YFCNodeList itemIn = oOrderIn.getElementsByTagName("Item");

			if(item != null){

				int size = item.getLength();

				for(int i=0; i<size; i++){
					
					YFCElement eItem = (YFCElement) item.item(i);
					YFCElement eItemIn = (YFCElement) itemIn.item(i);
				
					changeDateFormat(eItemIn, eItem, "EndDate");

				}

			}

			// PriceInfo and OLD_PriceInfo get the same nine header amount fields, each turned into
			// a plain double string.
			YFCNodeList oPriceInfoList = oOrder.getElementsByTagName("PriceInfo");
			YFCNodeList oPriceInfoListIn = oOrderIn.getElementsByTagName("PriceInfo");

			if(oPriceInfoList != null){

				int size = oPriceInfoList.getLength();

				for(int i=0; i<size; i++){
					
					YFCElement ePriceInfo = (YFCElement) oPriceInfoList.item(i);
					YFCElement ePriceInfoIn = (YFCElement) oPriceInfoListIn.item(i);

					//Apply all the double formatters on it
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "HeaderCharges");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "HeaderDiscount");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "HeaderTax");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "LineSubTotal");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "TotalAmount");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "TotalCharges");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "TotalDiscount");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "TotalHeaderCharges");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "TotalTax");

				}

			}

			YFCNodeList oOLD_PriceInfoList = oOrder.getElementsByTagName("OLD_PriceInfo");
			YFCNodeList oOLD_PriceInfoListIn = oOrderIn.getElementsByTagName("OLD_PriceInfo");

			if(oOLD_PriceInfoList != null){

				int size = oOLD_PriceInfoList.getLength();

				for(int i=0; i<size; i++){
					
					YFCElement ePriceInfo = (YFCElement) oOLD_PriceInfoList.item(i);
					YFCElement ePriceInfoIn = (YFCElement) oOLD_PriceInfoListIn.item(i);

					//Apply all the double formatters on it
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "HeaderCharges");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "HeaderDiscount");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "HeaderTax");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "LineSubTotal");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "TotalAmount");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "TotalCharges");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "TotalDiscount");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "TotalHeaderCharges");
					changeDoubleFormat(ePriceInfoIn, ePriceInfo, "TotalTax");

				}

			}
		}

		// The copy is returned without a locale; inDoc keeps the locale set above.
		outDoc.setLocale(null);
		return outDoc;

	}
	
	/**
	 * Copies the attribute only when the input has a date value for it; the written text comes
	 * from the parsed date's getString, so the copy holds that date format instead of the input
	 * text.
	 */
	public static void changeDateFormat(YFCElement oldElement, YFCElement newElement, String attributeName)
	{
		String str = "";
		if( oldElement.getDateAttribute(attributeName) != null)
		{
			str = oldElement.getDateAttribute(attributeName).getString();
			newElement.setAttribute(attributeName,str);
		}
	}
	
	/**
	 * Writes the value read by getIntAttribute back as Integer.toString output, which has no
	 * grouping separators, e.g. an input read as 1200 is written as "1200".
	 */
	public static void changeIntFormat (YFCElement oldElement, YFCElement newElement, 
			String attributeName)
	{
		String str = "";
		if( Integer.toString(oldElement.getIntAttribute(attributeName))!= null)
		{
			str = Integer.toString(oldElement.getIntAttribute(attributeName));
			newElement.setAttribute(attributeName,str);
		}
	}
	
	/**
	 * Writes the value read by getDoubleAttribute as Double.toString output, so a value read as
	 * 12.5 is written "12.5" and a whole amount such as 10 becomes "10.0".
	 */
	public static void changeDoubleFormat (YFCElement oldElement, YFCElement newElement, String attributeName)
	{
		String str = "";
		if( Double.toString(oldElement.getDoubleAttribute(attributeName)) != null)
		{
			str = Double.toString(oldElement.getDoubleAttribute(attributeName));
			newElement.setAttribute(attributeName,str);
		}
	}

	
	
	/**
	 * Same as formatReferences but reads each entry's "Name" and "Value" from a data buffer; the
	 * first entry with a void Name ends the method and later entries are dropped.
	 */
	public static void formatReferencesFromDataBuf(YFSContext oEnv,
			List colReference, YFCDataBuf OutDataBuf) {
		cat.beginTimer("formatReferencesFromDataBuf");
		try {
			Iterator i = colReference.iterator();
			// Loop the references records until you finish it
			while (i.hasNext()) {
				YFCDataBuf itrRefTab =
					(YFCDataBuf) i.next();
				String sName = itrRefTab.getValue("Name");
				if (YFCUtils.isVoid(sName)) {
					// No need to append null value
					return;
				}
				OutDataBuf.append(sName,
						itrRefTab.getValue("Value"));
			}
		} finally {
			cat.endTimer("formatReferencesFromDataBuf");
		}
	}

	/*
	 * Name: getReferences Description: to get the References
	 */
	public static List getReferences(YFSContext oEnv,
			String sReferenceKey, String sTableName) {
		// Returns the reference rows for one table name and key with no row limit; a null result
		// stays null only when a void argument does not lead to one of the exceptions below.
		List colReferences = null;
		if (YFCUtils.isVoid(sReferenceKey) == false
				&& YFCUtils.isVoid(sTableName) == false) {
			try {
				colReferences =
					YFS_Reference_TableDBHome.getInstance()
							.listWithTableNameAndTableKey(
									oEnv,
									sTableName,
									sReferenceKey,
									Integer.MAX_VALUE);
			} catch (YFCException ex) {
				// The DB failure is kept as the cause and rethrown under YFS10145 with the table,
				// key and referenced table name attached.
				YFCException yex =
					new YFCException(
							ex,
							"YFS10145");
				yex.setAttribute("TABLE_NAME",
						"YFS_Reference_Table");
				yex.setAttribute("Table_Key",
						sReferenceKey);
				yex.setAttribute(
						"Reference_Table_Name",
						sTableName);
				throw yex;
			}
		} else {
			// When both arguments are void the key check runs first, so YFS10154 is thrown rather
			// than YFS10153.
			if (YFCUtils.isVoid(sReferenceKey)) {
				YFCException yex =
					new YFCException(
							"YFS10154");
				yex.setAttribute("TABLE_NAME",
						"YFS_Reference_Table");
				yex.setAttribute(
						"Reference_Table_Name",
						sTableName);
				throw yex;
			} else if (YFCUtils.isVoid(sTableName)) {
				YFCException yex =
					new YFCException(
							"YFS10153");
				yex.setAttribute("TABLE_NAME",
						"YFS_Reference_Table");
				yex.setAttribute("Table_Key",
						sReferenceKey);
				throw yex;
			}
		}
		return colReferences;
	}

	/*
	 * Name: getHistoryReferences Description: to get the References for history
	 * record
	 */
	public static List getHistoryReferences(
			YFSContext oEnv, String sReferenceKey,
			String sTableName) {
		// History variant of getReferences: both arguments must be non-void, and the table name
		// must be YFS_ORDER_HEADER or YFS_ORDER_LINE, otherwise YFS10155 is raised before any
		// query.
		cat.beginTimer("getHistoryReferences");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters : "
					+ sReferenceKey + " : " + sTableName);
		}
		try{  
		List colReferences = null;
		if (YFCUtils.isVoid(sReferenceKey) == true
				|| YFCUtils.isVoid(sTableName) == true) {
			if (YFCUtils.isVoid(sReferenceKey)) {
				YFCException yex =
					new YFCException(
							"YFS10154");
				yex.setAttribute("TABLE_NAME",
						"YFS_Reference_Table_H");
				yex.setAttribute(
						"Reference_Table_Name",
						sTableName);
				throw yex;
			} else if (YFCUtils.isVoid(sTableName)) {
				YFCException yex =
					new YFCException(
							"YFS10153");
				yex.setAttribute("TABLE_NAME",
						"YFS_Reference_Table_H");
				yex.setAttribute("Table_Key",
						sReferenceKey);
				throw yex;
			}
			return colReferences;
		} else {
			// Only order header and order line references are accepted here; YFCUtils.equals is
			// compared exactly, so other spellings are rejected.
			if (YFCUtils.equals(sTableName, "YFS_ORDER_HEADER") == false
					&& YFCUtils.equals(sTableName, "YFS_ORDER_LINE") == false) {
				YFCException yex =
					new YFCException(
							"YFS10155");
				yex.setAttribute("TABLE_NAME",
						"YFS_Reference_Table");
				yex.setAttribute("Table_Key",
						sReferenceKey);
				yex.setAttribute(
						"Reference_Table_Name",
						sTableName);
				throw yex;
			}
		}

		// The rows come from the history reference table, while the wrapped error names
		// YFS_Reference_Table.
		try {
			// Get the references from the history references table
			colReferences =
					YFS_Reference_Table_HDBHome
							.getInstance()
							.listWithTableNameAndTableKey(
									oEnv,
									sTableName,
									sReferenceKey,
									Integer.MAX_VALUE);
		} catch (YFCException ex) {
			
		
			YFCException yex =
					new YFCException(ex,
							"YFS10145");
			yex.setAttribute("TABLE_NAME",
					"YFS_Reference_Table");
			yex.setAttribute("Table_Key", sReferenceKey);
			yex.setAttribute("Reference_Table_Name",
					sTableName);
			throw yex;
			
		}
		return colReferences;
		}finally{
		cat.endTimer("getHistoryReferences");
		}
	}

	/*
	 * Insert the instruction details
	 */
	public static void insertInstruction(YFSContext oEnv,
			List colInstructs, String referenceKey, String tableName) {
		// Inserts one YFS_Instruction_Detail row per data buffer in colInstructs, numbering them
		// 1, 2, 3 in list order under the given reference key and table name; the first failed
		// insert stops the loop, leaving earlier rows inserted.
		cat.beginTimer("insertInstruction");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters : "
					+ referenceKey + " : " + tableName);
		}
		try{
		// Set status variables and counters
		
		YFS_Instruction_Detail oInstruct;
		Iterator instructIter;
		String tempField;
		int iCount = 0;

		instructIter = colInstructs.iterator();

		// Loop the records until you finish it
		while (instructIter.hasNext()) {
			// Get the next record
			YFCDataBuf iter =
				(YFCDataBuf) instructIter
						.next();

			// Incremented before use, so the first instruction gets sequence 1 and the error below
			// reports the failing instruction's position.
			iCount++;
			// Create the instruction instance
			oInstruct =
				YFS_Instruction_Detail
						.newInstance(oEnv);

			// "Instruction" is read first and "InstructionText" is used only when it is void.
			tempField = iter.getValue("Instruction");
			if (YFCUtils.isVoid(tempField))	{
				tempField =	iter.getValue("InstructionText");
			} 	
			oInstruct.setInstruction_Text(tempField);

			// A missing InstructionType is stored as "OTHER".
			tempField = iter.getValue("InstructionType"); 
			if (YFCUtils.isVoid(tempField))	{
				tempField = "OTHER";
			}
			oInstruct.setInstruction_Type(tempField);

			tempField = iter.getValue("InstructionURL");
			oInstruct.setInstruction_Url(tempField);
			
			oInstruct.setSequence_No(iCount);
			oInstruct.setReference_Key(referenceKey);
			oInstruct.setTable_Name(tableName);
			
			// Insert the record
			try {
				YFS_Instruction_DetailDBHome
						.getInstance()
						.insert(oEnv, oInstruct);
			} catch (YFCException ex) {
				// Rethrown as YFS10005 with the level (table name) and the instruction's position,
				// e.g. "Instruction No" = 3 for the third buffer.
				YFCException yex =
					new YFCException(ex,
							"YFS10005");
				yex.setAttribute(
						"Insert Failed ",
						" Table: YFS_INSTRUCTION");
				yex.setAttribute("Level", tableName);
				yex.setAttribute("Instruction No",
						String.valueOf(iCount));
				throw yex;

			}

		}

		}finally{
		cat.endTimer("insertInstruction");
		}
	}
	/*
	 * Insert the references
	 */
	public static void insertReferences(YFSContext oEnv,
			List colInBuf, String tableKey, String tableName,
			List colReferences) {
		// Splits colInBuf into windows of fifteen entries and writes one reference row per window
		// that holds at least one named entry, also adding a clone of each written row to
		// colReferences. E.g. 32 entries give windows 0-14, 15-29 and 30-31, stored with sequences
		// 1, 2 and 3.
		cat.beginTimer("insertReferences");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters : "
					+ tableKey + " : " + tableName + " : "
					+ colReferences);
		}
		try{
		int lSequence;
		int pairIndex, totalReferences, unProcessedRef, lCount;
		List colTempRef;

		// pairIndex counts named entries kept in the current window; lSequence counts windows
		// processed so far.
		pairIndex = 0;
		totalReferences = colInBuf.size();
		unProcessedRef = totalReferences;

		lSequence = 0;

		// Insert into the references records and increment the sequence no
		// unProcessedRef drops by one window of up to 15 per pass, because lCount ends at the
		// window's upper bound or at totalReferences. An empty colInBuf never enters the loop and
		// inserts nothing.
		while (unProcessedRef > 0) {
			lCount = 0;
			
			// Create the temporary reference list
			colTempRef = new ArrayList();
			colTempRef.clear();

			//Loop for the 15 references
			for (lCount = (0 + (lSequence * 15));
					lCount < (lSequence * 15) + 15
							&& lCount < totalReferences;
					lCount++) {
				//Blank pairs are skipped
				if (YFCUtils.isVoid(((YFCDataBuf) colInBuf
								.get(lCount)).getValue("Name"))) {
					// An entry with a void Name is skipped but still takes its place in the
					// window, so a window with blanks yields fewer than fifteen pairs and the next
					// window still starts at the next multiple of fifteen.
					continue;
				}
				// Add the references list to temp array list
				colTempRef
						.add(((YFCDataBuf) colInBuf
								.get(lCount)).clone());
				// Clones are added so the row built below does not share the caller's buffers.
				pairIndex++;
			}

			// Increment the sequence
			lSequence++;

			// If any pairs are present insert the record
			if (pairIndex > 0) {
				// lSequence was already incremented, so the first row is written with sequence 1;
				// a window of only blank names writes nothing but still uses up a sequence number.
				YFS_Reference_Table oReference =
					YFS_Reference_Table.newInstance(oEnv);
				// Insert into the reference record
				insertReferenceRecord(oEnv,
						colTempRef, tableKey, tableName,
						lSequence, oReference);
				// Also add the record to colReferences list
				colReferences.add(oReference.clone());
			}
			// lCount is where the for loop stopped: the window end or totalReferences. E.g. with
			// 32 entries this gives 17, then 2, then 0.
			unProcessedRef = totalReferences - lCount;
			pairIndex = 0;
		}
		}finally{
		cat.endTimer("insertReferences");
		}
	}
	/*
	 * Insert into the reference record
	 */
	public static void insertReferenceRecord(
			YFSContext oEnv, List colInBuf, String tableKey,
			String tableName, long lSequence,
			YFS_Reference_Table oReference) {
		// Copies up to fifteen name/value pairs from colInBuf into oReference's slots in list
		// order, sets table name, key and sequence, then inserts the row; oReference is filled in
		// place, so the caller can read it afterwards.
		cat.beginTimer("insertReferenceRecord");
		try{
		// Loop for the number of name/value pairs, at most 15 per record
		int pairIndex;
		// Entries beyond MAX_REFERENCES_1_RECORD are ignored; with fewer entries the remaining
		// slots are left untouched.
		for (pairIndex = 0;
				pairIndex < colInBuf.size()
						&& pairIndex < MAX_REFERENCES_1_RECORD;
				pairIndex++) {
			String sName =
				((YFCDataBuf) colInBuf.get(pairIndex))
						.getValue("Name");
			// List position n goes to slot n+1, e.g. the third pair (index 2) fills
			// Field_Name3/Field_Value3.
			switch (pairIndex) {
				case 0 :
					oReference
							.setField_Name1(sName);
					oReference
							.setField_Value1(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 1 :
					oReference
							.setField_Name2(sName);
					oReference
							.setField_Value2(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 2 :
					oReference
							.setField_Name3(sName);
					oReference
							.setField_Value3(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 3 :
					oReference
							.setField_Name4(sName);
					oReference
							.setField_Value4(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 4 :
					oReference
							.setField_Name5(sName);
					oReference
							.setField_Value5(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 5 :
					oReference
							.setField_Name6(sName);
					oReference
							.setField_Value6(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 6 :
					oReference
							.setField_Name7(sName);
					oReference
							.setField_Value7(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 7 :
					oReference
							.setField_Name8(sName);
					oReference
							.setField_Value8(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 8 :
					oReference
							.setField_Name9(sName);
					oReference
							.setField_Value9(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 9 :
					oReference
							.setField_Name10(sName);
					oReference
							.setField_Value10(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 10 :
					oReference
							.setField_Name11(sName);
					oReference
							.setField_Value11(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 11 :
					oReference
							.setField_Name12(sName);
					oReference
							.setField_Value12(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 12 :
					oReference
							.setField_Name13(sName);
					oReference
							.setField_Value13(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 13 :
					oReference
							.setField_Name14(sName);
					oReference
							.setField_Value14(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
				case 14 :
					oReference
							.setField_Name15(sName);
					oReference
							.setField_Value15(((YFCDataBuf) colInBuf
									.get(pairIndex))
									.getValue("Value"));
					break;
			}
		}
		// Set after the slots so the row carries the caller's key, table name and sequence when
		// inserted; an insert failure propagates unwrapped.
		oReference.setTable_Name(tableName);
		oReference.setTable_Key(tableKey);
		oReference.setSequence(lSequence);

		// Insert into the reference record
		YFS_Reference_TableDBHome
				.getInstance()
				.insert(oEnv, oReference);
		}finally{
		cat.endTimer("insertReferenceRecord");
		}
	}

	/*
	 * gets order lines from order header key and sorts them based on PrimeLine
	 * no. Return set of YFS_Order_Line.
	 */
	public static void getOrderLinesFromHeaderKey(
			YFSContext oEnv, String sOrderHeaderKey,
			List colOrderLine) {
		// Appends every order line of the given header to colOrderLine, ordered by PRIME_LINE_NO
		// descending, with no row limit.
		cat.beginTimer("getOrderLinesFromHeaderKey");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :"
					+ sOrderHeaderKey + " : " + colOrderLine);
		}
		try{
		// Fetch the record
		// Add the Where clause in such a way that the string added can be read
		// by the user

		if (YFCUtils.isVoid(sOrderHeaderKey) == true) {
			// A void key is rejected before any query with YFS10126 and a localized message.
			throw new YFCException(
					"YFS10126",
		 YFSSystem.getString(oEnv.getYFCLocale(),"OrderHeaderKey_is_void"));
		}

		PLTQueryBuilder sInSQLStmt = new PLTQueryBuilder();
		sInSQLStmt.appendString("Order_Header_key", "=",sOrderHeaderKey);
		// Descending order puts the highest prime line number first.
		sInSQLStmt.appendOrderBy(" ORDER BY PRIME_LINE_NO DESC");

		try {
			YFS_Order_LineDBHome
					.getInstance()
					.listWithWhere(
							oEnv,
							sInSQLStmt,
							colOrderLine,
							Integer.MAX_VALUE);
		} catch (YFCException ex) {
			YFCException yex =
				new YFCException(ex,
						"YFS10145");
			yex.setAttribute("TABLE_NAME",
					"YFS_ORDER_LINE");
			yex.setAttribute("Order_Header_Key", sOrderHeaderKey);
			throw yex;
		}
		}finally{
		cat.endTimer("getOrderLinesFromHeaderKey");
		}
	}

	/*
	 * gets order lines from history for orderheaderkey
	 */
	public static void getHistoryOrderLinesFromHeaderKey(
			YFSContext oEnv, String sOrderHeaderKey,
			List colOrderLine) {
		// History version of getOrderLinesFromHeaderKey: same query against the order line history
		// table, but an empty result is an error.
		if (YFCUtils.isVoid(sOrderHeaderKey) == false) {
			// Fetch the record
			// Add the Where clause in such a way that the string added can be
			// read by the user

			PLTQueryBuilder sInSQLStmt = new PLTQueryBuilder();
			sInSQLStmt.appendString("Order_Header_key", "=",sOrderHeaderKey);
			sInSQLStmt.appendOrderBy(" ORDER BY PRIME_LINE_NO DESC");
			try {
				YFS_Order_Line_HDBHome
						.getInstance()
						.listWithWhere(
								oEnv,
								sInSQLStmt,
								colOrderLine,
								Integer.MAX_VALUE);
			} catch (YFCException ex) {
				YFCException yex =
					new YFCException(ex,
							"YFS10145");
				yex.setAttribute("TABLE_NAME",
						"YFS_ORDER_LINE");
				yex.setAttribute("Order_Header_Key", sOrderHeaderKey);
				throw yex;
			}
			// The check uses the size of colOrderLine after the query, so entries already in the
			// list count toward it.
			if (colOrderLine.size() == 0) {
				YFCException yex =
					new YFCException(
							"YFS10015");
				yex.setAttribute("TABLE_NAME",
						"YFS_ORDER_LINE");
				yex.setAttribute("Order_Header_Key", sOrderHeaderKey);
				throw yex;
			}
		} else {
			throw new YFCException(
					"YFS10126",

		 YFSSystem.getString(oEnv.getYFCLocale(),"OrderHeaderKey_is_void"));
		}
	}
	/*
	 * gets order releases from history for orderheaderkey
	 */
	public static void getHistoryOrderReleaseFromHeaderKey(
			YFSContext oEnv,
			String sOrderHeaderKey,
			List colOrderRelease) {
		// Appends the order release history rows for the header, highest RELEASE_NO first; an
		// empty result is not an error here.
		if (YFCUtils.isVoid(sOrderHeaderKey) == false) {
			// Fetch the record
			// Add the Where clause in such a way that the string added can be
			// read by the user
			
			PLTQueryBuilder sInSQLStmt = new PLTQueryBuilder();
			sInSQLStmt.appendString("Order_Header_key", "=",sOrderHeaderKey);
			sInSQLStmt.appendOrderBy("ORDER BY RELEASE_NO DESC");
			try {
				YFS_Order_Release_HDBHome
						.getInstance()
						.listWithWhere(
								oEnv,
								sInSQLStmt,
								colOrderRelease, Integer.MAX_VALUE);
			} catch (YFCException ex) {
				YFCException yex =
					new YFCException(ex,
							"YFS10145");
				yex.setAttribute("TABLE_NAME",
						"YFS_ORDER_RELEASE_H");
				yex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				throw yex;
			}
		} else {
			throw new YFCException(
					"YFS10126",

		 YFSSystem.getString(oEnv.getYFCLocale(),"OrderHeaderKey_is_void"));

		}
	}
	/*
	 * Name: getInstructions Description: Gets the instruction for corresponding
	 * reference key and table name
	 */
	public static void getInstructions(
			YFSContext oEnv,
			String sReferenceKey,
			String sTableName,
			List colInstructs) {
		// Fetch the record
		if (YFCUtils.isVoid(sReferenceKey) == false
				&& YFCUtils.isVoid(sTableName) == false) {
			// Requires both a reference key and a table name; matching instruction rows are
			// appended to colInstructs, keeping whatever it already held.
			try {
				List l = YFS_Instruction_DetailDBHome.getInstance().listWithReferenceKeyAndTableName(oEnv,sReferenceKey,sTableName,Integer.MAX_VALUE);
				
				colInstructs.addAll(l);
			} catch (YFCException ex) {
				YFCException yex = new YFCException(ex,"YFS10145");
				yex.setAttribute("TABLE_NAME",
						"YFS_INSTRUCTION_DETAIL");
				yex.setAttribute("Reference_Key", sReferenceKey);
				yex.setAttribute(
						"Reference_Table_Name",
						sTableName);
				throw yex;
			}
		} else {
			// A void key is reported first (YFS10154); only when the key is present is a void
			// table name reported (YFS10153).
			if (YFCUtils.isVoid(sReferenceKey)) {
				YFCException yex =
						new YFCException(
								"YFS10154");
				yex.setAttribute(
						"TABLE_NAME",
						"YFS_INSTRUCTION_DETAIL");
				yex.setAttribute(
						"Reference_Table_Name",
						sTableName);
				throw yex;
			} else {
				if (YFCUtils.isVoid(sTableName)) {
					YFCException yex =
						new YFCException(
								"YFS10153");
					yex.setAttribute(
							"TABLE_NAME",
							"YFS_INSTRUCTION_DETAIL");
					yex.setAttribute(
							"Reference_Key",
							sReferenceKey);
					throw yex;
				} else {
					return;
				}
			}
		}

	}
	/*
	 * Name: getHistoryInstructions Description: Gets the instruction for
	 * corresponding reference key and table name from history
	 */
	public static void getHistoryInstructions(
			YFSContext oEnv,
			String sReferenceKey,
			String sTableName,
			List colInstructs)
			{
		// Fetch the record
		if (YFCUtils.isVoid(sReferenceKey) == false
				&& YFCUtils.isVoid(sTableName) == false) {
			// Same lookup against the instruction history table; the DB error names
			// YFS_INSTRUCTION_DETAIL, while the void-argument errors name the history table.
			try {
				List l = YFS_Instruction_Detail_HDBHome.getInstance().listWithReferenceKeyAndTableName(oEnv,sReferenceKey,sTableName,Integer.MAX_VALUE);
				
				colInstructs.addAll(l);			
			} catch (YFCException ex) {
				YFCException yex =
					new YFCException(ex,
							"YFS10145");
				yex.setAttribute("TABLE_NAME",
						"YFS_INSTRUCTION_DETAIL");
				yex.setAttribute("Reference_Key", sReferenceKey);
				yex.setAttribute(
						"Reference_Table_Name",
						sTableName);
				throw yex;
			}
		} else {
			if (YFCUtils.isVoid(sReferenceKey)) {

				YFCException yex =
					new YFCException(
							"YFS10154");
				yex.setAttribute(
						"TABLE_NAME",
						"YFS_INSTRUCTION_DETAIL_H");
				yex.setAttribute(
						"Reference_Table_Name",
						sTableName);

				throw yex;
			} else {
				if (YFCUtils.isVoid(sTableName)) {
					YFCException yex =
						new YFCException(
								"YFS10153");
					yex.setAttribute(
							"TABLE_NAME",
							"YFS_INSTRUCTION_DETAIL_H");
					yex.setAttribute(
							"Reference_Key",
							sReferenceKey);
					throw yex;
				} else {
					return;
				}

			}

		}

	}
	/**
	 * Appends the given references as a References sub-element of the
	 * document's root element.
	 */
	public static void createReferenceNodes(
			YFSContext oEnv,
			YFCDocument inDoc,
			List oReferences)
			{
		// Thin wrapper that passes the document's root element to the element overload.
		cat.beginTimer("createReferenceNodes");
		try{

		YFCElement root;
		int i = 0;

		root = inDoc.getDocumentElement();
		createReferenceNodes(oEnv, root, oReferences);
		}finally{
		cat.endTimer("createReferenceNodes");
		}
	}

	
	/**
	 * Adds one Reference child with Name and Value attributes under the given References element.
	 */
	static void createReferenceXML(String fieldName,String fieldValue, YFCElement referenceElement ){
		YFCElement refElement = (YFCElement) referenceElement.appendChild(referenceElement.getOwnerDocument().createElement("Reference"));
		refElement.setAttribute("Name", fieldName);
		refElement.setAttribute("Value", fieldValue);
	}
	
	/*
	 * Appends the given references as a References sub-element
	 * of the element passed
	 */
	public static void createReferenceNodes(
			YFSContext oEnv,
			YFCElement element,
			List oReferences)
			{
		YFCElement referenceElement;
		String name, value;
		int i = 0;
		// No References element is created for an empty list, so the output has no empty
		// container.
		if (oReferences.size() > 0) {
			// Have to create the Reference Element a subElement Of InbufRoot
			referenceElement=
				(YFCElement) element
						.appendChild(element.getOwnerDocument().createElement("References"));
			// Every slot of every row is checked on its own; unlike formatReferences, a void name
			// is skipped and scanning goes on to the next slot and the next row.
			for (i = 0; i < oReferences.size(); i++) {
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name1();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value1();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name2();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value2();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name3();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value3();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name4();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value4();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name5();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value5();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name6();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value6();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name7();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value7();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name8();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value8();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name9();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value9();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name10();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value10();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name11();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value11();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name12();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value12();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name13();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value13();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name14();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value14();
				if (YFCUtils.isVoid(name) == false) {
					createReferenceXML(name, value, referenceElement);
				}
				name = ((YFS_Reference_Table) oReferences.get(i)).getField_Name15();
				value = ((YFS_Reference_Table) oReferences.get(i)).getField_Value15();
				if (YFCUtils.isVoid(name) == false) {
					
					createReferenceXML(name, value, referenceElement);
				}
			}
		}
	}
	/*
	 * Name: getNodeAttributes 
	 * Description: Finds the attributes of the current nodes passed to it.
	 * Calls to :get all attributes of the passed node
	 */
	public static void getNodeAttributes(YFCNode curNode, YFCDataBuf dataBuf)	{

		// The buffer is cleared first, so it ends up holding only this node's attributes, or
		// nothing when the node is not an element.
		if(dataBuf != null){
			dataBuf.clear();
		}
		// 1 = element node
		if(curNode.getNodeType() == 1){
			//Append the attributes to databuf
			dataBuf.append(curNode.getAttributes(true));
		}
	}
	/*
	 * Name: getNodeName 
	 * Description: Finds the name of the current node
	 * Calls to :get the node name
	 */
	public static String getNodeName(YFCNode node)	{
		if( YFCLogManager.verboseEnabled){
			cat.verbose(" getNodeName " + node.getNodeName());
		}
		// Logged only in verbose mode; the name is returned unchanged.
		return node.getNodeName();
	}
	/*
	 * Name: getNodeText Description: Finds the text of the current node
	 * Calls to :get the node text
	 */
	public static String getNodeText(YFCNode node)
			 {
		if( YFCLogManager.verboseEnabled){
			cat.verbose( "getNodeText");
		}
		YFCNode textNode = null;
		String sNodeText = "";

		// Only a first child that is a text node (type 3) is read; an element child or no child
		// gives an empty string, and surrounding whitespace is trimmed.
		textNode = node.getFirstChild();
		// 3 = text node
		if (textNode != null && textNode.getNodeType() == 3) {
			sNodeText = textNode.getNodeValue();
			sNodeText = sNodeText.trim();
		}
		if( YFCLogManager.verboseEnabled){
			cat.verbose( "getNodeText - Text = " + sNodeText);
		}
		return sNodeText;
	}
	/*
	 * Name: parseXML Description: Parse thegiven input xml
	 * Calls to :parse the xml
	 */
	public static YFCNode parseXML(YFSContext oEnv, String inXMLBuf,int eBufType ) 
	{
		try
		{
			// Any parse failure is rethrown wrapped in a YFCException; the returned node is the
			// document's root element.
			YFCDocument aDoc = (YFCDocument)YFCDocument.parse(inXMLBuf); 
			return aDoc.getDocumentElement();
		}catch(Exception toCatch){
			throw new YFCException(toCatch);
		}
	}

	/*
	 * Name: getNodeAttributeList Description: Parse sInXML and sequentially find
	 * sNodeName in the XML. If the node name matches find all the attributes of
	 * the node and store them in attribute buffer
	 */
	public static void getNodeAttributeList(
			YFSContext oEnv,
			String sInXML,
			String sNodeName,
			YFCDataBuf attrbuiteBuf) {
		cat.beginTimer("getNodeAttributeList");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters : "
					+ sInXML + " : " + sNodeName + " : " + attrbuiteBuf);
		}
		try{ 
		YFCNode tempNode;
		YFCNode sRootNode;

		try {
			parseInitialize(oEnv);
		} catch (YFCException ex) {
			throw ex;
		}

		// The string is parsed into a new document on every call.
		sRootNode = parseXML(oEnv, sInXML, 0);

		tempNode = sRootNode;

		// start with the first child of the root element
		tempNode = sRootNode.getFirstChild();
		
		// Navigate the children and check if the node matches given node. If it
		// matches collect all the attributes associated with it
		while (tempNode != null) {
			// 1 = element node
			if (tempNode.getNodeType() == 1
					&& YFCUtils.equals(
							getNodeName(tempNode),
							sNodeName)) {
				//Found the node we need
				getNodeAttributes(tempNode, attrbuiteBuf);
			}
			// Only direct children of the root are examined; because getNodeAttributes clears the
			// buffer on each match, the last matching sibling's attributes are what the caller
			// receives.
			tempNode = tempNode.getNextSibling();
		}
		}finally{
		cat.endTimer("getNodeAttributeList");
		}
	}
	/*
	 * getStatusDescFromStatus
	 */
	public static void getStatusDescFromStatus(
			YFSContext oEnv,
			String status,
			String sProcessType,
			StringHolder statusDesc) {
		cat.beginTimer("getStatusDescFromStatus");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :"
					+ status + " : " + sProcessType + " : "
					+ statusDesc);
		}
		try{
		 // Finds the status row for the given status and process type; the description of the
		 // first row found goes into statusDesc, and when none matches the status code itself is
		 // returned as the description.
		 PLTQueryBuilder	sWhere = new PLTQueryBuilder(false);
		try {
			sWhere.appendWhereByDefault();
			sWhere.appendString("STATUS", "=", status);
			sWhere.appendAND().appendString("PROCESS_TYPE_KEY", "=",sProcessType);
			
			YFS_Status oOS = YFS_Status.newInstance(oEnv);
			List aOS = new ArrayList();
			

			YFS_StatusDBHome.getInstance().listWithWhere(oEnv, sWhere, aOS, Integer.MAX_VALUE);

			if (aOS.size() > 0) {
				// Get the first record
				oOS = (YFS_Status) aOS.get(0);

				// Get the status
				statusDesc.value = oOS.getDescription();
			} else {
				// Fallback: e.g. status "1100" with no matching row leaves statusDesc as "1100".
				statusDesc.value = status;
			}
		} catch (YFCException ex) {
			// Any DB failure is rethrown as YFS10001 with the table and status attached.
			YFCException yex = new YFCException(ex, "YFS10001");
			yex.setAttribute("TABLE_NAME", "YFS_Status");
			yex.setAttribute("Status", status);
			throw yex;
		}
		}finally{
		cat.endTimer("getStatusDescFromStatus");
		}
	}

	/*
	 * getNextAuditTransactionId
	 */
	public static void getNextAuditTransactionId(
			YFSContext oEnv,
			StringHolder sAuditTransactionId){
		cat.beginTimer("getNextAuditTransactionId");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters : "
					+ sAuditTransactionId);
		}
		try{
		String sFunctionName = "getNextAuditTransactionId";

		LongHolder lSeq = new LongHolder(0);

		// Initialize the out parameter
		sAuditTransactionId.value = "";

		try {
			// The value is cleared first, so the holder reads "" unless the sequence call
			// succeeds; the next SEQ_AUDIT_TXN_ID value is stored as its decimal string.
			lSeq.value = oEnv.getNextDBSeqNo("SEQ_AUDIT_TXN_ID");
			sAuditTransactionId.value = String.valueOf(lSeq.value);
		} catch (YFCException ex) {
			YFCException yex =
					new YFCException(ex, "YFS10181");
			throw yex;
		}
		}finally{
		cat.endTimer("getNextAuditTransactionId");
		}
	}

	/*
	 * getKitLineForItemId
	 */
	public static void getKitLineForItemId(
			YFSContext oEnv,
			String lineKey,
			String itemId,
			String productClass,
			YFS_Order_Kit_Line oKitLine) {
		cat.beginTimer("getKitLineForItemId");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters : "
					+ lineKey + " : " + itemId + " : " + productClass);
		}
		try{
		// A void item ID is rejected with YFS10047 before the query.
		if (YFCUtils.isVoid(itemId)) {
			YFCException yex = new YFCException("YFS10047");
			throw yex;
		}
		try {

			// At most one kit line is requested for the line key, item ID and product class.
			List colKitLines = YFS_Order_Kit_LineDBHome.getInstance().listWithOrderLineKeyItemIDAndProductClass(
			    oEnv,
			    lineKey,
			    itemId,
			    productClass,1);

			if (colKitLines.size() <= 0) {
				// This not-found error is thrown inside the try, so the catch below rethrows it
				// again as YFS10145 with the not-found error as its cause.
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("TABLE_NAME", "YFS_Order_Kit_Line");
				ex.setAttribute("OrderLineKey", lineKey);
				ex.setAttribute("ItemID", itemId);
				ex.setAttribute("ProductClass", productClass);
				throw ex;
			}

			oKitLine.copyFrom((YFS_Order_Kit_Line) colKitLines.get(0));
		} catch (YFCException ex) {
			// Every failure in the lookup, including not-found, reaches the caller as YFS10145
			// with the order line key.
			YFCException yex =
					new YFCException(ex, "YFS10145");
			yex.setAttribute(
					"TABLE_NAME",
					"YFS_ORDER_KIT_LINE");
			yex.setAttribute("Order_Line_Key", lineKey);
			throw yex;
		}
		}finally{
		cat.endTimer("getKitLineForItemId");
		}
	}
	/*
	 * getOrderHeaderFromEntCodeNOrderNo
	 */
	public static void getOrderHeaderFromEntCodeNOrderNo(
			YFSContext oEnv,
			String sEnterpriseCode,
			String sOrderNo,
			YFS_Order_Header oOrderHeader) {
		cat.beginTimer("getOrderHeaderFromEntCodeNOrderNo");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :"
					+ sEnterpriseCode + " : " + sOrderNo);
		}
		try{
		// Used as the enterprise key when no enterprise code is given, so the header lookup then
		// runs with a single-space key.
		String sEnterpriseKey = " ";
		String sFunctionName = "getOrderHeaderFromEntCodeNOrderNo";
		// to get Enterprise key
		if (YFCUtils.isVoid(sEnterpriseCode) == false) {
			try {
				YFS_Enterprise oEnterprise =
						YFS_EnterpriseDBHome
								.getInstance()
								.selectWithEnterpriseCode(
										oEnv,
										sEnterpriseCode);
				// A missing enterprise raises YFS10001, which the catch below rethrows as YFS10113
				// with the enterprise code.
				if (oEnterprise == null) {
					throw new YFCException("YFS10001");
				}
				sEnterpriseKey = oEnterprise.getEnterprise_Key();
			} catch (YFCException ex) {

				YFCException yex =
						new YFCException(ex, "YFS10113");
				yex.setAttribute(
						"EnterpriseCode",
						sEnterpriseCode);

				throw yex;
			}
		}

		// to get OrderHeader Doc	
		try {
			// The header read by enterprise key and order number is copied into the caller's
			// oOrderHeader; a missing header or DB error becomes YFS10145 with code, key and order
			// number.
			YFS_Order_Header oOrderHeaderTemp=YFS_Order_Header.newInstance(oEnv);
			oOrderHeaderTemp  = (YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectWithEnterpriseKeyAndOrderNo(oEnv, sEnterpriseKey, 			sOrderNo);
			if (oOrderHeaderTemp == null)  {
				throw new YFCException("YFS10001");
			}
			oOrderHeader.copyFrom(oOrderHeaderTemp);
		} catch (YFCException ex) {
			YFCException yex = new YFCException(ex,"YFS10145");
			yex.setAttribute("EnterpriseCode", sEnterpriseCode);
			yex.setAttribute("EnterpriseKey", sEnterpriseKey);
			yex.setAttribute("OrderNo", sOrderNo);
			throw yex;
		}
		}finally{
		cat.endTimer("getOrderHeaderFromEntCodeNOrderNo");
		}
	
	}
	/*
	 * getKitLinesFromLineKey
	 */
	public static void getKitLinesFromLineKey(
			YFSContext oEnv,
			String lineKey,
			List colKitLines) {
		cat.beginTimer("getKitLinesFromLineKey");
		try{
		try {
			// Kit lines for the order line are appended to the caller's list with no row limit; no
			// rows is not an error.
			List l = YFS_Order_Kit_LineDBHome.getInstance().listWithOrderLineKey(oEnv, lineKey, Integer.MAX_VALUE);
			colKitLines.addAll(l);	
		} catch (YFCException ex) {
			YFCException yex =
				new YFCException(ex, "YFS10145");
			yex.setAttribute("TABLE_NAME",
					"YFS_ORDER_KIT_LINE");
			yex.setAttribute("Order_Line_Key", lineKey);
			throw yex;
		}
		}finally{
		cat.endTimer("getKitLinesFromLineKey");
		}
	}

	// Timestamp common format
	public static void convertTimeStampIntoXMLFormat(
			YFSContext oEnv,
			StringHolder sTimeStamp)
			{
		// Parses the holder's value as a YFCDate and writes back its getString form, replacing the
		// original text in place.
		YFCDate oDate = new YFCDate(sTimeStamp.value);
				
		String sNewDate = oDate.getString();
		sTimeStamp.value = sNewDate;
	}

	/**
	 * Checks whether the order can be processed, either through the
	 * yfs.ue.checkOrderBeforeProcessing.class user exit or, when it is not
	 * implemented, from the hold, void and payment status of the order.
	 * 
	 * @param oEnv
	 *            Environment instance of the current session.
	 * @param sTransactionId
	 *            Transaction passed to the user exit.
	 * @param oOrderHeader
	 *            The order header to check.
	 * @return boolean true if the order is to be processed.
	 */
	public static boolean checkOrderBeforeProcessing(
			YFSContext oEnv,
			String sTransactionId,
			YFS_Order_Header oOrderHeader){
		// Default overload: passes false for both schedule-and-release and ignore-release-date
		// flags.
		return checkOrderBeforeProcessing(oEnv, sTransactionId, oOrderHeader, false, false);
	}
	
	public static boolean checkOrderBeforeProcessing(
			YFSContext oEnv,
			String sTransactionId,
			YFS_Order_Header oOrderHeader,
			boolean isScheduleAndRelease,
			boolean isIgnoreReleaseDate){
			cat.beginTimer("checkOrderBeforeProcessing");
			// Stays false unless the user exit or the built-in rules below set it.
			boolean bCheckOrderBeforeProcessing=false;
			try{
                     
                     YFSCheckOrderBeforeProcessingUE ue=null;
                     // Document type and enterprise key are set as user exit parameters before the
                     // exit is looked up.
                     oEnv.setUEParam("DocumentType", oOrderHeader.getDocument_Type());
                     oEnv.setUEParam("EnterpriseCode", oOrderHeader.getEnterprise_Key());
                     // When the exit is configured it alone decides, and the hold, void and
                     // payment checks below are not used.
                     ue = (YFSCheckOrderBeforeProcessingUE)oEnv.getUserExit("yfs.ue.checkOrderBeforeProcessing.class");
                     if(ue != null){
											String userExitPropertyLiteral = "yfs.ue.checkOrderBeforeProcessing.class";
											YFCDocument userExitInTemplate = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, userExitPropertyLiteral);
											// A configured exit without an input template fails
											// with YFS10379 before any order XML is built.
											if (userExitInTemplate == null) {
												throw new YFCException("YFS10379", userExitPropertyLiteral);
											}
                           YFCDocument outDoc = YFCDocument.createDocument();
                           outDoc.setLocale( oEnv.getYFCLocale());
											YFCElement templateRootNode = userExitInTemplate.getDocumentElement();
                           // The order detail XML is built from the exit's template, and the
                           // transaction ID is added on its root before the exit is called.
                           YFSOrderDetail_New.getOrderDetailXML(oEnv,oOrderHeader,templateRootNode,outDoc);
                           outDoc.getDocumentElement().setAttribute("TransactionId",sTransactionId);
                           bCheckOrderBeforeProcessing = ue.checkOrderBeforeProcessing(oEnv.getEnvironment(),outDoc.getDocument()); 
                    }else{
				// Reads the ORDER system rule USE_OLD_HOLD_FUNCTIONALITY from the cache.
				String sUseOldHold =
				YSCFactory.getCache(oEnv).getSystemRules(oEnv,
						new YFCDataBuf(), "ORDER", "USE_OLD_HOLD_FUNCTIONALITY");
				
				// An order on hold is blocked only when that rule is "Y". E.g. rule "N", hold flag
				// "Y", not voided, payment status PAID gives true, since the hold is not checked
				// here.
				if (!(YFCCommon.equals(sUseOldHold, "Y") && "Y".equalsIgnoreCase(oOrderHeader.getHold_Flag()))) {
					if ("Y".equalsIgnoreCase(oOrderHeader.getSale_Voided())) {
						bCheckOrderBeforeProcessing = false;
					} else if (YFCUtils.equals(oOrderHeader
							.getPayment_Status(), "AUTHORIZED")
							|| YFCUtils
									.equals(
											oOrderHeader
													.getPayment_Status(),
											"INVOICED")
							|| YFCUtils
									.equals(
											oOrderHeader
													.getPayment_Status(),
											"PAID")
							|| YFCUtils.equals(oOrderHeader
									.getPayment_Status(),
									"NOT_APPLICABLE")) {
						// Only AUTHORIZED, INVOICED, PAID and NOT_APPLICABLE payment statuses
						// allow processing; any other status, including a void one, gives false.
						bCheckOrderBeforeProcessing = true;
					} else {
						bCheckOrderBeforeProcessing = false;
					}
				}else{
					bCheckOrderBeforeProcessing = false;
				}
                    }
			}catch(YFSUserExitException e){
                         // A user exit failure is rethrown as a YFCException with its message and
                         // the exit's property name.
                         YFCException ex = new YFCException(e,e.getMessage());
                         ex.setAttribute("UserExit", "yfs.ue.checkOrderBeforeProcessing.class");
                          throw ex;
             }finally{
              cat.endTimer("checkOrderBeforeProcessing");
             }
		return bCheckOrderBeforeProcessing;
	}

	/**
	 * canOrderBeProcessed builds a data buffer from the order header and its
	 * primary payment method and passes it to the
	 * yfs.ue.canOrderBeProcessed.class user exit. If the user exit is not
	 * implemented the order can be processed.
	 * 
	 * @param oEnv Environment instance of the current session.
	 * @param sTransactionId Transaction passed to the user exit.
	 * @param oOrderHeader
	 *            The order header to check.
	 * @return boolean True if the order is good for processing and false if
	 *         not.
	 */
	public static boolean canOrderBeProcessed(
			YFSContext oEnv,
			String sTransactionId,
			YFS_Order_Header oOrderHeader)
			{
		cat.beginTimer("canOrderBeProcessed");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters : "
					+ sTransactionId);
		}
		try{
		BooleanHolder bCanOrderBeProcessed;
		YFCDataBuf orderHeaderBuf;
		String tempField;
		YFS_Payment oPayment;

		// Defaults to false; set to true when no exit is configured, or to the exit's answer.
		bCanOrderBeProcessed = new BooleanHolder(false);

		orderHeaderBuf = null;
			// The buffer starts from the header's own buffer and is extended with currency,
			// primary payment and shipping fields for the user exit.
			orderHeaderBuf = oOrderHeader.getOrderHeaderBuf(oEnv);
			orderHeaderBuf.append("Currency", oOrderHeader.getCurrency());
			oPayment = oOrderHeader.getPrimaryPaymentMethod();
			if (oPayment != null) {
				orderHeaderBuf.append("CreditCardExpDate", oPayment.getCredit_Card_Exp_Date());
				orderHeaderBuf.append("CreditCardName", oPayment.getCredit_Card_Name());

				tempField = oPayment.getCredit_Card_No();
				// The stored card number is decrypted before being handed to the exit; a
				// decryption failure stops the check with YFS10536 and the order number and key.
				try {
					tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv,
							tempField, oOrderHeader);
				} catch (YFCException ex) {
					YFCException yex = new YFCException(ex, "YFS10536");
					yex.setAttribute("YFSBusinessCommon", "canOrderBeProcessed");
					yex.setAttribute("ORDER_NO", oOrderHeader.getOrder_No());
					yex.setAttribute("ORDER_HEADER_KEY", oOrderHeader.getOrder_Header_Key());
					throw yex;
				}
				// From here the buffer holds the decrypted card number, which is why the debug
				// line below logs only the order header key.
				orderHeaderBuf.append("CreditCardNo", tempField);

				orderHeaderBuf.append("CreditCardType", oPayment.getCredit_Card_Type());
				orderHeaderBuf.append("CustomerAccountNo", oPayment.getCustomer_Account_No());
				orderHeaderBuf.append("CustomerPONo", oPayment.getCustomer_Po_No());
				orderHeaderBuf.append("PaymentReference1", oPayment.getPayment_Reference1());
				orderHeaderBuf.append("PaymentReference2", oPayment.getPayment_Reference2());
				orderHeaderBuf.append("PaymentReference3", oPayment.getPayment_Reference3());
				orderHeaderBuf.append("RequestedAuthAmount", String.valueOf(oPayment.getRequested_Auth_Amount()));
				orderHeaderBuf.append("RequestedChargedAmount", String.valueOf(oPayment.getRequested_Charge_Amount()));
			}

			orderHeaderBuf.append("CustCarrierAcctNo", oOrderHeader.getCustcarrier_Account_No());
			orderHeaderBuf.append("CustCustPONo", oOrderHeader.getCustomer_Customer_Po_No());
			orderHeaderBuf.append("CustomerEMailID", oOrderHeader.getCustomer_Emailid());
			orderHeaderBuf.append("DeliveryCode", oOrderHeader.getDelivery_Code());
			orderHeaderBuf.append("FreightTerms", oOrderHeader.getFob());
			// Request dates are written as date strings in the session locale.
			orderHeaderBuf.append("ReqDeliveryDate", oOrderHeader.getReq_Delivery_Date().getDateString(oEnv.getYFCLocale()));
			orderHeaderBuf.append("ReqShipDate",oOrderHeader.getReq_Ship_Date().getDateString(oEnv.getYFCLocale()));
			orderHeaderBuf.append("TermsCode", oOrderHeader.getTerms_Code());
			orderHeaderBuf.append("TotalAdjustmentAmount", String.valueOf(oOrderHeader.getTotal_Adjustment_Amount()));
			orderHeaderBuf.append("TotalAmount", String.valueOf(oOrderHeader.getTotal_Amount()));
			// The buffer holds the decrypted card number, so only the order key is logged
			cat.debug("************ Data passed to canOrderBeProcessed for OrderHeaderKey:" + oOrderHeader.getOrder_Header_Key());
			try {
                    YFSCanOrderBeProcessedUE ue=null;
                    oEnv.setUEParam("DocumentType", oOrderHeader.getDocument_Type());
                   oEnv.setUEParam("EnterpriseCode", oOrderHeader.getEnterprise_Key());
                   // When the exit is configured its answer decides; otherwise the order is
                   // allowed.
                   ue = (YFSCanOrderBeProcessedUE) oEnv.getUserExit("yfs.ue.canOrderBeProcessed.class");
                    if(ue != null){
                          bCanOrderBeProcessed.value = ue.canOrderBeProcessed(oEnv.getEnvironment(),sTransactionId,orderHeaderBuf);
                    }else{
                                bCanOrderBeProcessed.value = true;
                    }
            }catch(YFSUserExitException e){
                     YFCException ex = new YFCException(e,e.getMessage());
                    ex.setAttribute("UserExit", "yfs.ue.canOrderBeProcessed.class");
                    throw ex;
        } catch (Exception e) {
           
            // Any other failure around the exit call is rethrown as YFS10288 with the transaction
            // ID; a user exit failure was already rethrown by the previous catch and does not
            // reach here.
            YFCException yex = new YFCException(e, "YFS10288");
            yex.setAttribute("TransactionId", sTransactionId);
            throw yex;
        }
		return bCanOrderBeProcessed.value;
		}finally{
		cat.endTimer("canOrderBeProcessed");
		}
	}

	/*
	 * Function Name : bStatusEqualTo Description : Returns true if sToStatus
	 * starts with the first four characters of fromStatus. Else false
	 */
	public static boolean bStatusEqualTo(
			YFSContext oEnv,
			String sToStatus,
			String fromStatus) {
			 // Compares only the first four characters of fromStatus as a prefix of sToStatus.
			 // E.g. fromStatus "1100.01" and sToStatus "1100.02" give true, sToStatus "1200" gives
			 // false; a void argument gives false.
			 boolean bFound;
			 String sBaseFromStatus;

			bFound = false;
			sBaseFromStatus = "";
			if (YFCUtils.isVoid(fromStatus)
					|| YFCUtils.isVoid(sToStatus)) {
				return false;
			} else {
				// fromStatus must have at least four characters; substring throws
				// StringIndexOutOfBoundsException on a shorter one.
				sBaseFromStatus = fromStatus.substring(0, 4);
				if (sToStatus.startsWith(sBaseFromStatus)) {
					return true;
				} else {
					return false;
				}
			}
	}

	/*
	 * Function Name : logDebugMessage
	 */
	public static void logDebugMessage(
			YFSContext oEnv,
			String sFileName,
			String sOutXML) {
		// Output appears only in verbose mode; nothing is written to a file despite the parameter
		// name.
		if (YFCLogManager.verboseEnabled) {
			cat.verbose(
					"logDebugMessage : "
							+ sFileName
							+ " : "
							+ sOutXML);
		}
	}

	/*
	 * Function Name : logDebugMessage This method logs only if verbose
	 * logging is enabled
	 */
	public static void logDebugMessage(
			YFSContext oEnv,
			String sFileName,
			String sOutXML,
			String sAction) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose(
					"logDebugMessage : "
							+ sFileName
							+ " : "
							+ sOutXML
							+ " : "
							+ sAction);
		}
	}

	public static void parseInitialize(YFSContext oEnv) {
	}

        private static String getCountryCode(YFSContext oEnv, String sKey, String parentTableName) {

		String sCode = null;

		if (YFCUtils.isVoid(sKey))
			return "";

		YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv, sKey, parentTableName);
		if (oPI != null) {
			sCode = oPI.getCountry();
			return sCode;
		}

		YFCException yex = new YFCException("YFS10001");
		yex.setAttribute("TABLE_NAME", "YFS_Person_Info");
		yex.setAttribute("Table_Key", sCode);
		throw yex;
	}

        /**
         * Builds a CarrierServiceList document with one CarrierService element per
         * SCAC-and-service row whose SCAC and carrier service records both exist.
         */
        public static YFCDocument getCarrierServiceList(YFSContext oEnv, YFCDocument inDoc) {

		YFCDocument outDoc = YFCDocument.createDocument("CarrierServiceList");
		YFCElement eRoot = outDoc.getDocumentElement();
		outDoc.setLocale( oEnv.getYFCLocale());

		// Without OrganizationCode or CallingOrganizationCode the builder gets no condition, so
		// all SCAC-and-service rows are listed.
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		String sCallingOrgCode = inDoc.getDocumentElement().getAttribute("CallingOrganizationCode");

		// Search in this organization only.
		String sOrgCode = inDoc.getDocumentElement().getAttribute("OrganizationCode");
		// An explicit OrganizationCode takes precedence and restricts the list to that
		// organization only.
		if (YFCCommon.isVoid(sOrgCode) == false) {
			qry.appendWhereByDefault();
			qry.appendString("ORGANIZATION_CODE", "=", YFCEntityDBHome
					.fixDBString(sOrgCode));
		} else if (YFCCommon.isVoid(sCallingOrgCode) == false) {
			// Otherwise the configuration manager supplies a where clause derived from the calling
			// organization.
			PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager
					.getInstance().getWhereClauseForConfigTablesPS(oEnv,
							sCallingOrgCode, null, null, null,
							YFS_SCAC_And_ServiceDBHome.getInstance());
			qry.appendWhereByDefault();
			qry.appendQueryBuilder(sConfigMrgWhereClause);
		}

		// Every row is followed by two primary-key reads, one for the SCAC and one for the carrier
		// service.
		List aCS = YFS_SCAC_And_ServiceDBHome.getInstance().listWithWhere(oEnv, qry,Integer.MAX_VALUE);
		for (int i = 0; i < aCS.size(); i++) {
			YFS_SCAC_And_Service oCS = (YFS_SCAC_And_Service) aCS.get(i);

			YFS_SCAC oS = YFS_SCACDBHome.getInstance().selectWithPK(oEnv,
					oCS.getScac_Key());
			// Rows whose SCAC or carrier service record is missing are skipped silently.
			if (oS != null) {
				YFS_Carrier_Service oC = YFS_Carrier_ServiceDBHome.getInstance().selectWithPK(
						oEnv, oCS.getCarrier_Service_Key());
				if (oC != null) {
					YFCElement eCS = eRoot
							.createChild("CarrierService");
					eCS.setAttribute("SCAC", oS.getScac());
					eCS.setAttribute("SCACDesc", oS.getScac_Desc());
					eCS.setAttribute(
							"CarrierServiceCode", oC
									.getCarrier_Service_Code());
					eCS.setAttribute(
							"CarrierServiceDesc", oC
									.getCarrier_Service_Desc());
					eCS.setAttribute(
							"UsedForOrdering", oC.getUsed_For_Ordering());
					// The minimum transit days come from the carrier service's fixed transit days.
					eCS.setAttribute(
							"MinimumTransitDays", oC.getFixed_Transit_Days());
					eCS.setAttribute(
							"MaximumTransitDays", oC
									.getMaximum_Transit_Days());
					eCS.setAttribute(
							"SCACAndService", oCS
									.getScac_And_Service());
					eCS.setAttribute(
							"SCACAndServiceDesc", oCS
									.getScac_And_Service_Desc());
					// CarrierServiceKey holds the SCAC-and-service key, not the carrier service
					// record's own key.
					eCS.setAttribute(
							"CarrierServiceKey", oCS.getScac_And_Service_Key());
					eCS.setAttribute("OrganizationCode", oC
							.getOrganization_Code());
				}
			}
		}

		return outDoc;
	}

	/*
	 * getScacAndServiceRecord: Function to get the new fields SCAC and Service from the 
	 * inXML to get the respective keys.
	 * This function does not throw an exception if there is no relation between
	 * the SCAC and Service. It simply means, there is no scac and service relationship.
	 */

	public static YFS_SCAC_And_Service getScacAndServiceRecord(YFSContext oEnv,String sScac, String sServiceName){
		
			/**
			 * Using two DBHomes we are fetching the keys for Scac and ServiceName
			 */
			if (YFCUtils.isVoid(sScac)) {
				// No SCAC means no lookup at all and a null result.
				return null;
			}
			PLTQueryBuilder qry = new PLTQueryBuilder();
		   	qry.appendString("SCAC","=",sScac);
		   	YFS_SCAC scacObj = YFS_SCACDBHome.getInstance().selectWithWhere(oEnv, qry );
		   	String sScacKey = "";
		   	// When the SCAC code has no record, null is returned without error.
		   	if(scacObj != null)
		   	{
		   		sScacKey = scacObj.getScac_Key();
		   		qry.clear();
		   		qry.appendString("CARRIER_SERVICE_CODE","=",sServiceName);
			   	YFS_Carrier_Service serviceObj = YFS_Carrier_ServiceDBHome.getInstance().selectWithWhere(oEnv,qry);
			   	String sServiceKey = "";
			   	if(serviceObj != null)
			   	{
			   		// If no carrier service matches, sServiceKey keeps its initial value and the
			   		// pair query below runs with it.
			   		sServiceKey = serviceObj.getCarrier_Service_Key();
			   	}
			   	qry.clear();
			   	qry.appendString("SCAC_KEY", "=", sScacKey);
				qry.appendAND().appendString("CARRIER_SERVICE_KEY","=",sServiceKey);
				// Returns the pair row for the SCAC and service keys, or whatever selectWithWhere
				// returns when the two are not related; no exception is raised here.
				YFS_SCAC_And_Service obj = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithWhere(oEnv, qry );
				return obj;
			}
			return null;
	}
	
	/*--------------------------------
	 * Function Name : getSCACandService
	 *
	 * Input : Object, String, String
	 * scacAndService : carrierScacAndService Code of SCAC_And_Service table
	 * scacAndServiceKey : carrierScacAndService_key of SCAC_And_Service table
	 *
	 * 	Fetches the SCAC_And_Service record by key, or by code when no key is given.
	 * Throws if a key or code was given but no record was found.
	 *
	 *--------------------------------*/
	public static YFS_SCAC_And_Service getSCACandService(YFSContext oEnv, String scacAndService, String scacAndServiceKey) 
	{

		// A non-void key is looked up by primary key and the code is then ignored; the code is
		// used only when no key is given.
		YFS_SCAC_And_Service obj = null;
		
		if(YFCUtils.isVoid(scacAndServiceKey) == false )
		{
			obj = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithPK(oEnv,scacAndServiceKey);
		}
		else if(YFCUtils.isVoid(scacAndService) == false)
		{
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("SCAC_AND_SERVICE", "=", scacAndService);
			obj = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithWhere(oEnv, qry);
		}
		
		// Both void returns null without error; a key or code that was given but found nothing
		// raises YFS10240 with both values.
		if(  ( YFCUtils.isVoid(scacAndServiceKey)  && YFCUtils.isVoid(scacAndService))  ||  obj != null )
		{
			return  obj; // can be null in case of filter template
		}
		else
		{
			YFCException ex = new YFCException("YFS10240");
			ex.setAttribute("ScacAndService", scacAndService);
			ex.setAttribute("ScacAndServiceKey", scacAndServiceKey);
			throw ex;
		}
		
	}	
	/*--------------------------------
	 * Function Name : setSCACAndService
	 *
	 * Description : 
	 *
	 * This function looks up the scacAndService record and sets the SCAC and
	 * CarrierServiceCode on the element.
	 *--------------------------------*/
	public static void setSCACAndService(YFSContext oEnv, YFCElement root)
	{
		// Reads the pair code and key from the element and writes back the SCAC and
		// CarrierServiceCode attributes of the records they point to.
		String scacAndService = root.getAttribute("ScacAndService");
		String scacAndServiceKey  = root.getAttribute("ScacAndServiceKey") ;

		// Any YFS10240 from an unknown code or key propagates to the caller.
		YFS_SCAC_And_Service obj = getSCACandService(oEnv,scacAndService,scacAndServiceKey);//Fetching the SCACAndServiceObject
		
		if(obj != null)
		{
			// Each of the two attributes is set only when its key is non-null and its record
			// exists, so one can be set without the other.
			String scacKey = obj.getScac_Key();
			if(scacKey != null )
			{
				YFS_SCAC oScac = YFS_SCACDBHome.getInstance().selectWithPK(oEnv, scacKey );
				if( oScac != null )
				{
					root.setAttribute("SCAC", oScac.getScac());
				}
			}
			
			String serviceKey = obj.getCarrier_Service_Key();
			if(serviceKey != null)
			{
				YFS_Carrier_Service oService = YFS_Carrier_ServiceDBHome.getInstance().selectWithPK(oEnv, serviceKey);
				if( oService != null )
				{
					root.setAttribute("CarrierServiceCode", oService.getCarrier_Service_Code());
				}
			}
		}
	}
	

	/**
	 * Primary-key read; a missing charge name raises YFS10376 with the key and the table code.
	 */
	public static YFS_Charge_Name getChargeName(YFSContext oEnv, String sKey) {

		YFS_Charge_Name oObj = null;
		oObj = YFS_Charge_NameDBHome.getInstance().selectWithPK(oEnv, sKey);
		if (oObj == null) {
			YFCException ex = new YFCException("YFS10376");
			ex.setAttribute("ChargeNameKey", sKey);
			ex.setAttribute("TableName", YFS_Charge_Name.getTableCode());
			throw ex;
		}
		return oObj;
	}
	 
	/**
	 * Generates a new Order No. using the next value from the Sequence and prefixing it with the letter Y
	 * @param oEnv The Environment context
	 * @return The new generated order number
	 */
	public static String getOrderNo(YFSContext oEnv) {
		String sOrderNo = "";
		
		// Next SEQ_YFS_ORDER_NO value prefixed with "Y", e.g. 1234 becomes "Y1234".
		long lOrderNo = oEnv.getNextDBSeqNo("SEQ_YFS_ORDER_NO");
		sOrderNo = "Y" + String.valueOf(lOrderNo); 
				
		return sOrderNo;
	}
        /*
         * Resets SCAC and CarrierServiceCode to blank when ScacAndService or
         * ScacAndServiceKey is present but empty and neither SCAC nor
         * CarrierServiceCode is given.
         */
	public static void resetSCACAndServiceIfRequired(YFCElement root){
	// Example: ScacAndService="" with no SCAC or CarrierServiceCode attribute ends with both set
	// to blank; if SCAC is present the element is left as is.
	String scacAndService = root.getAttribute("ScacAndService");
	String scacAndServiceKey = root.getAttribute("ScacAndServiceKey");
	
	//If one of them is set
	if((root.hasAttribute("ScacAndService") || root.hasAttribute("ScacAndServiceKey") ) 
			&& !root.hasAttribute("SCAC") && !root.hasAttribute("CarrierServiceCode")){
		//If both are empty
		if(YFCUtils.isVoid(scacAndService) && YFCUtils.isVoid(scacAndServiceKey)){
			//Just ensure that you clear them out
			root.setAttribute("SCAC","");
			root.setAttribute("CarrierServiceCode","");
		}
	}
	}

	/**
	 * Determines if the order can be processed and the Expiration Date can be computed
	 *
	 * @param oOrder
	 * @return
	 */
	private static boolean isExpirationDateProcessingAllowed(YFS_Order_Header oOrder){
		/*
		 * Expiration date processing is allowed only while no order line
		 * has a status of 1500 or beyond.
		 */
		boolean isExpirationDateProcessingAllowed = true;
		// Scans each line's status collection; a status that compares at or above "1500" as a
		// string blocks expiration date processing.
		List<YFS_Order_Line> orderLineList = oOrder.getOrderLineList();
		
		Iterator<YFS_Order_Line> i = orderLineList.iterator();
		while (i.hasNext()) {
			YFS_Order_Line oLine = i.next();
			Iterator<YCPStatusBase> oIter = oLine.getStatusCollection().iterator();
			while (oIter.hasNext()) {
				YCPStatusBase oStatusBase = oIter.next();
				String status = oStatusBase.getStatus();
				if (!YFCCommon.isVoid(status) && 
					YFCCommon.compareStrings(status, "1500") >= 0) {
					// E.g. "1100" leaves processing allowed, while "1500" or "3700.01" blocks it;
					// void statuses are ignored.
					isExpirationDateProcessingAllowed = false;
					// Leaves only the current line's status loop; the outer loop keeps going, but
					// the result cannot turn back to true.
					break;
				}
			}
		}
		return isExpirationDateProcessingAllowed;
	}

	/**
	 * Determines if the expiration date needs to be computed
	 *
	 * @param oEnv
	 * @param sIsDateOverridden
	 * @param enterpriseCode
	 * @param documentType
	 * @return
	 */
	public static boolean needsExpirationDateComputing(YFSContext oEnv, String sIsDateOverridden, String enterpriseCode, String documentType, YFS_Order_Header oOrder) {

		// True only when no line has reached status 1500, the date is not overridden, and the
		// RECOMPUTE_EXPIRATION_DATE rule is "Y".
		boolean needsExpirationDateComputing = false;

		if(!isExpirationDateProcessingAllowed(oOrder)){
			return needsExpirationDateComputing;
		}
		// Only an exact "Y" counts as overridden; null or any other value is treated as "N".
		String sIsExpirationDateOverridden = "N";
		if (YFCObject.equals(sIsDateOverridden, "Y"))
			sIsExpirationDateOverridden = "Y";
		
		String sRecomputeExpirationDate = "N";
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", enterpriseCode);
		oDataBuf.append("DocumentType", documentType);
		// A failing rule lookup is treated as "N", so no recompute is requested.
		try {
			sRecomputeExpirationDate = YFSRuleManager.getSystemRules(oEnv, oDataBuf, null, "RECOMPUTE_EXPIRATION_DATE");
		} catch (YFCException ex) {
			sRecomputeExpirationDate = "N";
		}

		if (YFCUtils.equals(sIsExpirationDateOverridden, "N") &&
			YFCUtils.equals(sRecomputeExpirationDate, "Y")){
			needsExpirationDateComputing = true;
		}

		return needsExpirationDateComputing;
	}

	/**
	 * Computes and sets the Expiration Date if needs be.
	 * @param oEnv
	 * @param root
	 * @param oOrder
	 */
	public static void setExpirationDate(YFSContext oEnv, YFCElement root, YFCElement template, YFS_Order_Header oOrder){
		String sIsExpirationDateOverridden = oOrder.getIs_Expiration_Date_Overridden();
		String enterpriseCode = oOrder.getEnterprise_Key();
		String documentType = oOrder.getDocument_Type();

		boolean showExpirationDate = false;
		boolean showIsExpirationDateComputed = false;

		// The template decides which of the two attributes are written; with a null template
		// nothing is set on root.
		if (template != null && template.hasAttribute("ExpirationDate"))
			showExpirationDate = true;

		if (template != null && template.hasAttribute("IsExpirationDateComputed"))
			showIsExpirationDateComputed = true;

		// The date is computed when the rules call for it, or when the order has no expiration
		// date yet, even if the rules say no.
		if (needsExpirationDateComputing(oEnv, sIsExpirationDateOverridden, enterpriseCode, documentType, oOrder) ||
			YFCObject.isVoid(oOrder.getExpiration_Date())) {
			if (showExpirationDate)
				root.setAttribute("ExpirationDate", computeExpirationDate(oEnv, enterpriseCode, documentType));

			if (showIsExpirationDateComputed)
				root.setAttribute("IsExpirationDateComputed", "Y");
		}
		else {
			if (showIsExpirationDateComputed)
				root.setAttribute("IsExpirationDateComputed", "N");
		}

	}

	/**
	 * Computes the Expiration Date for the Enterprise and Document Type
	 *
	 * @param oEnv
	 * @param enterpriseCode
	 * @param documentType
	 */
	public static YTimestamp computeExpirationDate(YFSContext oEnv, String enterpriseCode, String documentType){
		// Starts from the database date; without an EXPIRATION_PERIOD rule value this date is
		// returned unchanged.
		YTimestamp yExpirationDate =  oEnv.getDBDate();
		StringHolder sExpirationPeriod = new StringHolder();
		// compute expiration date only if "EXPIRATION_PERIOD" param is not blank in rules.
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", enterpriseCode);
		oDataBuf.append("DocumentType", documentType);
		// Any rule lookup failure is ignored and leaves the period empty.
		try{
			YFSRuleManager.getSystemRules(oEnv, oDataBuf, null, "EXPIRATION_PERIOD", sExpirationPeriod);
		}
		catch(YFCException ex){}
		if(!YFCUtils.isVoid(sExpirationPeriod.value)){
			double dExpirationPeriod = YFCUtils.doublefromString(sExpirationPeriod.value);
			// The period is read in days and turned into seconds, e.g. 1.5 days gives 129600
			// seconds.
			double dExpirationPeriodInSeconds = dExpirationPeriod * 24 * 60 * 60;
			// The cast drops fractions of a second; a period above about 24855 days exceeds
			// Integer.MAX_VALUE seconds and is clamped to it by the cast.
			int iExpirationPeriodInSeconds = (int)dExpirationPeriodInSeconds;
			
			yExpirationDate = YTimestamp.newTimestamp(yExpirationDate, iExpirationPeriodInSeconds);
		}
		return yExpirationDate;
	}
	
	/*
	 * This function extracts the values stored in the DerivedFrom node of the
	 * input element and builds a "where clause" selecting the records derived
	 * from the order headers matching those attributes. The attributes of
	 * DerivedFrom are compared with the fields of the YFS_ORDER_HEADER (or
	 * YFS_ORDER_HEADER_H) table.
	 */
	public static PLTQueryBuilder getDerivedFromWhereClause(
			YFSContext oEnv, YFCElement orderLineNode,
			boolean bReadFromHistory) {

		// An empty builder is returned when there is no line element, no DerivedFrom child, or no
		// usable condition, so callers can append the result without checks.
		if (orderLineNode == null) {
			return new PLTQueryBuilder(false);
		}

		YFCElement eDerived =
			orderLineNode
					.getChildElement(
							"DerivedFrom");
		
		if (eDerived == null) {
			return new PLTQueryBuilder(false);
		}

		// The DerivedFrom attributes are turned into conditions on the history or live order
		// header table, depending on bReadFromHistory.
		PLTQueryBuilder sWhere = null;
		if (bReadFromHistory) {
			sWhere =
			 YFS_Order_Header_HDBHome
						.getInstance()
						.getWhereClausePS(
								eDerived);
		}
		else {
			sWhere =
			 YFS_Order_HeaderDBHome
						.getInstance()
						.getWhereClausePS(
								eDerived);
		}

		// A DerivedFrom element whose attributes give no readable condition adds nothing to the
		// query.
		if (YFCUtils.isVoid(sWhere
				.getReadableWhereClause()) == true) {
			return new PLTQueryBuilder(false);
		}

		// append default where clause
		sWhere.appendWhereByDefault();

		// The result starts with AND so it can be appended to an existing where clause; it limits
		// DERIVED_FROM_ORDER_HEADER_KEY to headers matching the DerivedFrom attributes.
		PLTQueryBuilder sFinalWhere =
			new PLTQueryBuilder(false);
		
		if (bReadFromHistory) {
			sFinalWhere
					.append(
							" AND  DERIVED_FROM_ORDER_HEADER_KEY IN (select ORDER_HEADER_KEY from YFS_ORDER_HEADER_H YFS_ORDER_HEADER_H ");
		}
		else {
			sFinalWhere
					.append(
							" AND  DERIVED_FROM_ORDER_HEADER_KEY IN (select ORDER_HEADER_KEY from YFS_ORDER_HEADER YFS_ORDER_HEADER ");
		}
		// The header conditions are placed inside the subquery, closed by the parenthesis that
		// follows.
		sFinalWhere.appendQueryBuilder(sWhere);
		sFinalWhere.append(")");

		cat.debug(
						"Derived:" + sFinalWhere.getReadableWhereClause());

		return sFinalWhere;
	}
	
	/* Function: getPartialStatus
	 * PURPOSE: Returns the partial status text for the given status
	 * description, using the "Partial_Status" message in the locale of the
	 * hub organization, or "Partially {0}" if no such message is defined.
	 */
	public static String getPartialStatus(YFSContext oEnv, StringHolder sMaxStatusDesc)
	{
		// Stays null when no hub organization exists, in which case the message is looked up with
		// a null locale.
		YFCLocale locale = null;
		
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("IS_HUB_ORGANIZATION", "=", "Y");
	
		// Reads the organization flagged as hub to get its locale.
		YFS_Organization oOrganization = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, qry);
		if (oOrganization != null)
		{
			locale = YFCLocale.getYFCLocale(oOrganization.getLocale_Code());	
		}
		String sTempString = YFSSystem.getString(locale, "Partial_Status");
		// When the lookup returns the key itself no message is defined, and the default pattern is
		// used.
		if (YFCCommon.equals(sTempString, "Partial_Status")) 
		{
			sTempString = "Partially {0}";
		}
		
		// The status description fills {0}, e.g. "Shipped" gives "Partially Shipped" with the
		// default pattern.
		return MessageFormat.format(sTempString, new String[] { sMaxStatusDesc.value});
	}
	
	/*
	 * function getExtnTemplate
	 * Purpose: returns a YFCElement named by the passed string with an empty
	 * Extn child element.
	 */
	public static YFCElement getExtnTemplate(String sElementName)
	{
		// A new document is created per call; the returned element is its root, named by the
		// argument.
		YFCDocument outDoc = YFCDocument.createDocument(sElementName);
		YFCElement retElement = outDoc.getDocumentElement();

		retElement.setAttribute("Junk1", "");
		// The template root carries an empty Extn child element.
		retElement.createChild("Extn");

		return retElement;
	}
	
	/*
	 * function formatVersionTag
	 * Purpose: Function to add the version tag into DB Buf
	 * so that we can create one attribute in Table. 
	 * Return:
	 * 	YFCDataBuf out is appended with the VersionTag field
	 */
	public static void formatVersionTag(YFSContext env, List orderTagList, YFCDataBuf bufOrderHeader) 
	{
		// Only the first tag of type "Y.VERSION" is used; its tag ID is appended as VersionTag and
		// the loop stops, so a later version tag is ignored.
		for (Iterator itr = orderTagList.iterator(); itr.hasNext();) {
			YFS_Order_Tag orderTag = (YFS_Order_Tag) itr.next();
			if (YFCCommon.equals(orderTag.getTag_Type(),
					"Y.VERSION")) {
				bufOrderHeader.append("VersionTag", orderTag
						.getTag_Id());
				break;
			}			
		}
	}
	/**
	 * Returns the next SEQ_YFS_OPPORTUNITY_ID value as a decimal string, with no prefix.
	 */
	public static String getOpportunityID(YFSContext oEnv) {
		long lOppID = oEnv.getNextDBSeqNo("SEQ_YFS_OPPORTUNITY_ID");
		return String.valueOf(lOppID);
	}
}
