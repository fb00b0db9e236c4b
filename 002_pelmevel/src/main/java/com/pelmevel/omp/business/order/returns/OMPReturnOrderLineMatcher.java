package com.pelmevel.omp.business.order.returns;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.omp.OMPOrderLineMatch;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class provides implementation of the OMPOrderLineMatch interface that
 * is used to determine if a particular order line (from the original order) qualifies
 * for being returned in a return order.
 */
public class OMPReturnOrderLineMatcher implements OMPOrderLineMatch {
	/** The line to be returned. */
	private YFS_Order_Line oReturnLine;
	/**
	 * Passed through to the returnable-quantity check, so it can change which lines count as still
	 * returnable.
	 */
	private boolean bConsiderTransactionDependencies = false;
	
	/**
	 * The constructor that creates an instance of this matcher.
	 * 
	 * @param oLine
	 *            The line to be returned
	 */
	public OMPReturnOrderLineMatcher(YFS_Order_Line oLine,boolean bConsiderTransactionDependencies) 
	{
		oReturnLine = null;
		this.bConsiderTransactionDependencies=bConsiderTransactionDependencies;
		oReturnLine = oLine;
	}

	/**
	 * This method returns the root element of the CopyCustomerInfoFromReturnOrder
	 * template of the given order. Throws if the template is missing or its root is not an Order element.
	 * 
	 * @return YFCElement The root element of the template.
	 */
	public static YFCElement getCustomerInfoTemplate(YFS_Order_Header oOrder) {
		YFCElement el = null;
		String sTemplateName = "CopyCustomerInfoFromReturnOrder";
			YFCDocument template = oOrder.getDocumentTemplate(sTemplateName);
			// A missing template or a missing root element raises YFS10379; a root that is not an
			// Order element raises YFS10013.
			if (template != null && (template.getDocumentElement()) != null) {
				el = template.getDocumentElement();
				// node type 1 is an element node
				if (el.getNodeType() != 1 ||
						!YFCUtils.equals(el.getNodeName(), "Order")) {
					YFCException ex = new YFCException("YFS10013");
					ex.setAttribute("TemplateType", sTemplateName);
					ex.setAttribute("DocumentType", oOrder.getDocument_Type());
					ex.setAttribute("Expected Root YFCNode", "Order");
					ex.setAttribute("Actually received YFCNode", el.getNodeName());
					throw ex;
				}
		} else {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateType", sTemplateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		}
		return el;
	}
	
	/**
	 * This method determines, based on some criteria, if a particular order
	 * line qualifies for being returned by this return order.
	 * 
	 * @param oLine
	 *            - The order line to be evaluated
	 * @return - true if the line from the original order qualifies to be
	 *         returned. false if the line from the original order does not
	 *         qualify to be returned
	 */
	
	public boolean matches(YFS_Order_Line oLine) {
		boolean bIsLineMatching = false;

		bIsLineMatching = YFCCommon.equals(oLine.getItem_Id(),
				oReturnLine.getItem_Id())
				&& YFCCommon.equals(oLine.getUom(), oReturnLine
						.getUom())
				&& YFCCommon.equals(oLine.getProduct_Class(),
						oReturnLine.getProduct_Class());

		if (!bIsLineMatching) {
			List<YFS_Order_Line_Schedule> listOrderLineScheds = oLine
					.getScheduleList();
			// Stops at the first schedule whose override item, UOM and product class all equal the
			// return line's values; if none does, the flag stays false.
			if (listOrderLineScheds.size() > 0) {
				Iterator iterator = listOrderLineScheds.iterator();
				do {
					if (!iterator.hasNext())
						break;
					YFS_Order_Line_Schedule oLineSchedule = (YFS_Order_Line_Schedule) iterator.next();
					bIsLineMatching = YFCCommon.equals(oLineSchedule
							.getOverride_Item_Id(), oReturnLine.getItem_Id())
							&& YFCCommon.equals(oLineSchedule
									.getOverride_UOM(), oReturnLine.getUom())
							&& YFCCommon.equals(oLineSchedule
									.getOverride_Product_Class(),
									oReturnLine.getProduct_Class());
				} while (!bIsLineMatching);
			}
		}
		if (bIsLineMatching) {
			// Throws instead of returning null when the template is missing or malformed, so the
			// null check below never fails.
			YFCElement templateElement = getCustomerInfoTemplate(oReturnLine.getOrder());
			
			if(templateElement != null) {
				YFCNodeList<YFCElement> nList = templateElement.getElementsByTagName("OrderLine");
				if(!YFCCommon.isVoid(nList) && (nList.getLength()>0) ) {				
					Iterator<YFCElement> nListIter = nList.iterator();
					// Only the first OrderLine element found is used as the comparison template.
					if(nListIter.hasNext()) {
						YFCElement orderLineTemplate = nListIter.next();
						bIsLineMatching = doLinesMatch(oLine, oReturnLine, orderLineTemplate);
					}
				}
			}
		}
		
		// The derived-from key check comes first, so a line already tied to this return line
		// matches even when its returnable quantity is zero.
		return bIsLineMatching
				&& (YFCCommon.equals(oReturnLine
						.getDerived_From_Order_Line_Key(), oLine
						.getOrder_Line_Key()) || YFCDoubleUtils
						.greaterThan(OMPReturnOrderUtils.getInstance()
								.getReturnableQuantity(
										(YFSContext)oLine.getDBContext(), 
										oLine,
										bConsiderTransactionDependencies,
										oReturnLine.getOrder()
												.getDocument_Type()), 0));
	}
	
	/**
	 * This method compares two order lines using the given YFCElement as the template. Every attribute of the
	 * template element (except ItemID, UnitOfMeasure and ProductClass) is compared on both lines; attributes of
	 * an Extn element are looked up with the Extn_ prefix. Child elements are compared recursively.
	 * 
	 * @param oLine  a YFS_Order_Line instance containing the data to be matched.
	 * @param oRetLine  a YFS_Order_Line instance containing the data to be matched.
	 * @param templateElem  the template element listing the attributes to compare.
	 * @return 
	 * 		True if all attributes mentioned in the template and its children match on the line and the retLine.
	 */
	public static boolean doLinesMatch(YFS_Order_Line oLine, YFS_Order_Line oRetLine, YFCElement templateElem) {
		// An element with no attributes compares nothing itself but still recurses into its
		// children; only a difference makes the result false.
		Map mAttr = templateElem.getAttributes();
		if (!YFCCommon.isVoid(mAttr) && !mAttr.isEmpty()) {
			Iterator itr = mAttr.keySet().iterator();
			while (itr.hasNext()) {
				String sAttrName = (String) itr.next();
				// These are not XML Attribs but node names
				if (YFCCommon.equals(sAttrName, "ItemID")
						|| YFCCommon.equals(sAttrName, "UnitOfMeasure")
						|| YFCCommon.equals(sAttrName, "ProductClass")) {
					continue;
				}
				// Attributes of an Extn element are stored on the line under an Extn_ prefix, so
				// the name is adjusted before the lookup.
				if (YFCCommon.equals(templateElem.getNodeName(), "Extn")) {
					sAttrName = "Extn_" + sAttrName;
				}
				if (!YFCCommon.equals(oLine.getAttrForXMLName(sAttrName), oRetLine.getAttrForXMLName(sAttrName))) {
					return false;
				}
			}
		}
		YFCIterable<YFCElement> children = templateElem.getChildren();
		if (!YFCCommon.isVoid(children)) {
			Iterator i = children;
			while (i.hasNext()) {
				YFCElement childElem = (YFCElement) i.next();
				if (!doLinesMatch(oLine, oRetLine, childElem)) {
					return false;
				}
			}
		}
		return true;
	}
}
