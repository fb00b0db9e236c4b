package com.pelmevel.omp.business.promising;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSolutionProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSPromiseHeader extends YCPSlvProblem implements YFSPromiseHeaderProxy {
	
	private List colPromiseLine = new ArrayList();
	private boolean ignorePromised = false;
	private String enterpriseCode = null;
	private String documentType = null;
	private YFSContext env = null;
	private YFSPromiseAssignmentComparor assignmentComparor = null;
	private boolean allChoices = false;
	private int totalChoicesForALevel = 1;
	// Decides to allot in integer qty only
	private boolean integerQtyOnly = true;
	private double qtyTrialDelta = 1.0;
	private boolean generateMultipleAtLeaf = false;
	private int solutionNo = 0;
	private int optionNoCounter = 0;
	private int minSolutions = 1;
	private int maxSolutions = 50;
	private YFSPromiseSolution bestSolution = null;
	private List solutionList = new ArrayList();
	private YFCElement elementHeader = null;
	private YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeader.class);
	
	private YFSPromiseTreeSelectionHelper oSelectionHelper = null;

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	/**
	 * Falls back to document type "0001" when none is set, whether null or void.
	 */
	private String getDocumentType() {
		if (YFCUtils.isVoid(documentType))
			return "0001";
		else
			return documentType;
	}
	private void setDocumentType(String documentType) {
		this.documentType = documentType;
	}
	/**
	 * The four ship flags below each come out true when either the customer's scheduling
	 * preference or the promising rule says "Y"; the customer can turn a flag on but never turn
	 * the rule's flag off. The customer and its preferences may be null, but the promising rule is
	 * read without a check.
	 */
	public boolean isShipOrderComplete() {
		boolean bCustomerPref=false;
		if(getCustomer() != null && getCustomer().getCustomerSchedulingPreferences() != null){
			bCustomerPref = ("Y".equalsIgnoreCase(getCustomer().getCustomerSchedulingPreferences().getIs_Ship_Complete()));
		}
		return (bCustomerPref || "Y".equalsIgnoreCase(getPromisingRule().getShip_Complete_Flag()));
	}
	public boolean isShipSingleNode() {
		boolean bCustomerPref=false;
		if(getCustomer() != null && getCustomer().getCustomerSchedulingPreferences() != null){
			bCustomerPref = ("Y".equalsIgnoreCase(getCustomer().getCustomerSchedulingPreferences().getIs_Ship_Single_Node()));
		}
		return (bCustomerPref || "Y".equalsIgnoreCase(getPromisingRule().getShip_Single_Node_Flag()));
	}
	public boolean isLineShipSingleNode() {
		boolean bCustomerPref=false;
		if(getCustomer() != null && getCustomer().getCustomerSchedulingPreferences() != null){
			bCustomerPref = ("Y".equalsIgnoreCase(getCustomer().getCustomerSchedulingPreferences().getIs_Line_Ship_Single_Node()));
		}
		return (bCustomerPref || "Y".equalsIgnoreCase(getPromisingRule().getLine_Ship_Single_Node_Flag()));
	}
	public boolean isLineShipComplete() {
		boolean bCustomerPref=false;
		if(getCustomer() != null && getCustomer().getCustomerSchedulingPreferences() != null){
			bCustomerPref = ("Y".equalsIgnoreCase(getCustomer().getCustomerSchedulingPreferences().getIs_Line_Ship_Complete()));
		}
		return (bCustomerPref || "Y".equalsIgnoreCase(getPromisingRule().getLine_Ship_Complete_Flag()));
	}
	public YFSContext getContext() {
		return env;
	}
	public void setContext(YFSContext oEnv) {
		this.env = oEnv;
	}
	public boolean isIgnorePromised() {
		return ignorePromised;
	}
	public void setIgnorePromised(boolean ignorePromised) {
		this.ignorePromised = ignorePromised;
	}
	public boolean isAllChoices() {
		return allChoices;
	}
	public void setAllChoices(boolean allChoices) {
		this.allChoices = allChoices;
	}
	public YFSPromiseSolution getBestSolution() {
		return bestSolution;
	}
	/**
	 * @return the bestSolution
	 */
	public YFSPromiseSolutionProxy getBestSolutionProxy() {
		return getBestSolution();
	}
	/**
	 * Clearing the best solution also replaces the selection helper, so minimum shipment tracking
	 * starts over for a new search.
	 */
	public void setBestSolution(YFSPromiseSolution bestSolution) {
		this.bestSolution = bestSolution;
		if (bestSolution==null) {
			oSelectionHelper=new YFSPromiseTreeSelectionHelper();
		}
	}
	public boolean isGenerateMultipleAtLeaf() {
		return generateMultipleAtLeaf;
	}
	public void setGenerateMultipleAtLeaf(boolean generateMultipleAtLeaf) {
		this.generateMultipleAtLeaf = generateMultipleAtLeaf;
	}
	public boolean isIntegerQtyOnly() {
		return integerQtyOnly;
	}
	public void setIntegerQtyOnly(boolean integerQtyOnly) {
		this.integerQtyOnly = integerQtyOnly;
	}
	public int getMaxSolutions() {
		return maxSolutions;
	}
	public void setMaxSolutions(int maxSolutions) {
		this.maxSolutions = maxSolutions;
	}
	public int getMinSolutions() {
		return minSolutions;
	}
	public void setMinSolutions(int minSolutions) {
		this.minSolutions = minSolutions;
	}
	public double getQtyTrialDelta() {
		return qtyTrialDelta;
	}
	public void setQtyTrialDelta(double qtyTrialDelta) {
		this.qtyTrialDelta = qtyTrialDelta;
	}
	public List getSolutionList() {
		return solutionList;
	}
	public void setSolutionList(List solutionList) {
		this.solutionList = solutionList;
	}
	public int getSolutionNo() {
		return solutionNo;
	}
	public void setSolutionNo(int solutionNo) {
		this.solutionNo = solutionNo;
	}
	public int getOptionNoCounter() {
		return optionNoCounter;
	}
	public void setOptionNoCounter(int optionNoCounter) {
		this.optionNoCounter = optionNoCounter;
	}
	public int getTotalChoicesForALevel() {
		return totalChoicesForALevel;
	}
	public void setTotalChoicesForALevel(int totalChoicesForALevel) {
		this.totalChoicesForALevel = totalChoicesForALevel;
	}
	
	/**
	 * Called once per candidate found by the solver. Both counters are bumped before the solution
	 * is built so its option number is the next one; if the candidate is not valid they are rolled
	 * back, so rejected candidates never use up a number or count toward the min/max limits. The
	 * return value tells the solver whether to keep searching.
	 */
	public boolean informOfSolution() {
		
		solutionNo++;
		optionNoCounter++;
		setLookForMore(true);
		YFSPromiseSolution oSolution=new YFSPromiseSolution(optionNoCounter);
		oSolution.summarize(this, colPromiseLine, getAssignmentComparor().dateOptimized());
		if (oSolution.isValid()) {
			solutionList.add(oSolution);
			// Each valid solution updates the selection helper's minimum shipment count before the
			// best solution is re-weighed.
			this.getPromiseTreeSelectionHelper().setMinShipments(oSolution.getTotalNumberOfShipments());
			
			// The comparator is created lazily by getAssignmentComparor(), which was already
			// called above during summarize, so this only guards direct use of the field.
			if(assignmentComparor==null){
				getAssignmentComparor();
			}
			// weighTwoSolutions receives a null best solution on the first valid candidate and
			// must return a non-null winner, because getEmptyNodeQty is read from it just below.
			bestSolution = assignmentComparor.weighTwoSolutions(bestSolution, oSolution);
			if(cat.isDebugEnabled()){
				cat.debug("Next Solution Found - ");
				cat.debug(oSolution.toString());
			}
			// Stop early only when the best solution leaves no quantity on an empty node and at
			// least minSolutions were found; otherwise keep going until maxSolutions. For example,
			// with min 1 and max 50, a first solution with zero empty node qty ends the search at
			// once, while a partial one lets the search run to 50.
			if(bestSolution.getEmptyNodeQty()==0 && solutionNo>=minSolutions){
				setLookForMore(false);
			}else if(solutionNo>=maxSolutions){
				setLookForMore(false);
			}
			
			if(cat.isDebugEnabled()){
				cat.debug("Best solution so far is " + bestSolution.getSolutionSeqNo());
			}
			
			if(!isLookForMore() && cat.isDebugEnabled()){
				cat.debug("Stopping looking any more as found enough solutions. Min = " +
						minSolutions + " ; Max = " + maxSolutions);
			}
		}else{
			// Undo the increments above so the next candidate reuses the same option number.
			solutionNo--;
			optionNoCounter--;
		}
		return isLookForMore();
	}
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc,template,"Promise");
	}
	/**
	 * Builds the output element for this header. A null template means everything is written;
	 * otherwise each section is written only when the template has the matching child element.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal,template);
		removeAttributesBasedOnTemplate(retVal,template);

		YFCElement templateSuggestedOption = ((template) != null?template.getChildElement("SuggestedOption"):null);
		YFCElement templateOption =  ((templateSuggestedOption) != null?templateSuggestedOption.getChildElement("Option"):null);
		YFCElement templateUnAvailLines =  ((templateSuggestedOption) != null?templateSuggestedOption.getChildElement("UnavailableLines"):null);
		YFCElement templateUnAvailableLine =  ((templateUnAvailLines) != null?templateUnAvailLines.getChildElement("UnavailableLine"):null);
		YFCElement templateInventorySupplies = ((template) != null?template.getChildElement("InventorySupplies"):null);

		// The SuggestedOption element is always built, but it is attached only when the template
		// asks for it; with a null template it stays detached, so the option and unavailable lines
		// written into it do not appear in the output.
		YFCElement listChild = retVal.getOwnerDocument().createElement("SuggestedOption");;
		if (templateSuggestedOption != null) {
			retVal.appendChild(listChild);
		}		
		// With no best solution only the unavailable lines are written; the other options and
		// inventory supplies are skipped.
		if(bestSolution==null){
			// No solution: only the unavailable lines are written
			if (template == null ||(templateUnAvailableLine != null)) {
				// Non Promised lines
				getUnavailableLinesXML(listChild,templateUnAvailableLine);
			}
			return retVal;
		}
		if (template == null ||(templateOption != null)) {
			YFCElement child = bestSolution.getXML(listChild.getOwnerDocument(),templateOption,"Option");
			if (child != null) {
				listChild.appendChild(child);
			}
		}
		if (template == null ||(templateUnAvailableLine != null)) {
			// Non Promised lines
			getUnavailableLinesXML(listChild,templateUnAvailableLine);
		}
		// List of the other options
		if (template == null ||(template.getChildElement("Options") != null)) {
			getSolutionsXML(retVal,template);
		}
		// Inventory Info
		if (template == null ||(template.getChildElement("InventorySupplies") != null)) {
			getInventorySuppliesXML(retVal,templateInventorySupplies);
		}
		return retVal;
	}
	/**
	 * Writes InventorySupplies, then Items, Item, Nodes and Supplies in turn. At each level a null
	 * template writes everything, and a template without the next child stops at that level.
	 */
	protected void getInventorySuppliesXML(YFCElement retVal,YFCElement template) {
		
		YFCElement listChild = retVal.getOwnerDocument().createElement("InventorySupplies");
		retVal.appendChild(listChild);
		YFCElement tmpNode=null;
		if (template == null) {
			getItemsXML(listChild,null);
		} else {
			tmpNode = template.getChildElement("Items");
			if (tmpNode != null) {
				getItemsXML(listChild,tmpNode);
			}
		}
	}
	private void getItemsXML(YFCElement retVal, YFCElement template) {
		
		YFCElement listChild = retVal.getOwnerDocument().createElement("Items");
		retVal.appendChild(listChild);
		YFCElement tmpNode=null;
		if (template == null) {
			getItemXML(listChild,null);
		} else {
			tmpNode = template.getChildElement("Item");
			if (tmpNode != null) {
				getItemXML(listChild,tmpNode);
			}
		}
		
		
	}
	private void getItemXML(YFCElement retVal, YFCElement template) {
		
		Collection oColPromiseProdItem = getColPromiseProdItem();
		Iterator i = oColPromiseProdItem.iterator();
		while (i.hasNext()) { 
			YFSPromiseProdItem oPromiseProdItem = (YFSPromiseProdItem)i.next();

			// Write item info
			YFCElement listChild = retVal.getOwnerDocument().createElement("Item");
			retVal.appendChild(listChild);
			writeItemXML(listChild,template,oPromiseProdItem);
			YFCElement tmpNode=null;
			if (template == null) {
				getNodesXML(listChild,null,oPromiseProdItem);
			} else {
				tmpNode = template.getChildElement("Nodes");
				if (tmpNode != null) {
					getNodesXML(listChild,tmpNode,oPromiseProdItem);
				}
			}
		}		
	}
	private void writeItemXML(YFCElement retVal, YFCElement template, YFSPromiseProdItem oPromiseProdItem) {
		
		boolean includeAll = false;
		Map amap = ((template == null )?null:template.getAttributes());
		if ((amap == null) || (amap.size() == 0)) {
			includeAll = true;
		}
		if (includeAll || template.hasAttribute("ItemID"))
			retVal.setAttribute("ItemID",oPromiseProdItem.getItem_Id());
		if (includeAll || template.hasAttribute("ProductClass"))
			retVal.setAttribute("ProductClass",oPromiseProdItem.getProduct_Class());
		if (includeAll || template.hasAttribute("UnitOfMeasure"))
			retVal.setAttribute("UnitOfMeasure",oPromiseProdItem.getUom());
		if (includeAll || template.hasAttribute("UnitOfMeasure"))
			retVal.setAttribute("UnitOfMeasure",oPromiseProdItem.getUom());
		if (includeAll || template.hasAttribute("OrganizationCode"))
			retVal.setAttribute("OrganizationCode",getOrganizationCode());
	}
	
	private void getNodesXML(YFCElement retVal, YFCElement template, YFSPromiseProdItem oPromiseProdItem) {
		
		YFCElement listChild = retVal.getOwnerDocument().createElement("Nodes");
		retVal.appendChild(listChild);
		YFCElement tmpNode = null;
		if (template == null) {
			getNodeXML(listChild,null,oPromiseProdItem);
		} else {
			tmpNode = template.getChildElement("Node");
			if (tmpNode != null) {
				getNodeXML(listChild,tmpNode,oPromiseProdItem);
			}
		}		
	}
	private void getNodeXML(YFCElement retVal, YFCElement template, YFSPromiseProdItem oPromiseProdItem) {

		Collection oColPromiseItemNode = oPromiseProdItem.getColPromiseItemNode();
		Iterator oIter = oColPromiseItemNode.iterator();
		while(oIter.hasNext()){
			YFSPromiseItemNode oPromiseItemNode = (YFSPromiseItemNode)oIter.next();
			// A node is listed only if it has free supply and no promise line excludes it.
			boolean isInventoryPresent=isInventoryPresent(oPromiseItemNode);
			boolean isValidNode = isValidNode(oPromiseItemNode);
			if (isInventoryPresent && isValidNode) {
				// Write ship node info
				YFCElement listChild = retVal.getOwnerDocument().createElement("Node");
				retVal.appendChild(listChild);
				writeNodeXML(listChild,template,oPromiseItemNode);
				YFCElement tmpNode = null;
				if (template == null) {
					getSuppliesXML(listChild,null,oPromiseItemNode);
				} else {
					 tmpNode = template.getChildElement("Supplies");
					if (tmpNode != null) {
						getSuppliesXML(listChild,tmpNode,oPromiseItemNode);
					}
				}
			}
		}
	}
	/**
	 * Returns false as soon as any promise line excludes this ship node key, so one line's
	 * exclusion hides the node for the whole header.
	 */
	private boolean isValidNode(YFSPromiseItemNode oPromiseItemNode) {
		Iterator iter = getColPromiseLine().iterator();
		while(iter.hasNext()){
			YFSPromiseLine oPromiseLine = (YFSPromiseLine)iter.next();
			if(oPromiseLine.getExcludedShipNodeCollection() != null
					&& oPromiseLine.getExcludedShipNodeCollection().contains(oPromiseItemNode.getShipnode_Key()))
				return false;
		}
		return true;
	}
	/**
	 * Reservations and zero or negative available quantities do not count as inventory;
	 * getSupplyXML applies the same filter, so every listed node writes at least one Supply.
	 */
	private boolean isInventoryPresent(YFSPromiseItemNode oPromiseItemNode) {
		Iterator oIter = oPromiseItemNode.getColSupply().iterator();
		while(oIter.hasNext()){
			YFSPromiseSupply oPromiseSupply = (YFSPromiseSupply)oIter.next();
			if(!oPromiseSupply.isReservation() && oPromiseSupply.getAvailableQty()>0)
				return true;
		}
		return false;
	}
	private void writeNodeXML(YFCElement retVal, YFCElement template, YFSPromiseItemNode oPromiseItemNode) {
		
		boolean includeAll = false;
		Map amap = ((template == null )?null:template.getAttributes());
		if ((amap == null) || (amap.size() == 0)) {
			includeAll = true;
		}
		if (includeAll || template.hasAttribute("Node"))
			retVal.setAttribute("Node",oPromiseItemNode.getShipnode_Key());
		YFSContext oEnv = getContext();
		YFCDocument doc = retVal.getOwnerDocument();
		String shipNodeKey = oPromiseItemNode.getShipnode_Key();
		// Ship node details are looked up only when a template is given, even though the Node
		// attribute is written without one.
		if (template != null && shipNodeKey != null && oEnv != null && doc != null) {
			YFCElement shipNodeXML = getShipNodeXML(oEnv,doc,template,shipNodeKey);
			if (shipNodeXML != null) {
				retVal.setAttribute("OwnerKey",shipNodeXML.getAttribute("OwnerKey"));
				retVal.setAttribute("Description",shipNodeXML.getAttribute("Description"));
				retVal.setAttribute("IdentifiedByParentAs",shipNodeXML.getAttribute("IdentifiedByParentAs"));
			}
		}
	}
	
	private void getSuppliesXML(YFCElement retVal, YFCElement template,
			YFSPromiseItemNode oPromiseItemNode) {
		
		YFCElement listChild = retVal.getOwnerDocument().createElement("Supplies");
		retVal.appendChild(listChild);
		YFCElement tmpNode = null;
		if (template == null) {
			getSupplyXML(listChild,null,oPromiseItemNode);
		} else {
			tmpNode = template.getChildElement("Supply");
			if (tmpNode != null) {
				getSupplyXML(listChild,tmpNode,oPromiseItemNode);
			}
		}		
	}
	
	private void getSupplyXML(YFCElement retVal, YFCElement template,
			YFSPromiseItemNode oPromiseItemNode) {
		
		Collection oCol=oPromiseItemNode.getColSupply();
		Iterator oIter = oCol.iterator();
		while(oIter.hasNext()){
			YFSPromiseSupply oPromiseSupply = (YFSPromiseSupply)oIter.next();
			if(!oPromiseSupply.isReservation() && oPromiseSupply.getAvailableQty()>0){
				// Write supply info
				YFCElement eSupply = oPromiseSupply.getPromiseSupplyXML(retVal.getOwnerDocument(),template, "Supply");
				retVal.appendChild(eSupply);
			}
		}
	}
	
	/**
	 * Drops every attribute on the element that the template does not name. An empty or null
	 * template keeps them all.
	 */
	protected void removeAttributesBasedOnTemplate(YFCElement element,
			YFCElement template) {
		Map templateMap = ((template == null )?null:template.getAttributes());
		Map elementMap = ((element == null )?null:element.getAttributes());
		
		if(templateMap==null || templateMap.size()==0){
			return;
		}
		
		if(elementMap==null || elementMap.size()==0){
			return;
		}
		String sAttrName=null;
		// Attributes are removed while iterating over the element's attribute map key set.
		Iterator iter = elementMap.keySet().iterator();
		while(iter.hasNext()){
			sAttrName=(String)iter.next();
			if(!templateMap.keySet().contains(sAttrName)){
				element.removeAttribute(sAttrName);
			}
		}
	}
	
	protected void getSolutionsXML(YFCElement retVal, YFCElement template) {
		
		YFCElement templateOptionList = ((template != null)?template.getChildElement("Options"):null);
		YFCElement OptionTemplate = ((templateOptionList != null)?templateOptionList.getChildElement("Option"):null);
		// Write options if template has Options
		if(template==null || templateOptionList!=null){
			YFCElement listChild = retVal.getOwnerDocument().createElement("Options");
			retVal.appendChild(listChild);
			
			Collection col = getSolutionList();
			YFSPromiseSolution anObj = null;
			
			int counter = 0;
			Iterator i = col.iterator();
			while (i.hasNext()) {
				anObj = (YFSPromiseSolution)i.next();
				// The best solution is already written under SuggestedOption, so it is left out
				// here, and TotalNumberOfRecords counts only the other options that produced an
				// element.
				if(anObj==bestSolution)
					continue;
				YFCElement child = anObj.getXML(listChild.getOwnerDocument(),OptionTemplate,"Option");
				if (child != null) {
					listChild.appendChild(child);
					counter++;
				}
			}
			if (templateOptionList==null || templateOptionList.hasAttribute("TotalNumberOfRecords")) {
				listChild.setAttribute("TotalNumberOfRecords",counter);
			}
		}	
	}
	
	public void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal,null,template);
	}
	
	/**
	 * Copies every header attribute allowed by the template and remembers the ShipNode value so
	 * the ship node details can be attached afterward. elementHeader must be set before this runs.
	 */
	protected void writeXML(YFCElement element, String groupName, YFCElement template) {
		boolean includeAll = false;
		Map amap = ((template == null )?null:template.getAttributes());
		if ((amap == null) || (amap.size() == 0)) {
			includeAll = true;
		}

		Map<String, String> mapAttrs = elementHeader.getAttributes();
		String shipNodeKey = null;
		for(Map.Entry entrySet : mapAttrs.entrySet()){
			if (includeAll || template.hasAttribute((String)entrySet.getKey())){
				element.setAttribute((String)entrySet.getKey(),	(String)entrySet.getValue());
			}
			if("ShipNode".equals((String)entrySet.getKey())){
				shipNodeKey = (String)entrySet.getValue();
			}
        }

		
		if (includeAll || template.hasAttribute("OptimizationType"))
			element.setAttribute("OptimizationType",getOptimizationType());

		// Without a template, use the reserveAvailableInventory API template
		if ("PromiseHeader".equals(element.getTagName()) && template==null) {
			YFSContext oEnv = getContext();
			YFCDocument doc = element.getOwnerDocument();
			if (oEnv != null && doc != null) {
				YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv,"reserveAvailableInventory",doc,null);
				if (templateDoc!=null) {
					template=templateDoc.getDocumentElement();
				}
			}
		}
		
		if (template != null) {
			YFSContext oEnv = getContext();
			YFCElement template1 = template.getChildElement("ShipNode");
			YFCDocument doc = element.getOwnerDocument();
			// The ship node element is appended only when a ShipNode template, a ShipNode
			// attribute, a context and a document are all present.
			if (template1 != null && shipNodeKey != null && oEnv != null && doc != null) {
				YFCElement shipNodeXML = getShipNodeXML(oEnv,doc,template1,shipNodeKey);
				if (shipNodeXML != null) {
					element.appendChild(shipNodeXML);
				}
			}
		}
	}
	public YFCElement getElementHeader() {
		return elementHeader;
	}
	public void setElementHeader(YFCElement elementHeader) {
		this.elementHeader = elementHeader;
	}
	public void readXML(YFCElement element) {
		setAttribute(element);
	}
}
