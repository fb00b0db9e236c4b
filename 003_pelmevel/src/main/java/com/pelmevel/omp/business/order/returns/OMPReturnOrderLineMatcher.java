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
 * Implementation of <code>OMPOrderLineMatch</code> used to find an order line
 * on the order that the return is created against.
 * A line matches when it (or one of its schedules) carries the return line's
 * item, unit of measure and product class, the attributes named in the
 * customer info template agree, and the return line is either derived from it
 * or it has returnable quantity.
 */
public class OMPReturnOrderLineMatcher implements OMPOrderLineMatch {
	/**
	 * Passed through to the returnable quantity lookup; it has no effect on the attribute
	 * comparison.
	 */
	private boolean bConsiderTransactionDependencies = true;
	
	
	/**
	 * The return order line for which a matching order line is searched.
	 */
	private YFS_Order_Line oReturnLine = null;
	

	/**
	 * Creates the matcher for a return order line.
	 *
	 * @param oLine	the line from the return order for which an order line
	 *	in the original order must be found.
	 * @param bConsiderTransactionDependencies	flag to determine whether transaction
	 *	dependencies are considered when determining the returnable quantity.
	 */
	public OMPReturnOrderLineMatcher(YFS_Order_Line oLine, 
			boolean bConsiderTransactionDependencies) {
		this.bConsiderTransactionDependencies = bConsiderTransactionDependencies;
		oReturnLine = oLine;
	}
	
	/**
	 * Gets the template with attribute values for order lines that can be
	 * used to match a return order line against the order. This will be used
	 * while matching order lines
	 * 
	 * @param oOrder  an object that represents an order from which to 
	 * generate the template document.
	 * @return root element of the template document
	 */
	public static YFCElement getCustomerInfoTemplate(YFS_Order_Header oOrder) {
		// The template is looked up by this fixed name on the order's document type, so each
		// document type needs its own.
		String sTemplateName = "CopyCustomerInfoFromReturnOrder";
		
		YFCDocument template = oOrder.getDocumentTemplate(sTemplateName);
		
		if (template==null || template.getDocumentElement()==null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateType", sTemplateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		}
		
		YFCElement root = template.getDocumentElement();
		// node type 1 is an element node
		if (root.getNodeType()!=1 || !YFCUtils.equals(root.getNodeName(), "Order")) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("TemplateType", sTemplateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			ex.setAttribute("Expected Root YFCNode", "Order");
			ex.setAttribute("Actually received YFCNode", root.getNodeName());
			throw ex;
		}
		return root;
		
	}
	
	/**
	 * Returns true if the order line matches the return order line and either
	 * the return line is derived from it or it has returnable quantity.
	 */
	public boolean matches(YFS_Order_Line oLine) {
		boolean bIsLineMatching = false;
		
		bIsLineMatching = YFCCommon.equals(oLine.getItem_Id(), oReturnLine.getItem_Id()) 
			&& YFCCommon.equals(oLine.getUom(), oReturnLine.getUom())
		  && YFCCommon.equals(oLine.getProduct_Class(), oReturnLine.getProduct_Class());
		
		if (!bIsLineMatching) {
			
			
			// Fallback when the line's own item, unit or product class differ: any one schedule
			// whose override item, UOM and product class all equal the return line's counts as a
			// match. An empty schedule list leaves the line unmatched.
			List<YFS_Order_Line_Schedule> listOrderLineScheds = oLine.getScheduleList();
			if (listOrderLineScheds.size() > 0) {
				YFS_Order_Line_Schedule oLineSchedule;			
				for (Iterator listIter = listOrderLineScheds.iterator();
							listIter.hasNext(); 
							)
				{
					oLineSchedule = (YFS_Order_Line_Schedule) listIter.next();
					bIsLineMatching = 
							YFCCommon.equals(oLineSchedule.getOverride_Item_Id(), oReturnLine.getItem_Id())
						&& YFCCommon.equals(oLineSchedule.getOverride_UOM(), oReturnLine.getUom()) 
						&& YFCCommon.equals(oLineSchedule.getOverride_Product_Class(),oReturnLine.getProduct_Class());
					if (bIsLineMatching) {
						break;
					} // end of if
					
				} // end of for
			} // end of if
		} // end of if
		
		if (bIsLineMatching) {	
			// The template is read for every candidate line that passes the item check, and an
			// absent or malformed template throws rather than matching; only the first OrderLine
			// element in it is used.
			YFCElement templateElement = getCustomerInfoTemplate(oReturnLine.getOrder());
			if (templateElement != null) {
				YFCNodeList<YFCElement> nList = templateElement.getElementsByTagName("OrderLine");
				if (!YFCCommon.isVoid(nList) && nList.getLength() > 0) {
					Iterator<YFCElement> nListIter = nList.iterator();
					if (nListIter.hasNext()) {
						YFCElement orderLineTemplate = nListIter.next();
						bIsLineMatching = doLinesMatch(oLine,oReturnLine,orderLineTemplate);
					}
				}
			}
		}
		
		// The template comparison can only narrow a match, never widen it. A line passing
		// attributes still needs either to be the exact line the return was derived from, or to
		// have returnable quantity above zero; the derived-from check comes first so the costly
		// quantity lookup is skipped for the source line.
		return (bIsLineMatching == true) 
					&& (YFCCommon.equals(oReturnLine.getDerived_From_Order_Line_Key(), oLine.getOrder_Line_Key())
							|| YFCDoubleUtils.greaterThan(OMPReturnOrderUtils.getInstance().getReturnableQuantity((YFSContext)oLine.getDBContext(), oLine, bConsiderTransactionDependencies, oReturnLine.getOrder().getDocument_Type()), 0.0));
	}
	
	/**
	 * Compares the two lines on every attribute named in the template element
	 * and its children, except item, unit of measure and product class.
	 *
	 * @param oLine
	 * @param oRetLine
	 * @param templateElem
	 *
	 * @return true if all compared attributes are equal
	 */
	public static boolean doLinesMatch(YFS_Order_Line oLine, YFS_Order_Line oRetLine, YFCElement templateElem) {
		// Attributes are compared as XML names on the two lines; a name neither line knows
		// compares equal only if both lookups give the same value.
		Map mAttr = templateElem.getAttributes();
		
		if (!YFCCommon.isVoid(mAttr) && !mAttr.isEmpty()) {
			Iterator itr = mAttr.keySet().iterator();
			while (itr.hasNext()) {
				String sAttrName = (String) itr.next();
				/* Ignore the following attributes for comparison*/ 
				if (YFCCommon.equals(sAttrName, "ItemID") ||
					YFCCommon.equals(sAttrName, "UnitOfMeasure") || 
					YFCCommon.equals(sAttrName, "ProductClass")){
					continue;
				}					
				
				// Prefixing the attribute name with "Extn_" when the element name is "Extn"
				if(YFCCommon.equals(templateElem.getNodeName(), "Extn")){
					sAttrName = "Extn_" + sAttrName;
				}									
				if (!YFCCommon.equals(oLine.getAttrForXMLName(sAttrName), oRetLine.getAttrForXMLName(sAttrName))) {
					return false;
				}
			}
		}

		// Children are checked recursively and the first mismatch anywhere ends the comparison; an
		// element with no attributes and no children matches.
		YFCIterable<YFCElement> children = templateElem.getChildren();
		if (!YFCCommon.isVoid(children)) {
			Iterator childIter = children;
			while (childIter.hasNext()) {
				YFCElement childElem = (YFCElement) childIter.next();
				if (!doLinesMatch(oLine, oRetLine, childElem)) {
					return false;
				}
			}
		}
		
		return true;
	}

}
