package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeSplitLineUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Implements Comparator, but the shown code never calls compare on it.
 */
public class YFSManageOrderCancellations
	implements
		OMPLiterals,
		YFSAPILiterals,
		YFSConsts,
		YFSErrors,
		YFSTransactionEvents,
		YFSStatusDefns,
		Comparator,
		OMPConstants {
	private static YFCLogCategory cat = YFCLogCategory
												.instance(YFSManageOrderCancellations.class);
	/**
	 * Maps a from-line's Order_Line_Key to the list of new lines split from it. It lives as long
	 * as this instance, so later splits of the same from-line reuse those lines.
	 */
	Map colNewLinesMap = new HashMap();

	/**
	 * Calls the before split line user exit and applies its overrides to the new base lines.
	 * @param oEnv
	 * @param oOrder
	 * @param oEntryLine
	 * @param baseLines
	 * @throws YFCException
	 */
	public static void callBeforeSplitLineUserExit(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oEntryLine,
	    Collection baseLines) {
		// The user exit runs only when one is registered and there is at least one base line.
		// applyChangesToNewBaseLines runs in every case, so new base lines always end with zero
		// ordered quantity.
		try {
            oEnv.setUEParam("DocumentType", oOrder
                        .getDocument_Type());
            oEnv.setUEParam("EnterpriseCode", oOrder
                        .getEnterprise_Key());

            YFSBeforeSplitLineUE ue = (YFSBeforeSplitLineUE) oEnv
                        .getUserExit("yfs.ue.beforeSplitLine.class");

            YFCDocument outDoc = null;
			if(ue != null && baseLines.size() > 0){
                YFCDocument inDoc = getBeforeSplitLineInput(oEnv,oOrder,oEntryLine, baseLines);

                Document oDoc = ue.beforeSplitLine(oEnv.getEnvironment(),inDoc.getDocument());
                if(oDoc != null){
                    outDoc = YFCDocument.getDocumentFor(oDoc);
                }
            }
            applyChangesToNewBaseLines(oEnv,oOrder,oEntryLine, baseLines,outDoc);

		} catch (YFSUserExitException e) {
            // A user exit failure is rethrown unchecked, tagged with the exit name so the failing
            // exit can be identified.
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.beforeSplitLine.class");
            throw ex;
		}
	}

	/**
	 * Builds the user exit input: the order, the entry line inside it, and one SplitLine element
	 * per base line under SplitLines. Throws YFS10430 when no user exit template is configured.
	 */
	private static YFCDocument getBeforeSplitLineInput(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oEntryLine,
	    Collection baseLines) {
        YFCDocument oInTemplateXML = YCPTemplateManager.getInstance()
                .getUserExitTemplate(oEnv, "yfs.ue.beforeSplitLine.class");

        if(oInTemplateXML==null){
            YFCException ex = new YFCException("YFS10430");
            ex.setAttribute("UserExitName", "yfs.ue.beforeSplitLine.class");
            throw ex;

        }
		YFCElement eOrderTemplateElem = oInTemplateXML.getDocumentElement();
		YFCElement eLineTemplateElem = null;
		YFCElement eSplitLineTemplateElem = null;
		
		// Extract the OrderLine/SplitLine template elements to be used when getting the split line XMLs
		if(eOrderTemplateElem!=null){
				eLineTemplateElem = eOrderTemplateElem.getChildElement("OrderLine");
				if(eLineTemplateElem!=null){
						YFCElement eSplitLines = eLineTemplateElem.getChildElement("SplitLines");
						if(eSplitLines!=null){
								eSplitLineTemplateElem = eSplitLines.getChildElement("SplitLine");
								// The nested SplitLines template is removed from the line
								// template, so the line is rendered without it. Split lines are
								// appended explicitly below with their own template.
								eLineTemplateElem.removeChild(eSplitLines);
						}
						// The OrderLine template is removed from the order template for the same
						// reason. The order element is rendered from header attributes, and the
						// entry line is appended by hand.
						eOrderTemplateElem.removeChild(eLineTemplateElem);
				}
		}

        YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement eOrder = oOrder.getXML(outDoc, eOrderTemplateElem);
		YFCElement eLine = oEntryLine.getXML(outDoc, eLineTemplateElem);
		eOrder.appendChild(eLine);
		YFCElement eSplitLines = eLine.createChild("SplitLines");
		YFS_Order_Line oNewLine = null;
		for(Iterator i = baseLines.iterator(); i.hasNext();){
			oNewLine =(YFS_Order_Line) i.next();
            YFCElement eSplitLine = oNewLine.getXML(outDoc,eSplitLineTemplateElem,"SplitLine");
			// ToStatus is an ad hoc attribute on the line object, so it is copied onto the element
			// explicitly.
			eSplitLine.setAttribute("ToStatus", (String) oNewLine.getAttribute("ToStatus"));
			eSplitLines.appendChild(eSplitLine);

		}

        outDoc.appendChild(eOrder);
        return outDoc;
	}
	/**
	 * Matches each SplitLine element returned by the user exit to a base line, either by
	 * OrderLineKey or by PrimeLineNo plus SubLineNo, and reads the element into that line. A null
	 * document, or no matching element, leaves the line unchanged apart from the quantity reset.
	 */
	private static void applyChangesToNewBaseLines(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oEntryLine,
	    Collection baseLines,
        YFCDocument oUEOutDoc) {

		YFS_Order_Line oNewLine = null;
        YFCNodeList nlSplitLine = null;

        if(oUEOutDoc != null){
            YFCElement eSplitLines = oUEOutDoc.getDocumentElement();
            if(eSplitLines != null){
                // getElementsByTagName finds SplitLine elements at any depth under the root, not
                // only direct children.
                nlSplitLine = eSplitLines.getElementsByTagName("SplitLine");
            }
        }

		// Each base line's ordered quantity is reset to zero after the override is applied, so a
		// quantity from the user exit never survives. Quantities are added later from the ratio.
		for (Iterator oIter = baseLines.iterator(); oIter.hasNext();) {
            oNewLine = (YFS_Order_Line) oIter.next();
            if(nlSplitLine != null){
                for(int i=0; i < nlSplitLine.getLength(); i++){
                    YFCElement eSplitLine = (YFCElement) nlSplitLine.item(i);
                    String sLineKey = eSplitLine.getAttribute("OrderLineKey");
                    long lPrimeLineNo = eSplitLine.getLongAttribute("PrimeLineNo");
                    long lSubLineNo = eSplitLine.getLongAttribute("SubLineNo");

                    if(YFCCommon.equals(oNewLine.getOrder_Line_Key(),sLineKey) ||
                        (lPrimeLineNo == oNewLine.getPrime_Line_No() && lSubLineNo == oNewLine.getSub_Line_No())){
                        // line identified, apply changes from the split line element:
                        // check for old element and then set the toStatus from the old elem
                        YFCElement oldSplitElem = oNewLine.getOverrideSplitElement();
                        // An earlier override's ToStatus takes precedence over the one the user
                        // exit returned.
                        if(oldSplitElem != null)
                            eSplitLine.setAttribute("ToStatus", oldSplitElem.getAttribute("ToStatus"));

                        oNewLine.readXML(eSplitLine);

                        // set the override split elem
                        oNewLine.setOverrideSplitElement(eSplitLine);
                    }
                }
            }
			// Let's reset the Quantity on the new line to zero.
            oNewLine.setOrdered_Qty(0.0);
		}
	}
	/**
	 * A void Item, ProductClass or UnitOfMeasure in the override means "unchanged". Only a
	 * non-void value that differs counts as a substitution. For example, ItemID "" with UOM "CASE"
	 * against a line in "EACH" is a substitution. No Item child means no substitution.
	 */
	private boolean isItemSusbstituted(
		YFS_Order_Line oBaseNewLine,
		YFCElement eOverride) {

		String item1 = oBaseNewLine.getItem_Id();
		String pc1 = oBaseNewLine.getProduct_Class();
		String uom1 = oBaseNewLine.getUom();

		YFCElement eItem = eOverride.getChildElement("Item");
		if (eItem == null)
			return false;
		String item2 = eItem.getAttribute("ItemID");
		String pc2 = eItem.getAttribute("ProductClass");
		String uom2 = eItem.getAttribute("UnitOfMeasure");

		if (cat.isDebugEnabled()) {
            cat.debug("*******Item1/Item2:" + item1 + "/" + item2);
            cat.debug("*******pc1/pc2:" + pc1 + "/" + pc2);
            cat.debug("*******uom1/uom2:" + uom1 + "/" + uom2);
		}

		if (!YFCUtils.equals(item1, item2) && !YFCUtils.isVoid(item2)
			|| !YFCUtils.equals(pc1, pc2) && !YFCUtils.isVoid(pc2)
			|| !YFCUtils.equals(uom1, uom2) && !YFCUtils.isVoid(uom2)) {
            cat.debug("******** ITEM SUBSTITUTED**********");
			return true;
		}
        cat.debug("******** ITEM NOT SUBSTITUTES**********");
		return false;
	}
	/**
	 * Strict comparison: any difference in item, product class or UOM counts, with no allowance
	 * for void values.
	 */
	private boolean isItemSusbstituted(
		YFS_Order_Line oLine1,
	    YFS_Order_Line oLine2) {
		String item1 = oLine1.getItem_Id();
		String pc1 = oLine1.getProduct_Class();
		String uom1 = oLine1.getUom();

		String item2 = oLine2.getItem_Id();
		String pc2 = oLine2.getProduct_Class();
		String uom2 = oLine2.getUom();

		if (!YFCUtils.equals(item1, item2)
			|| !YFCUtils.equals(pc1, pc2)
			|| !YFCUtils.equals(uom1, uom2)) {
			return true;
		}
		return false;
	}
	private void appendToNewLineMap(
	    String sFromLineKey,
	    YFS_Order_Line oNewLine) {
        Collection colNewLines = (List) colNewLinesMap.get(sFromLineKey);
		if (colNewLines == null)
			colNewLines = new ArrayList();

		colNewLines.add(oNewLine);
		colNewLinesMap.put(sFromLineKey, colNewLines);

		if (cat.isDebugEnabled()) {
   		    Collection newLineList = (Collection) colNewLinesMap.get(sFromLineKey);

		    for(Iterator i = newLineList.iterator(); i.hasNext();){
		        YFS_Order_Line temp = (YFS_Order_Line) i.next();
                cat.debug("@@@@@@@@@@@@@@@@@@@@@ NEW LINE KEY:" + temp.getOrder_Line_Key());
		    }
		}
	}
	/**
	 * New lines are built only the first time a from-line key is seen. Each later call reuses them
	 * and adds more quantity and another schedule.
	 */
	private Collection addNewOrderLine(
		YFSContext oEnv,
		YFS_Order_Line oFromSplitLine,
		YFS_Order_Line_Schedule oSuggestedSchedule,
		double dFromQty,
	    Collection baseLines) {

        Collection newLineList = null;

		// if line already added, then use existing else add a new line and set qty
		if (colNewLinesMap.get(oFromSplitLine.getOrder_Line_Key()) != null) {
			if (cat.isDebugEnabled()) {
                cat.debug(">>>>>>>>>>>>> LINE ALREADY ADDED>>>>>>>>>>>>>>>>>:"
							+ oFromSplitLine.getOrder_Line_Key());
			}
			newLineList = (Collection) colNewLinesMap.get(oFromSplitLine.getOrder_Line_Key());
		} else {
            // Build the new lines from the base lines
            newLineList = getNewLineList(oEnv, oFromSplitLine.getOrder(), oFromSplitLine, baseLines);
		}

        // set schedule list on for each new line
		// and increase the quantity for all the new lines
        setSchedulesAndQtyOnNewLines(oEnv, newLineList, oSuggestedSchedule, oFromSplitLine,dFromQty);

		return newLineList;
	}

	/**
	 * Each new line receives removed quantity × its ratio. For example, 10 removed at ratio 0.25
	 * adds 2.5. A missing ratio counts as 0, and the line still gets a schedule with zero change
	 * in quantity.
	 */
	private void setSchedulesAndQtyOnNewLines(
		YFSContext oEnv,
	    Collection newLineList,
		YFS_Order_Line_Schedule oSuggestedSchedule,
		YFS_Order_Line oFromLine,
		double dRemovedQty) {
		// set schedule list on for each new line
		// and increase the quantity for all the new lines
        YFS_Order_Line oNewLine;
		for (Iterator i = newLineList.iterator(); i.hasNext();) {
			oNewLine = (YFS_Order_Line) i.next();
			oNewLine.setPropagation_To_Parent_Required("N");
			
			
			Double temp = (Double) oNewLine.getAttribute("ratio");
			double dRatio = 0.0;
			if (temp != null) {
				dRatio = temp.doubleValue();
			}
			double dAddQty = dRemovedQty * dRatio;
			oNewLine.setOrdered_Qty(oNewLine.getOrdered_Qty() + dAddQty);

			List colSchedules = oNewLine.getBuiltScheduleList();
            YFS_Order_Line_Schedule oNewSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);

			// Tag, lot, revision and batch values carry over only when the item is unchanged and
			// the order is not in SplitLine45 mode.
			if (!isItemSusbstituted(oNewLine, oFromLine) && !oNewLine.getOrder().getSplitLine45Mode()) {
				// while splitting, if item is not substituted, we need to retain LOT#/Revision#/Batch#
				copyTagAttrToNewSchedule(oEnv, oFromLine, oSuggestedSchedule, oNewSchedule);
			}

			oNewSchedule.setSchedule_No(0L);
			oNewSchedule.setOrder_Header_Key(oNewLine.getOrder_Header_Key());
			oNewSchedule.setOrder_Line_Key(oNewLine.getOrder_Line_Key());
			oNewSchedule.setOrder_Release_Key(oSuggestedSchedule.getOrder_Release_Key());
			oNewSchedule.setChange_In_Quantity(dAddQty);
			// The chained-to line is looked up by the base line key that getNewLineList stored on
			// the new line.
			oNewSchedule.setChained_To_Order_Line_Key(oSuggestedSchedule.getChainedToLineKey((String) oNewLine.getAttribute("BaseLineKey")));
			oNewSchedule.setAttribute("ToReleaseStatus", oSuggestedSchedule.getAttribute("ToReleaseStatus"));
				
			colSchedules.add(oNewSchedule);
			
			if (cat.isDebugEnabled()) {
                cat.debug("$$$$$$$$$$$$$$$$$$ NEW LINE KEY:" + oNewLine.getOrder_Line_Key()
						+ ":ADDING SCHEDULE:"
						+ oSuggestedSchedule.getTag_Number()
						+ ":ReleaseKey:"
						+ oSuggestedSchedule.getOrder_Release_Key() + ":Qty:" + dAddQty);
			}
			
			if (!YFCUtils.isVoid(oNewLine.getDerived_From_Order_Line_Key())){
				//For a derived line, the Derived From Order Update must not be suppressed
				oNewLine.getOrder().setAttribute("SuppressDerivedFromOrderUpdate", "N");
			}
		}
	}
	/**
	 * Copies tag, lot, revision and batch from the suggested schedule. Extended attributes are
	 * copied only when the item's tag attribute holds "02" and the schedule defines the same
	 * attribute.
	 */
	private void copyTagAttrToNewSchedule(
		YFSContext oEnv,
		YFS_Order_Line oFromLine,
		YFS_Order_Line_Schedule oSuggestedSchedule,
		YFS_Order_Line_Schedule oNewSchedule) {
		oNewSchedule.setTag_Number(oSuggestedSchedule.getTag_Number());
		oNewSchedule.setLot_Number(oSuggestedSchedule.getLot_Number());
		oNewSchedule.setRevision_No(oSuggestedSchedule.getRevision_No());
		oNewSchedule.setBatch_No(oSuggestedSchedule.getBatch_No());
		//Propagate the extended tag attributes whose item tag value is "02"
		YFS_Item oItem = oFromLine.getItemDetails(false);
		if (oItem != null)
		{			
			YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
			if (oItemTag!= null)
			{
	            Set colItemTagExtnAttrNames = YFS_Item_Tag
							.getXMLExtendedAttributeNames();
	            Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule
							.getXMLExtendedAttributeNames();
				if (colItemTagExtnAttrNames != null
					&& colItemTagExtnAttrNames.size() > 0 && colScheduleExtnAttrNames != null && colScheduleExtnAttrNames.size() > 0)
				{			
					for(Iterator i = colItemTagExtnAttrNames.iterator();i.hasNext();)
					{
	                    String sName = (String)i.next();
	                    String sExtnName = "Extn_" + sName;
	                    String sValue = (String) oItemTag.getAttrForXMLName(sExtnName);
						if (YFCCommon.equals(sValue, "02")&& colScheduleExtnAttrNames.contains(sName))
						{						
	                       oNewSchedule.setAttrForXMLName(sExtnName, oSuggestedSchedule.getAttrForXMLName(sExtnName));
						}
					}
				}
			}
		}
	}	
	/**
	 * Returns only the first SplitLine element, or null when there is none. Throws YFS10449 when
	 * that element has no OrderedQty.
	 */
	private YFCElement getOverrideInputXML(YFS_Order_Line oFromLine) {
		YFCElement eSplitLine = oFromLine.getSplitLineElement();
		if (eSplitLine == null) {
			return null;
		}
		YFCNodeList eSplitList = eSplitLine.getElementsByTagName("SplitLine");
		for (int j = 0; j < eSplitList.getLength(); j++) {
			YFCElement eSplit = (YFCElement)eSplitList.item(j);
			String sOrderedQty = eSplit.getAttribute("OrderedQty");
			if (YFCUtils.isVoid(sOrderedQty)) {
				YFCException ex = new YFCException("YFS10449");
				ex.setAttribute("OrderHeaderKey",oFromLine.getOrder_Header_Key());
				ex.setAttribute("OrderLineKey",oFromLine.getOrder_Line_Key());
				throw ex;
			}
			return eSplit;
		}
		return null;
	}
	/**
	 * Creates one new line per non-null base line. Each is built from the from-line and its
	 * override element; the base line supplies only BaseLineKey and ratio. The from-line is marked
	 * as potentially modified even when no lines are created.
	 */
	private Collection getNewLineList(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oFromSplitLine,
	    Collection baseLines) {

        //create a new line for each base line
        YFS_Order_Line oNewLine = null;
        YFS_Order_Line oBaseNewLine = null;
        Collection colNewLines = new ArrayList();

        for(Iterator i = baseLines.iterator(); i.hasNext();){
            oBaseNewLine = (YFS_Order_Line) i.next();
            if(oBaseNewLine != null){
                oNewLine = getBaseNewLine(oEnv, oOrder, oFromSplitLine,oFromSplitLine.getOverrideSplitElement(),"N");
                oNewLine.getOrderLineKeyGenerateIfReq();
                oNewLine.setAttribute("BaseLineKey",
                    oBaseNewLine.getOrder_Line_Key());

                // quantity is reset to 0 in the new line
                oNewLine.setSplit_Qty(0.0);
                oNewLine.setOrdered_Qty(0.0);
                oNewLine.setLine_Total(0.0);

                oNewLine.setOrig_Order_Line_Key(oFromSplitLine.getOrder_Line_Key());
                // The from-line's sequence number is set first, because getLineSeqNo appends a
                // suffix to it.
                oNewLine.setLine_Seq_No(oFromSplitLine.getLine_Seq_No());
                String sSeqNo = getLineSeqNo(oEnv, oNewLine);
                oNewLine.setLine_Seq_No(sSeqNo);
                oNewLine.setChained_From_Order_Line_Key(oFromSplitLine.getChained_From_Order_Line_Key());
                // The chained-from line key is kept, but the chained-from header key is cleared.
                oNewLine.setChained_From_Order_Header_Key(null);

                if (cat.isDebugEnabled())
                    cat.debug("%%%%%%%%%%%%%%%% ORDERED QTY%%%%%%%%%%%%%%%%" + oNewLine.getOrdered_Qty());

                // The sub line number comes from the SEQ_YFS_SUB_LINE_NO database sequence, scoped
                // by enterprise code.
                oNewLine.setSub_Line_No(YSCMultiColonyHelper.getNextDBSeqNo(oEnv, "SEQ_YFS_SUB_LINE_NO", 5, oOrder.getEnterprise_Code()));
                oNewLine.setAction("CREATE");

                // carry the ratio over from the base line
                Double temp = (Double) oBaseNewLine.getAttribute("ratio");
                double dRatio = 0.0;
                if (temp != null) {
                    dRatio = temp.doubleValue();
                    if (cat.isDebugEnabled())
                        cat.debug("||||||||||||||||| SETTING RATIO:"
                                                + dRatio);
                }
                oNewLine.setAttribute("ratio",
                                    oBaseNewLine.getAttribute("ratio"));

                appendToNewLineMap(oFromSplitLine.getOrder_Line_Key(), oNewLine);
                colNewLines.add(oNewLine);
            }
        }
        oOrder.addPotentiallyModifiedLine(oFromSplitLine);
		return colNewLines;
	}
	/**
	 * Returns the current sequence number plus "." plus the count of order lines sharing this
	 * line's Orig_Order_Line_Key. For example, "3" with two such lines gives "3.2". Returns null
	 * when Orig_Order_Line_Key is void.
	 */
	private String getLineSeqNo(YFSContext oEnv, YFS_Order_Line oLine) {
		String sLineSeqNo = null;
		YFS_Order_Line oOrderLine = null;
		cat.debug("***************** SETTING Line Seq No*****************");
		if (cat.isDebugEnabled()) {
            cat.debug("************ PrimeLineNo:" + oLine.getPrime_Line_No()
									+ ":Orig_Order_Line_Key:"
									+ oLine.getOrig_Order_Line_Key());
		}
		if (!YFCUtils.isVoid(oLine.getOrig_Order_Line_Key())) {
            List colLines = oLine.getOrder().getOrderLineList();
            int iCount = 0;
            for (Iterator i = colLines.iterator(); i.hasNext();) {
                oOrderLine = (YFS_Order_Line) i.next();
                if (YFCUtils.equals(oLine.getOrig_Order_Line_Key(),
										oOrderLine.getOrig_Order_Line_Key()))
					iCount++;
			}
			sLineSeqNo = oLine.getLine_Seq_No() + "." + iCount;

		}
		if (cat.isDebugEnabled()) {
            cat.debug("*************** RETURNING SEQ NO:" + sLineSeqNo);
		}
		return sLineSeqNo;
	}

	/**
	 * With PropagateForward "Y", the template comes from the chained-from order, read with
	 * NO_WAIT; otherwise it comes from the line's own order. Throws YFS10379 when
	 * ChainedOrderDefaultTemplate is missing.
	 */
	private YFCElement getPropagateTemplate(YFSContext oEnv, YFS_Order_Line oFromSplitLine) {
		YFS_Order_Header oOrder = null;
		if (YFCUtils.equals(
			(String) oFromSplitLine.getAttribute("PropagateForward"),
			"Y")) {
			oOrder =
                YFSSuperOrderManager
					.getOrderHeader(
						oEnv,
						oFromSplitLine.getChained_From_Order_Header_Key(),
						null,
						null,
						"NO_WAIT",
						null);
		} else {
			oOrder = oFromSplitLine.getOrder();

		}

		YFCDocument template = oOrder.getDocumentTemplate("ChainedOrderDefaultTemplate");
		if (template == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute(
				"TemplateType",
				"ChainedOrderDefaultTemplate");
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		}
		YFCElement resultElement =
			template.getDocumentElement();

		return resultElement;
	}
	/**
	 * Folds the list pairwise through findBestMatch, starting from the first entry. A single entry
	 * is returned without comparison; a null or empty list gives null.
	 */
	private YFS_Order_Release_Status getBestMatch(
		YFS_Order_Line_Schedule oBaseSchedule,
	    List colStatus) {
		if (colStatus != null && colStatus.size() > 0) {
			YFS_Order_Release_Status oBestMatch =
				(YFS_Order_Release_Status) colStatus.get(0);
			YFS_Order_Release_Status oNextMatch = null;
			for (int i = 1; i < colStatus.size(); i++) {
				oNextMatch = (YFS_Order_Release_Status) colStatus.get(i);
				oBestMatch = findBestMatch(oBestMatch, oNextMatch, oBaseSchedule);
			}
			return oBestMatch;
		}
		return null;
	}

}
