/*
 * Reads a fulfillment-option promise request and writes it back out as XML. readXML forces some
 * header attributes and reads the ship-to address. It then loads the order named in EvaluateOrder,
 * collects evaluate options from the input and/or that order, and builds promise lines, expanding
 * bundle parents into their components. All evaluate options pass through addEvaluateOption, which
 * numbers, validates and de-duplicates them, including the ones getEvaluateOptionForSHP creates
 * later. getXML writes the EvaluateOrder, EvaluateOptions and PromiseLines sections, limited by an
 * optional template.
 */
package com.pelmevel.omp.business.promising.fulfillmentoption;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.promising.YFSPromiseAssignmentGeneratorBundleParent;
import com.pelmevel.omp.business.promising.YFSPromiseBundleLine;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
*
* YFSPromiseHeaderFulfillmentOption is a class representing fulfillment option
* promise header.
*/

public class YFSPromiseHeaderFulfillmentOption extends YFSPromiseHeaderFI {
	
	/**
	 * Input EvaluateOrder element kept as given, so getEvaluateOrderXML can copy its attributes
	 * back into the output.
	 */
	private YFCElement eEvaluateOrderElem = null;
	/**
	 * Order header loaded from EvaluateOrder; stays null when the input has no EvaluateOrder
	 * element.
	 */
	private YFS_Order_Header oEvalOrder = null;
	/**
	 * Promise lines as read from the input, after sorting; this list, not the superclass working
	 * list, is what getPromiseLinesXML writes out.
	 */
	private List colOriginalPromiseLineList = new ArrayList();
	/**
	 * Stays null until the first option is added, so readers of this list must handle null.
	 */
	private List colEvaluateOptionList = null;
	/**
	 * Defaults to true and changes only when the input carries a non-void
	 * IsProcurementAllowedForPickupOption.
	 */
	private boolean procurementAllowedForPickupOption = true;
	/**
	 * When true, options from the input and from the evaluate order are merged; when false, input
	 * options replace the order's.
	 */
	private boolean ConsiderBothEvaluateOrderAndOptions = false;
	/**
	 * Order of calls matters: readEvaluateOptions reads oEvalOrder, which only readEvaluateOrder
	 * sets, and relies on its check that at least one source of options exists.
	 */
	public void readXML(YFCElement element) {
		setAttribute(element);
		super.readShipToAddress(element);
		readEvaluateOrder(element);
		readEvaluateOptions(element);
		this.readLines(element);
	}
	
	public void setAttribute(YFCElement element) {
		// Written onto the input element before the superclass reads it, so any caller value for
		// IsPartialSubstitutionAllowed is overwritten with N.
		element.setAttribute("IsPartialSubstitutionAllowed","N");
		super.setAttribute(element);
		// A missing or void attribute leaves the current flag (default true) unchanged.
		if (element.hasAttribute("IsProcurementAllowedForPickupOption") 
				&&
				!YFCUtils.isVoid(element.getAttribute("IsProcurementAllowedForPickupOption")))
			this.setProcurementAllowedForPickupOption(element.getBooleanAttribute("IsProcurementAllowedForPickupOption"));
		if (element.hasAttribute("ConsiderBothEvaluateOrderAndOptions") 
				&&
				!YFCUtils.isVoid(element.getAttribute("ConsiderBothEvaluateOrderAndOptions")))
			this.setConsiderBothEvaluateOrderAndOptions(element.getBooleanAttribute("ConsiderBothEvaluateOrderAndOptions"));
	}
	
	private void readEvaluateOrder(YFCElement element) {
		//read in evaluate order element
		YFCElement eEvaluateOrder = element.getChildElement("EvaluateOrder");
		
		if (eEvaluateOrder!=null) {			
			eEvaluateOrderElem = eEvaluateOrder;
			String sKey = eEvaluateOrder.getAttribute("OrderHeaderKey");
			String sEnterpriseCode = eEvaluateOrder.getAttribute("EnterpriseCode");
			String sOrderNo = eEvaluateOrder.getAttribute("OrderNo");
			String sDocumentType = eEvaluateOrder.getAttribute("DocumentType");
			//Locate Order using OrderNo for processing
			oEvalOrder = YFSSuperOrderManager.getOrderHeader(getContext(),sEnterpriseCode, sOrderNo, sKey,"NO_WAIT",sDocumentType, true);			
			// A referenced order that cannot be found fails with YFS10003, carrying all four
			// identifying attributes from the input.
			if (oEvalOrder==null) {				
				// Order referenced must exist
				YFCException ex = new YFCException("YFS10003");
				ex.setAttribute("OrderHeaderKey", sKey);
				ex.setAttribute("EnterpriseCode",sEnterpriseCode);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("DocumentType", sDocumentType);
				throw ex;				
			}
		}
		//Read in Evaluate option
		YFCElement eEvaluateOptions = element.getChildElement("EvaluateOptions");
		// Null when there is no EvaluateOptions element; the check below then reduces to: fail
		// with YFS10364 unless at least one EvaluateOption exists or an order was found, e.g. an
		// empty EvaluateOptions element with no EvaluateOrder fails.
		YFCNodeList colEvaluateOptions = (eEvaluateOptions!=null)?eEvaluateOptions.getElementsByTagName("EvaluateOption"):null;
		// no evaluate options element or any option was specified...
		if (!((colEvaluateOptions!=null && (colEvaluateOptions==null || colEvaluateOptions.getLength()!=0)) || (oEvalOrder!=null))) {
			// Must specify evaluate order or options
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("Element","EvaluateOrder");
			throw ex;
		}
		
	}
	
	private void readEvaluateOptions(YFCElement element) {
		//Read in Evaluate option
		YFCElement eEvaluateOptions = element.getChildElement("EvaluateOptions");
		YFCNodeList colEvaluateOptions = (eEvaluateOptions!=null)?eEvaluateOptions.getElementsByTagName("EvaluateOption"):null;
		// Merge mode: input options are added first, so an equal option from the order is dropped
		// as a duplicate.
		if (isConsiderBothEvaluateOrderAndOptions()) {
			//for all fulfillment options specified in this file
			if (colEvaluateOptions!=null) {
				populateEvaluateOptions(colEvaluateOptions);
			}
			//build fulfillment options specified in evaluate order
			if (oEvalOrder!=null) {
				addEvaluateOptions(oEvalOrder.getEvaluateOptions());
			}
		}
		else {
			//for all fulfillment options specified in this file
			if (colEvaluateOptions!=null) {
				// With an EvaluateOptions element present, even an empty one, the order's options
				// are not added; without one, readEvaluateOrder has already ensured oEvalOrder is
				// non-null for the else branch.
				populateEvaluateOptions(colEvaluateOptions);
			}
			//build fulfillment options specified in evaluate order
			else
				addEvaluateOptions(oEvalOrder.getEvaluateOptions());
		}
		//sort evaluate options
		if (colEvaluateOptionList!=null)
			Collections.sort(colEvaluateOptionList);
	}
	
	/**
	* add evaluate options read from input colEvaluateOptions
	 * @param colEvaluateOptions
	 */
	private void populateEvaluateOptions(YFCNodeList colEvaluateOptions) {
		// Each element becomes a new option and goes through addEvaluateOption, so input options
		// get the same numbering, validation and duplicate checks.
		for (int i=0; i<colEvaluateOptions.getLength(); i++) {
			YFCElement eEvaluateOption = (YFCElement)colEvaluateOptions.item(i);
			YFSPromiseFulfillmentOptionEvalOption oEvalOption = new YFSPromiseFulfillmentOptionEvalOption();
			oEvalOption.readXML(eEvaluateOption);
			addEvaluateOption(oEvalOption);
		}
	}
	
	/**
	 * Single entry point for options from the input, the evaluate order and
	 * getEvaluateOptionForSHP; creates the list lazily.
	 */
	public void addEvaluateOption(YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
		if (colEvaluateOptionList==null)
			colEvaluateOptionList = new ArrayList();
		//if option no not exists, will take option no as max + 1.
		if (oEvalOption.getOptionNo()==0) {
			// OptionNo 0 means unnumbered: with options 2 and 5 present it becomes 6, but on an
			// empty list getMaxOptionNo returns -1, so it stays 0. The number is set even if the
			// option is then dropped as a duplicate.
			oEvalOption.setOptionNo(getMaxOptionNo() + 1);
		}
		//validate add evalOption
		validateEvaluateOption(oEvalOption);
		//if not contain same option already
		if (!containInColEvaluateOptionList(oEvalOption)) {
			// Duplicates are skipped silently, so the first equivalent option added keeps its
			// place and number.
			colEvaluateOptionList.add(oEvalOption);
		}
	}
	
	/**
	 * Linear scan for the highest OptionNo; returns -1 when the list is empty.
	 */
	private int getMaxOptionNo() {
		int iMaxOptionNo = -1;
		Iterator i = colEvaluateOptionList.iterator();
		while(i.hasNext()) {
			YFSPromiseFulfillmentOptionEvalOption oEvalOption = (YFSPromiseFulfillmentOptionEvalOption)i.next();
			if (oEvalOption.getOptionNo()>iMaxOptionNo) {
				iMaxOptionNo = oEvalOption.getOptionNo();
			}
		}
		return iMaxOptionNo;
	}
	
	/**
	 * A null list is ignored; each option is added one by one through addEvaluateOption.
	 */
	public void addEvaluateOptions(List colNewOptionsList) {
		if (colNewOptionsList==null)
			return;
		Iterator i = colNewOptionsList.iterator();
		while (i.hasNext()) {
			YFSPromiseFulfillmentOptionEvalOption oNewOption = (YFSPromiseFulfillmentOptionEvalOption)i.next();
			addEvaluateOption(oNewOption);
		}
	}
	
	private void validateEvaluateOption(YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
		// Only the exact values SHP, DEL and PICK pass; anything else, including null, throws
		// OMP10020 with the method and option number. This check runs before the duplicate check.
		if (!YFCCommon.equals(oEvalOption.getDeliveryMethod(), "SHP") &&
				!YFCCommon.equals(oEvalOption.getDeliveryMethod(), "DEL") &&
				!YFCCommon.equals(oEvalOption.getDeliveryMethod(), "PICK")) {
			YFCException ex = new YFCException("OMP10020");
			ex.setAttribute("DeliveryMethod", oEvalOption.getDeliveryMethod());			
			ex.setAttribute("OptionNo", String.valueOf(oEvalOption.getOptionNo()));	
			throw ex;
		}
	}
	
	private boolean containInColEvaluateOptionList(YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
		Iterator i = colEvaluateOptionList.iterator();
		while (i.hasNext()) {
			YFSPromiseFulfillmentOptionEvalOption oExistingOption = (YFSPromiseFulfillmentOptionEvalOption)i.next();
			// Options count as equal when delivery method, fulfillment type, level of service,
			// carrier service and node match, and the ship-to is either null on both or has equal
			// person-info maps. OptionNo is not compared.
			if (YFCCommon.equals(oExistingOption.getDeliveryMethod(), oEvalOption.getDeliveryMethod()) &&
					YFCCommon.equals(oExistingOption.getFulfillmentType(), oEvalOption.getFulfillmentType()) &&
					YFCCommon.equals(oExistingOption.getLevel_Of_Service(), oEvalOption.getLevel_Of_Service()) &&
					YFCCommon.equals(oExistingOption.getCarrierServiceCode(), oEvalOption.getCarrierServiceCode()) &&
					YFCCommon.equals(oExistingOption.getNode(), oEvalOption.getNode()) &&
					((oExistingOption.getShipToPersonInfo()==null && oEvalOption.getShipToPersonInfo()==null)
							||
					 (oExistingOption.getShipToPersonInfo()!=null && oEvalOption.getShipToPersonInfo()!=null &&
							 oExistingOption.getShipToPersonInfo().getPersonInfoMap().equals(oEvalOption.getShipToPersonInfo().getPersonInfoMap()))
					 )
					) {
				cat.debug("Duplicate evaluate option found.");
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the live list, which is null if no option was ever added.
	 */
	public List getColEvaluateOptionList() {
		return this.colEvaluateOptionList;
	}
	
	
	/**
	 * Each child of PromiseLines becomes a fulfillment-option line; bundle parents also add their
	 * component lines to the same list.
	 */
	private void readLines(YFCElement element) {
		List newList = new ArrayList();
		YFCElement LineListElement = element.getChildElement("PromiseLines");
		YFSPromiseLineFulfillmentOptionImpl promiseLine = null;
		
		if (LineListElement != null){
			// 1-based position among the children, used as LineId when none is given, e.g. a third
			// child without LineId gets "3". It advances for every child.
			int iCnt = 1;
			for (Iterator i = LineListElement.getChildren(); i.hasNext(); ) {
				YFCElement LineElement = (YFCElement) i.next();
				promiseLine = new YFSPromiseLineFulfillmentOptionImpl(this);
				promiseLine.setPromiseHeader(this);
				promiseLine.setItemGroupCode("PROD");
				promiseLine.readXML(LineElement);
				if (YFCCommon.isVoid(promiseLine.getLineId()))
					promiseLine.setLineId(String.valueOf(iCnt));
				// add bundle component
				if (promiseLine.getOrderLine()!=null) {
					//if order line is bundle parent
					if (promiseLine.getOrderLine().isBundleParent()) {
						// With an order line, the order line decides whether this is a bundle
						// parent, and its components are added to newList recursively.
						YFSPromiseFulfillmentOptionCommon.addBundleComponentRecursivelyForOrderLine(getContext(), this, promiseLine, promiseLine.getOrderLine(), newList);
						// A bundle parent becomes a summary line handled by the bundle-parent
						// assignment generator.
						promiseLine.setSummaryLine(true);
						promiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
						promiseLine.setIsBundleParent(true);
					}
				} else { //no order line is provided
					//find item and see if item is bundle parent
					YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
					// Without an order line, the item is looked up by ItemID and UnitOfMeasure
					// taken from the raw element; a Kit_Code of BUNDLE marks a parent.
					YFS_Item oItem = oItemMgr.getItemDetails(getContext(), getEnterpriseCode(), LineElement.getAttribute("ItemID"), "", LineElement.getAttribute("UnitOfMeasure"));
					if (oItem!=null && YFCCommon.equals(oItem.getKit_Code(), "BUNDLE")) {
						YFSPromiseFulfillmentOptionCommon.addBundleComponentRecursivelyForItem(getContext(), this, promiseLine, oItem, newList);
						promiseLine.setSummaryLine(true);
						promiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
						promiseLine.setIsBundleParent(true);
					}
					
				}
				
				// Parent added after its components; the sort below fixes the final order anyway.
				newList.add(promiseLine);
				iCnt++;
			}
		}
		
		//sorting by ItemID/ProductClass/UOM
		Collections.sort(newList, new PromiseLineComparator());
		// The sorted list is stored before the emptiness check, so the field is replaced even when
		// YFS10047 is thrown.
		this.setColOriginalPromiseLineList(newList);
		// Fails both when PromiseLines is missing and when it has no children.
		if (newList.size()==0) {
			// PromiseLines must exist
			YFCException ex = new YFCException("YFS10047");
			throw ex;
		}
		
		
		
	}
	
	public List getColOriginalPromiseLineList() {
		return this.colOriginalPromiseLineList;
	}
	
	public void setColOriginalPromiseLineList(List list) {
		this.colOriginalPromiseLineList = list;
	}
	
	/**
	 * Linear search of the original lines by LineId; returns null when no line matches.
	 */
	public YFSPromiseLineFulfillmentOptionImpl getOriginalLine(String lineId) {
		YFSPromiseLineFulfillmentOptionImpl line;
		for (int i = 0; i < this.colOriginalPromiseLineList.size(); i++) {
			line = (YFSPromiseLineFulfillmentOptionImpl) this.colOriginalPromiseLineList.get(i);
			if (YFCUtils.equals(lineId, line.getLineId()))
				return line;
		}
		return null;
	}
	
	/**
	 * Searches the superclass working line list, which is separate from
	 * colOriginalPromiseLineList.
	 */
	public YFSPromiseLineImpl getPromiseLine(String lineId) {
		YFSPromiseLineImpl line;
		for (int i = 0; i < this.getColPromiseLine().size(); i++) {
			line = (YFSPromiseLineImpl) this.getColPromiseLine().get(i);
			if (YFCUtils.equals(lineId, line.getLineId()))
				return line;
		}
		return null;
	}
	
	/**
	 * Links a component to its parent both ways when the parent is in the working list; otherwise
	 * it records the component on the matching original line. The cast requires the component to
	 * be a YFSPromiseBundleLine.
	 */
	public void addBundleComponentToBundleParent(YFSPromiseLineImpl oCompLine) {
		YFSPromiseLineImpl oParentLine = this.getPromiseLine(oCompLine.getBundleParentLineId());
		if (oParentLine!=null) {
			if (oParentLine.getSummaryLineChildren()==null)
				oParentLine.setSummaryLineChildren(new ArrayList());
			oParentLine.getSummaryLineChildren().add(oCompLine);
			((YFSPromiseBundleLine)oCompLine).setParentBundleLine(oParentLine);
		}
		else {
			YFSPromiseLineFulfillmentOptionImpl oOriParentLine = getOriginalLine(oCompLine.getBundleParentLineId());
			oOriParentLine.addToBundleComponentList(oCompLine);
		}
	}
	
	/**
	 * Orders lines by a fixed-width key of item (40), product class (10) and UOM (40), treating
	 * nulls as empty. Without padding, item A with class Z and item AZ with no class would both
	 * give AZ and compare equal.
	 */
	static class PromiseLineComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			YFSPromiseLine oPromiseLine1 = (YFSPromiseLine)(YFSPromiseLine)o1;
			YFSPromiseLine oPromiseLine2 = (YFSPromiseLine)(YFSPromiseLine)o2;
			String item1 = oPromiseLine1.getItem_Id();
			if (item1==null)
				item1="";
			item1 = YFCUtils.RPAD(item1, 40);
			String pc1 = oPromiseLine1.getProduct_Class();
			if (pc1==null)
				pc1="";
			pc1 = YFCUtils.RPAD(pc1, 10);
			String uom1 = oPromiseLine1.getUom();
			if (uom1==null)
				uom1="";
			uom1 = YFCUtils.RPAD(uom1, 40);
			String item2 = oPromiseLine2.getItem_Id();
			if (item2==null)
				item2="";
			item2 = YFCUtils.RPAD(item2, 40);
			String pc2 = oPromiseLine2.getProduct_Class();
			if (pc2==null)
				pc2="";
			pc2 = YFCUtils.RPAD(pc2, 10);
			String uom2 = oPromiseLine2.getUom();
			if (uom2==null)
				uom2="";
			uom2 = YFCUtils.RPAD(uom2, 40);
			
				String str1 = item1 + pc1 + uom1;
				String str2 = item2 + pc2 + uom2;
				// The result is reduced to -1, 0 or 1.
				if (YFCUtils.compareStrings(str1, str2) < 0)
					return -1;
				else if (YFCUtils.compareStrings(str1, str2) == 0)
					return 0;
				else
					return 1;
		}
	}
	
	/**
	 * Uses Promise as the default root element name.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, "Promise"); 
	}
	
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal = doc.createElement(elementName);
		// The superclass writes the header attributes before the child sections are added.
		super.getMyXML(retVal, template);

		// Without a template all three sections are written; with one, only the EvaluateOrder,
		// EvaluateOptions and PromiseLines children it contains are written, in template order.
		if (template == null) {
			this.getEvaluateOrderXML(retVal, null);
			this.getEvaluateOptionsXML(retVal, null);
			this.getPromiseLinesXML(retVal, null);
		} else {
			for (Iterator i = template.getChildren(); i.hasNext(); ) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("EvaluateOrder".equals(tagName)) {
					this.getEvaluateOrderXML(retVal, tmpNode);
				} else if ("EvaluateOptions".equals(tagName)) {
					this.getEvaluateOptionsXML(retVal, tmpNode);
			} else if ("PromiseLines".equals(tagName)) {
				this.getPromiseLinesXML(retVal, tmpNode);
			}
		}
	}
	return retVal;
    }
	/**
	 * Writes the section only when the input had an EvaluateOrder; it copies the input attributes
	 * and ignores the template.
	 */
	private void getEvaluateOrderXML(YFCElement retVal, YFCElement template) {
		if (eEvaluateOrderElem != null) {
			//Copy the attributes of the input EvaluateOrder element
			YFCElement eEvaluateOrderOut = retVal.getOwnerDocument().createElement("EvaluateOrder");
			eEvaluateOrderOut.setAttributes(eEvaluateOrderElem.getAttributes());
			retVal.appendChild(eEvaluateOrderOut);
		}
	}
	
	/**
	 * The EvaluateOptions element is always written, even when the option list is null.
	 */
	private void getEvaluateOptionsXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("EvaluateOptions");
		retVal.appendChild(listChild);
		YFCElement childTemplate = (template == null) ? null
		: template.getChildElement("EvaluateOption", true);
		// The count is written when there is no template or the template asks for it; a null list
		// gives 0.
		if ((template == null)||(template.hasAttribute("TotalNumberOfRecords")))
			listChild.setAttribute("TotalNumberOfRecords", (colEvaluateOptionList!=null)?colEvaluateOptionList.size():0L);
		if (colEvaluateOptionList!=null) {
			for (Iterator i = colEvaluateOptionList.iterator(); i.hasNext(); ) {
				YFSPromiseFulfillmentOptionEvalOption oEvalOption = (YFSPromiseFulfillmentOptionEvalOption)i.next();
	        	YFCElement child = oEvalOption.getXML(listChild.getOwnerDocument(),
	                childTemplate, "EvaluateOption");
	        	listChild.appendChild(child);
			}
		}
		
		// Output children are re-sorted numerically by OptionNo, independent of the list's natural
		// ordering.
		listChild.sortNumericChildren(new String[]{"OptionNo"});
	}
	
	
	/**
	 * Writes the original lines, not the working list; the count follows the same template rule as
	 * EvaluateOptions.
	 */
	private void getPromiseLinesXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("PromiseLines");
		retVal.appendChild(listChild);
		YFCElement childTemplate = (template == null) ? null
		: template.getChildElement("PromiseLine", true);
		if ((template == null)||(template.hasAttribute("TotalNumberOfRecords")))
			listChild.setAttribute("TotalNumberOfRecords", colOriginalPromiseLineList.size());
		for (Iterator i = colOriginalPromiseLineList.iterator(); i.hasNext(); ) {
			YFSPromiseLine anObj = (YFSPromiseLine)i.next();
	        YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
	                childTemplate, "PromiseLine");
	        listChild.appendChild(child);
		}
	}
	/**
	 * Null when the request had no EvaluateOrder.
	 */
	public YFS_Order_Header getEvalOrder() {
		return this.oEvalOrder;
	}
	
	/**
	 * Finds a SHP option whose ship-to equals the given one; both must be non-null. A blank
	 * carrier service matches the first such option; otherwise carrier service and level of
	 * service must both match.
	 */
	public YFSPromiseFulfillmentOptionEvalOption getEvaluateOptionForSHP(YFS_Person_Info oShipToPersonInfo, String sCarrierServiceCode, String sLevelOfService) {
		YFSPromiseFulfillmentOptionEvalOption oEvalOption = null;
		if (colEvaluateOptionList!=null) {
			Iterator i = colEvaluateOptionList.iterator();
			while (i.hasNext()) {
				oEvalOption = (YFSPromiseFulfillmentOptionEvalOption)i.next();
				if (YFCCommon.equals(oEvalOption.getDeliveryMethod(),"SHP")) {
					//if eval PI is not null and ShipTo PID is same
					if (oEvalOption.getShipToPersonInfo()!=null && oShipToPersonInfo!=null &&
							oEvalOption.getShipToPersonInfo().equals(oShipToPersonInfo)) {
						//no carrier service is specified...
						if (YFCCommon.isVoid(sCarrierServiceCode))
							return oEvalOption;
						//carrier service and level of service match
						else if (YFCCommon.equals(oEvalOption.getCarrierServiceCode(), sCarrierServiceCode) &&
								YFCCommon.equals(oEvalOption.getLevel_Of_Service(), sLevelOfService)) {
							return oEvalOption;
						}
					}
				}
			}
		}
		// With no match, a new SHP option is numbered and added through addEvaluateOption. This
		// object is returned even if an equivalent option was already in the list and the new one
		// was dropped.
		oEvalOption = new YFSPromiseFulfillmentOptionEvalOption();
		oEvalOption.setDeliveryMethod("SHP");
		oEvalOption.setShipToPersonInfo(oShipToPersonInfo);
		oEvalOption.setCarrierServiceCode(sCarrierServiceCode);
		oEvalOption.setLevel_Of_Service(sLevelOfService);
		addEvaluateOption(oEvalOption);
		cat.debug("SHP EvaluateOption is not found in list.  Created a new EvaluateOption.");
		return oEvalOption;
	}
	public boolean isProcurementAllowedForPickupOption() {
		return procurementAllowedForPickupOption;
	}
	public void setProcurementAllowedForPickupOption(
			boolean procurementAllowedForPickupOption) {
		this.procurementAllowedForPickupOption = procurementAllowedForPickupOption;
	}
	public boolean isConsiderBothEvaluateOrderAndOptions() {
		return ConsiderBothEvaluateOrderAndOptions;
	}
	public void setConsiderBothEvaluateOrderAndOptions(
			boolean considerBothEvaluateOrderAndOptions) {
		ConsiderBothEvaluateOrderAndOptions = considerBothEvaluateOrderAndOptions;
	}
	
	/**
	 * Empties the component lists that addBundleComponentToBundleParent filled on original lines;
	 * the lists are kept, only cleared, and lines without one are skipped.
	 */
	public void resetAllBundleComponentsFromOriLines() {
		YFSPromiseLineFulfillmentOptionImpl line;
		for (int i = 0; i < this.colOriginalPromiseLineList.size(); i++) {
			line = (YFSPromiseLineFulfillmentOptionImpl) this.colOriginalPromiseLineList.get(i);
			if (line.getBundleComponentList()!=null)
				line.getBundleComponentList().clear();
		}
	}
	
	/**
	 * Class logger used for the duplicate-option and new-SHP-option debug messages.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeaderFulfillmentOption.class);
}
