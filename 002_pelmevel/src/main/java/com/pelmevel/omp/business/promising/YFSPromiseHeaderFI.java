/*
 * Builds a promise request header from an XML root element, extending YFSPromiseHeader with
 * fill-percentage, bundle, service-line and single-node handling. readXML fixes the order: header
 * attributes, then ship-to address, then product and service lines, then service associations and
 * sequencing constraints, then reservation parameters and fill percentage summary lines, and
 * finally the base class constraints. readLines fills fillPercentageMap, and
 * readFillPercentageConstraint later reads it, so lines must be parsed before fill constraints.
 * readServiceAssociation replaces colSrvcAssoc, and addBundleServiceAssociations then appends to
 * it through the duplicate-checking addColSrvcAssoc.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.constraints.YFSPromiseSeqConstraintFI;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvAnySetVar;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseHeaderFI extends YFSPromiseHeader{
	
	/**
	 * Stays null unless the DependencyShippingRule attribute is present; a present attribute that
	 * reads as null is stored as a single space.
	 */
	private String dependencyShippingRule = null;
	private boolean shipTogetherInRatio = false;

	/**
	 * Replaced wholesale by readSequencingConstraint, so its initial empty list only survives if
	 * that reader is never called.
	 */
	private List colSeqConstraints = new ArrayList();
	/**
	 * Replaced by readServiceAssociation and then extended by addBundleServiceAssociations;
	 * entries are unique per product line and service line pair only when added through
	 * addColSrvcAssoc.
	 */
	private List colSrvcAssoc = new ArrayList();
	
	/**
	 * Set only from ReservationParameters; true means AllowMultipleReservations was explicitly
	 * false.
	 */
	private boolean bShipSingleNode = false;
	/**
	 * Maps each OrderLineReference to the LineIds of the product lines that carry it, in input
	 * order; for example, lines L1 and L2 both referencing R give R -> [L1, L2].
	 */
	private Map<String, List<String>> fillPercentageMap = new HashMap<String, List<String>>();
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeaderFI.class);
	
	/**
	 * Reads the header attributes, ship-to address, lines, service associations, sequencing constraints,
	 * reservation parameters, fill percentage constraints and the remaining constraints from the root element.
	 */
	public void readXML(YFCElement element) {
		cat.beginTimer("readXML");
		setAttribute(element);
		readShipToAddress(element);
		readLines(element);
		readServiceAssociation(element);
		// Must follow readServiceAssociation, which replaces colSrvcAssoc with a new list; in the
		// opposite order the bundle associations would be discarded.
		addBundleServiceAssociations(element);
		readSequencingConstraint(element);
		readReservationParameter(element);
		// Depends on readLines having filled fillPercentageMap and registered the lines that
		// getPromiseLine looks up by LineId.
		readFillPercentageConstraint(element);
		super.readConstraints(element);
		cat.endTimer("readXML");
	}
	
	private void readReservationParameter(YFCElement element) {
		YFCElement eReservation = element.getChildElement("ReservationParameters");
		// When the attribute is absent the flag keeps its current value;
		// AllowMultipleReservations="N", for example, makes the header ship from a single node.
		if(eReservation != null && eReservation.hasAttribute("AllowMultipleReservations"))
			bShipSingleNode = !eReservation.getBooleanAttribute("AllowMultipleReservations");
	}
	
	/**
	 * The local flag can only force single-node shipping on; when it is false the base class
	 * decides.
	 */
	public boolean isShipSingleNode() {
		if(bShipSingleNode) {
			return true;
		}
		return super.isShipSingleNode();
	}
	
	/**
	 * Pairs every bundle component product line with every service line that has the same bundle
	 * parent line id, so a service sold with a bundle attaches to each of its components; new
	 * associations are filled from the product master.
	 */
	private void addBundleServiceAssociations(YFCElement element)
	{
		Iterator itr = this.getColPromiseProdLine().iterator();
		while(itr.hasNext())
		{
			YFSPromiseLineImpl oProdLine = (YFSPromiseLineImpl)itr.next();
			if(!oProdLine.isBundleComponent())
				continue;

			Iterator itr1 = this.getColPromiseSrvcLine().iterator();
			while(itr1.hasNext())
			{
				YFSPromiseLineImpl oSrvcLine = (YFSPromiseLineImpl)itr1.next();
				if(YFCCommon.equals(oProdLine.getBundleParentLineId(),oSrvcLine.getBundleParentLineId()))
				{
					YFSPromiseSrvcAssocFI obj = new YFSPromiseSrvcAssocFI();
					obj.setPromiseHeader(this);
					obj.setPopulateFromProdMaster(true);
					obj.setProductLineId(oProdLine.getLineId());
					obj.setServiceLineId(oSrvcLine.getLineId());
					addColSrvcAssoc(obj);
				}
			}
		}
	}
	
	protected void readShipToAddress(YFCElement element)
	{
		// 1. Check if ShipToAddress comes in input, then check if it already exists in our ShipToAddressMap
		// 2. If yes, then update the current key
		// 3. If no, add it to our map
		// 4. If ShipToAddress doesnt come in input, then get it from customer
		// 5. Utilize the map constructed in (1-3)
		
		YFCElement PersonInfoShipToElement = element.getChildElement("ShipToAddress");
		if (PersonInfoShipToElement != null)
		{
			YFS_Person_Info shipToPersonInfo = YFS_Person_Info
					.newInstance(this.getContext());
			
			// The address is keyed by its serialized XML string, so two ship-to elements with
			// identical text share one person info key, while a new text gets a fresh key from
			// getNextPIKey.
			String sPersonInfoKey = this.getPreExisitngShipToAddress(PersonInfoShipToElement.toString());
			if(!YFCCommon.isVoid(sPersonInfoKey))
			{
				shipToPersonInfo.readXML(PersonInfoShipToElement);
				shipToPersonInfo.setPerson_Info_Key(sPersonInfoKey);
			}
			else
			{
				sPersonInfoKey = this.getNextPIKey();
				this.addShipToAddressMap(PersonInfoShipToElement.toString(),sPersonInfoKey);
				shipToPersonInfo.readXML(PersonInfoShipToElement);
				shipToPersonInfo.setPerson_Info_Key(sPersonInfoKey);
			}
			setShipToPersonInfo(shipToPersonInfo);

		} else if (this.getCustomer() != null) {
			YFS_Customer oCust = this.getCustomer();
			if (oCust.isConsumer()) {
				if (oCust.getConsumer() != null) {
					// Assigned before the void check, so a void billing address is still set as
					// the ship-to; only the map update is skipped.
					this.setShipToPersonInfo(oCust.getConsumer().getBillingPersonInfo());
					if (!YFCCommon.isVoid(oCust.getConsumer().getBillingPersonInfo()))
					{	
						String sShipToAddress=oCust.getConsumer().getBillingPersonInfo().getXML(YFCDocument.createDocument(), null).toString();
						if(YFCCommon.isVoid(this.getPreExisitngShipToAddress(sShipToAddress)))
							this.addShipToAddressMap(sShipToAddress,
								oCust.getConsumer().getBillingPersonInfo().getPerson_Info_Key());
					}		
				}
			} else {
				if (oCust.getBuyerOrganization() != null) {
					this.setShipToPersonInfo(oCust.getBuyerOrganization().getCorporatePersonInfo());
					if (!YFCCommon.isVoid(oCust.getBuyerOrganization().getCorporatePersonInfo()))
					{	
						String sShipToAddress=oCust.getBuyerOrganization().getCorporatePersonInfo().getXML(YFCDocument.createDocument(), null).toString();							
						if(YFCCommon.isVoid(this.getPreExisitngShipToAddress(sShipToAddress)))
							this.addShipToAddressMap(sShipToAddress,
								oCust.getBuyerOrganization().getCorporatePersonInfo().getPerson_Info_Key());
					}	
				}
			}
		}
	}

	/**
	 * Reads the product lines and service lines.
	 */
	private void readLines(YFCElement element) {
		// Product lines from PromiseLines and service lines from PromiseServiceLines go into one
		// list, which is sorted and handed to addPromiseLine at the end.
		List newList = new ArrayList();
		YFCElement LineListElement = element
				.getChildElement("PromiseLines");
		YFSPromiseLineImpl promiseLine = null;

		if (LineListElement != null) {
			
			
			// Collects the line ids named as a bundle parent by some input line; a BUNDLE item
			// whose components were already sent is then not expanded a second time.
			Set<String> setBundleParentLineIds = new HashSet<String>();
			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			Iterator i = LineListElement.getChildren();
			while (i.hasNext()) {
				YFCElement LineElement = (YFCElement) i.next();
				promiseLine = new YFSPromiseLineImpl(this);
				promiseLine.setPromiseHeader(this);
				// Product lines get the PROD group before readXML runs, whereas service lines take
				// their group from the item master or the input.
				promiseLine.setItemGroupCode("PROD");
				promiseLine.readXML(LineElement);
				newList.add(promiseLine);
				fillPercentageMap(LineElement);
				if(!YFCCommon.isVoid(promiseLine.getBundleParentLineId()))
					setBundleParentLineIds.add(promiseLine.getBundleParentLineId());
			}
			
			//In this loop, we are adding the bundle components into the input document.


			List listBundleLinesToAdd = new ArrayList();
			Iterator itrNewList = newList.iterator(); 
			while(itrNewList.hasNext()) {
				
				YFSPromiseLineImpl oLine = (YFSPromiseLineImpl)itrNewList.next();
				YFS_Item oItem = oItemMgr.getItemDetails(this.getContext(),this.getEnterpriseCode(), oLine.getItem_Id(), "", oLine.getUom());
				// Expansion requires that the item exists for the enterprise, that it has kit code
				// BUNDLE, and that no input line already names this line as its parent.
				if(!setBundleParentLineIds.contains(oLine.getLineId()) && oItem != null && YFCCommon.equals(oItem.getKit_Code(), "BUNDLE"))
				{
					// Components are gathered in a separate list and appended after the loop,
					// because adding to newList while its iterator is open would make the next
					// call to next() throw ConcurrentModificationException.
					YFSPromiseUtil.getInstance().addBundleComponentRecursively(this.getContext(),  this, oLine, oItem, listBundleLinesToAdd);
					oLine.setSummaryLine(true);
					oLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
					oLine.setIsBundleParent(true);
					
					// A deliver-together bundle parent is kept off the selection stack, while
					// other bundle parents keep their default.
					if(oLine.isDeliverTogetherBundle())
						oLine.setRequiresAdditionToSelectionStack(false);
				}
				
			}
			newList.addAll(listBundleLinesToAdd);
		}

		LineListElement = element
				.getChildElement("PromiseServiceLines");
		YFSPromiseLineImpl promiseSrvcLine = null;
		
		if (LineListElement != null) {
			Iterator i = LineListElement.getChildren();
			while (i.hasNext()) {
				YFCElement LineElement = (YFCElement) i.next();
				promiseSrvcLine = new YFSPromiseLineImpl(this);
				promiseSrvcLine.setPromiseHeader(this);
				//We have to check item exists or not, if not we need to throw an error that item doesnt exist
				YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
				// Service items are looked up by organization code, while product items above use
				// the enterprise code.
				YFS_Item oItem = oItemMgr.getItemDetails(this.getContext(),getOrganizationCode(), LineElement.getAttribute("ItemID"), "", LineElement.getAttribute("UnitOfMeasure"));
				// An unknown service item fails the whole read with YFS10437, carrying the item,
				// unit of measure and organization that were used.
				if(oItem == null || YFCCommon.isVoid(oItem.getItem_Id()))
				{
					YFCException ex = new YFCException("YFS10437");
					ex.setAttribute( "ItemID", LineElement.getAttribute("ItemID"));
					ex.setAttribute("UnitOfMeasure",LineElement.getAttribute("UnitOfMeasure"));
					ex.setAttribute("OrganizationCode", this.getOrganizationCode());
					throw ex;
				}
				String srvc = null;
				if(LineElement.hasAttribute("ItemGroupCode")) {
					srvc = LineElement.getAttribute("ItemGroupCode");
					// A non-empty ItemGroupCode that differs from the item master's group is
					// rejected with OMP10019.
					if(!YFCCommon.isVoid(srvc) && !YFCCommon.equals(srvc, oItem.getItem_Group_Code())) {
						YFCException ex = new YFCException("OMP10019");
						ex.setAttribute("ItemGroupCode", oItem.getItem_Group_Code());
						ex.setAttribute("Item Group Code passed", srvc);
						throw ex;
					}
				}
				// An explicit DS or PS group is used as passed; in every other case, including an
				// empty attribute, the group comes from the item master.
				if(srvc != null && (YFCCommon.equals(srvc, "DS") || YFCCommon.equals(srvc, "PS"))) {
					promiseSrvcLine.setItemGroupCode(srvc);
				} else {
					promiseSrvcLine.setItemGroupCode(oItem.getItem_Group_Code());
				}

				promiseSrvcLine.readXML(LineElement);
				newList.add(promiseSrvcLine);
				((YCPSlvAnySetVar)promiseSrvcLine).setMaxCardinality(1);
			}
		}

		// The ordering comes from PromiseLineComparator, which sorts by item, product class and
		// unit of measure, so input order is not preserved.
		Collections.sort(newList, new PromiseLineComparator());
		addPromiseLine(newList);
		// Checked after addPromiseLine; if neither PromiseLines nor PromiseServiceLines yields a
		// line, the read fails with YFS10047.
		if (newList.size() == 0) {
			YFCException ex = new YFCException("YFS10047");
			throw ex;
		}
		
		// promiseLine holds the last product line parsed and is null when PromiseLines is absent,
		// in which case this step is skipped.
		if(promiseLine != null)
			promiseLine.getPromiseLineExtension().getAllSubstituteItemAssociations();
	}
	
	/** This method fills up the fill percentage map which is used later.
	 * 
	 * @param lineElement
	 */
	private void fillPercentageMap(YFCElement lineElement) {
		// A repeated reference appends to the existing list instead of replacing it.
		if(fillPercentageMap.containsKey(lineElement.getAttribute("OrderLineReference"))) {
			fillPercentageMap.get(lineElement.getAttribute("OrderLineReference")).add(lineElement.getAttribute("LineId"));
		} else {
			List<String> list = new ArrayList<String>();
			list.add(lineElement.getAttribute("LineId"));
			fillPercentageMap.put(lineElement.getAttribute("OrderLineReference"), list);
		}
	}

	/**
	 * Reads the service associations from the input.
	 */
	private void readServiceAssociation(YFCElement element) {
		List newList = new ArrayList();
		YFCElement LineListElement = element
				.getChildElement("ServiceAssociations");
		YFSPromiseSrvcAssocFI obj = null;

		if (LineListElement != null) {
			Iterator i = LineListElement.getChildren();
			while (i.hasNext()) {
				YFCElement LineElement = (YFCElement) i.next();
				obj = new YFSPromiseSrvcAssocFI();
				obj.setPromiseHeader(this);

				obj.readXML(LineElement);
				newList.add(obj);
			}
		}

		// When ServiceAssociations is absent, an empty list still replaces the current
		// associations.
		setColSrvcAssoc(newList);
	}

	/**
	 * Reads the sequencing constraints from the input.
	 */
	private void readSequencingConstraint(YFCElement element) {
		List newList = new ArrayList();
		YFCElement LineListElement = element
				.getChildElement("SequencingConstraints");
		YFSPromiseSeqConstraintFI obj = null;

		if (LineListElement != null) {
			Iterator i = LineListElement.getChildren();
			while (i.hasNext()) {
				YFCElement LineElement = (YFCElement) i.next();
				obj = new YFSPromiseSeqConstraintFI();
				obj.setPromiseHeader(this);
				obj.readXML(LineElement);
				newList.add(obj);
			}
		}
		// When SequencingConstraints is absent, an empty list still replaces the current
		// constraints.
		setColSeqConstraints(newList);
	}
	
	/**
	 * This is the implementation for Fill Percentage constraint.
	 * 
	 * For each constraint with a positive fill quantity, a summary line is created and a summary line constraint is added.
	 * 
	 * First - we populate the Summary Line for this particular line 
	 * 
	 * Second - Find out all the lines for which the summary line has been created
	 * 
	 * Third - Add this SummaryLineConstraint to PromiseLineExtension object for each line.
	 * 
	 * @param element
	 */
	private void readFillPercentageConstraint(YFCElement element)
	{
		YFCElement LineListElement = element
				.getChildElement("FillPercentConstraints");
		YFSPromiseSummarizeLineConstraint oConstraint = null;

		if (LineListElement != null) {
			Iterator i = LineListElement.getChildren();
			while (i.hasNext()) {
				YFCElement LineElement = (YFCElement) i.next();
				
				// Constraints with FillQuantity of zero or less are ignored entirely.
				if(YFCDoubleUtils.greaterThan(LineElement.getDoubleAttribute("FillQuantity"), 0))
				{
					YFSPromiseLineImpl oSummaryLine = new YFSPromiseLineImpl(this);
					oSummaryLine.setSummaryLine(true);
					oSummaryLine.setRequiresAdditionToSelectionStack(false);
					// The fill quantity becomes the summary line's minimum quantity per
					// assignment; with FillQuantity 8, for example, each assignment must cover at
					// least 8 units.
					oSummaryLine.setMinimumQuantityPerAssignment(LineElement.getDoubleAttribute("FillQuantity"));
					oSummaryLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorSummary.getInstance());
					oSummaryLine.setPromiseHeader(this);
					// The summary line copies its attributes, including its LineId, from the line
					// named by the constraint's LineId.
					populateSummaryPromiseLine(oSummaryLine, (YFSPromiseLineImpl) getPromiseLine(LineElement.getAttribute("LineId")));
					
					oConstraint = new YFSPromiseSummarizeLineConstraint();
					// The constraint is registered before the reference lookup, but the summary
					// line is added to the header only when the reference has entries in
					// fillPercentageMap.
					this.addConstraint(oConstraint);
					oConstraint.setSummaryLine(oSummaryLine);
					//Add these constraints based on the reference
					List<YFSPromiseLineImpl> oChildrenLine = new ArrayList<YFSPromiseLineImpl>();
					List<YFSPromiseSupply> colReservations = new ArrayList<YFSPromiseSupply>();
					double dRequiredQty = 0;
					if(fillPercentageMap.containsKey(LineElement.getAttribute("OrderLineReference"))) {
						List<String> lineIdList = fillPercentageMap.get(LineElement.getAttribute("OrderLineReference")); 
						Iterator itr = lineIdList.iterator();
						while(itr.hasNext()) {
							String sLineId = (String)itr.next();
							// Empty LineIds recorded in the map are skipped.
							if(!YFCCommon.isVoid(sLineId))
							{
								YFSPromiseLineImpl oPromiseline = (YFSPromiseLineImpl) getPromiseLine(sLineId);
								oPromiseline.getPromiseLineExtension().setSummaryLineConstraint(oConstraint);
								oChildrenLine.add(oPromiseline);
								dRequiredQty += oPromiseline.getTotalRequiredQty();
								colReservations.addAll(oPromiseline.getPromiseReservations());
							}
						}
						oSummaryLine.setSummaryLineChildren(oChildrenLine);
						// The open quantity is the sum of the children's required quantities;
						// children needing 4 and 6, for example, give 10.
						oSummaryLine.setLineOpenQty(dRequiredQty);
						oSummaryLine.setPromiseReservations(colReservations);
						double dReservedQty = 0;
						Iterator itr1 = colReservations.iterator();
						while(itr1.hasNext())
						{
							YFSPromiseSupply oSupply = (YFSPromiseSupply)itr1.next();
							if(!YFCCommon.isVoid(oSupply))
								dReservedQty+=oSupply.getAvailableQty();
						}
						
						// Sums the available quantity of every non-void reservation across the
						// children; with reservations of 2 and 1, for example, the pre-reserved
						// quantity is 3.
						oSummaryLine.setPreReservedQty(dReservedQty);
						addPromiseLine(oSummaryLine);
					}
					
					
					
				}
					
			}
		}
	}
	
	/**
	 * Copies fulfillment, item, node, carrier, address and date attributes from the source line
	 * onto the new summary line so that both are promised under the same terms.
	 */
	private void populateSummaryPromiseLine(YFSPromiseLineImpl oNewLine,YFSPromiseLineImpl oLine)
	{
		oNewLine.setFulfillmentType(oLine.getFulfillmentType());
		oNewLine.setLevel_Of_Service(oLine.getLevel_Of_Service());
		oNewLine.setDeliveryMethod(oLine.getDeliveryMethod());
		oNewLine.setItem_Id(oLine.getItem_Id());
		oNewLine.setUom(oLine.getUom());
		oNewLine.setProduct_Class(oLine.getProduct_Class());
		oNewLine.setItemGroupCode(oLine.getItemGroupCode());
		oNewLine.setLineGroupId(oLine.getLineGroupId());
		oNewLine.setLineId(oLine.getLineId());
		oNewLine.setReservationDate(oLine.getReservationDate());
		oNewLine.setReservedNode(oLine.getReservedNode());
		oNewLine.setTagAttributeRequest(oLine.getTagAttributeRequest());
		oNewLine.setShipnode_Key(oLine.getShipnode_Key());
		oNewLine.setShipNodeKeySet(oLine.getShipnodeKeySet());
		oNewLine.setScac(oLine.getScac());
		oNewLine.setSegment(oLine.getSegment());
		oNewLine.setReceiving_Node(oLine.getReceiving_Node());
		oNewLine.setProcureFromNode(oLine.getProcureFromNode());
		// The distribution rule is copied only when the source has one, so the summary line keeps
		// its own default otherwise.
		if(!YFCCommon.isVoid(oLine.getDistributionRuleId()))
			oNewLine.setDistributionRuleId(oLine.getDistributionRuleId());
		oNewLine.setShipToPersonInfo(oLine.getShipToPersonInfo());
		oNewLine.setDeliveryStartTS(oLine.getDeliveryStartTS());
		oNewLine.setDeliveryEndTS(oLine.getDeliveryEndTS());
		oNewLine.setShipStartTS(oLine.getShipStartTS());
		oNewLine.setShipEndTS(oLine.getShipEndTS());
		oNewLine.setMinShipByDate(oLine.getMinShipByDate());
		oNewLine.setKitQty(oLine.getKitQty());
		oNewLine.setCarrier_Service_Code(oLine.getCarrier_Service_Code());
		oNewLine.setDepartmentCode(oLine.getDepartmentCode());
		oNewLine.setFreightTerms(oLine.getFreightTerms());
		oNewLine.setSegmentType(oLine.getSegmentType());
		oNewLine.setElementLine(oLine.getElementLine());
	}

	/**
	 * Base attributes are applied first; the extra fields here then set the solution count, the
	 * dependency rule, ship-together-in-ratio and carrier determination.
	 */
	public void setAttribute(YFCElement element) {

		super.setAttribute(element);
		
		if (element.hasAttribute("DependencyShippingRule")) {
			String s = element.getAttribute("DependencyShippingRule");
			s = (s == null ? " " : s);
			setDependencyShippingRule(s);
		}
		if (element.hasAttribute("ShipTogetherInRatio")) {
			setShipTogetherInRatio(element.getBooleanAttribute("ShipTogetherInRatio"));
		}
        // MaximumRecords of N requests exactly N solutions with several solutions generated at a
        // leaf; without the attribute, min and max are both 5.
        if(element.hasAttribute("MaximumRecords")) {
        	setMinSolutions(element.getIntAttribute("MaximumRecords"));
        	setMaxSolutions(element.getIntAttribute("MaximumRecords"));
        	setGenerateMultipleAtLeaf(true);
        }
        else {
        	setMinSolutions(5);
        	setMaxSolutions(5);
        }
        
        // This check runs last, so when multiple service slots are returned the header is limited
        // to exactly one solution whatever MaximumRecords said.
        if(isReturnMultipleSrvcSlots()) {
        	setMinSolutions(1);
        	setMaxSolutions(1);
        	setGenerateMultipleAtLeaf(false);
        }
        
        // Only "Y", in any case, turns carrier determination on; any other value leaves it as it
        // was.
        if(element.hasAttribute("DetermineCarrierService") &&
        	"Y".equalsIgnoreCase(element.getAttribute("DetermineCarrierService"))) {
        	setDetermineCarrierService(true);
        }
	}



	public String getDependencyShippingRule() {
		return dependencyShippingRule;
	}

	public void setDependencyShippingRule(String dependencyShippingRule) {
		this.dependencyShippingRule = dependencyShippingRule;
	}

	public boolean isShipTogetherInRatio() {
		return shipTogetherInRatio;
	}

	public void setShipTogetherInRatio(boolean shipTogetherInRatio) {
		this.shipTogetherInRatio = shipTogetherInRatio;
	}


	/**
	 * Orders lines by one string built from item id, product class and unit of measure, each null
	 * part replaced by "" and passed through RPAD with widths 40, 10 and 40 before the parts are
	 * joined.
	 */
	static class PromiseLineComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			YFSPromiseLine oPromiseLine1 = (YFSPromiseLine)(YFSPromiseLine)o1;
			YFSPromiseLine oPromiseLine2 = (YFSPromiseLine)(YFSPromiseLine)o2;
			
			String item1 = oPromiseLine1.getItem_Id();
			if(item1 == null) {
				item1 = "";
			}
			item1 = YFCUtils.RPAD(item1, 40);
			String pc1 = oPromiseLine1.getProduct_Class();
			if(pc1 == null) {
				pc1 = "";
			}
			pc1 = YFCUtils.RPAD(pc1, 10);
			String uom1 = oPromiseLine1.getUom();
			if(uom1 == null) {
				uom1 = "";
			} 
			uom1 = YFCUtils.RPAD(uom1, 40);
			
			String item2 = oPromiseLine2.getItem_Id();
			if(item2 == null) {
				item2 = "";
			}
			item2 = YFCUtils.RPAD(item2, 40);
			String pc2 = oPromiseLine2.getProduct_Class();
			if(pc2 == null) {
				pc2 = "";
			}
			pc2 = YFCUtils.RPAD(pc2, 10);
			String uom2 = oPromiseLine2.getUom();
			if(uom2 == null) {
				uom2 = "";
			} 
			uom2 = YFCUtils.RPAD(uom2, 40);
			
			String str1 = item1+pc1+uom1;
			String str2 = item2+pc2+uom2;
			
			// The result of compareStrings is reduced to -1, 0 or +1, calling it a second time
			// when the first result is not negative.
			if ( YFCUtils.compareStrings(str1, str2) < 0 )
				return -1;	//'Less'
			else if ( YFCUtils.compareStrings(str1, str2) == 0 )
				return 0;	//'Equal'
			else
				return +1;	//'Greater'
		}
	}

	public List getColSeqConstraints() {
		return colSeqConstraints;
	}

	public List getColSrvcAssoc() {
		return colSrvcAssoc;
	}

	public void setColSeqConstraints(List list) {
		colSeqConstraints = list;
	}

	public void setColSrvcAssoc(List list) {
		colSrvcAssoc = list;
	}

	/**
	 * An association whose service line id and product line id match an existing entry is dropped,
	 * so the first one added for a pair is kept.
	 */
	public void addColSrvcAssoc(YFSPromiseSrvcAssocFI obj) {
		Iterator itr = this.colSrvcAssoc.iterator();
		while(itr.hasNext())
		{
			YFSPromiseSrvcAssocFI obj1 = (YFSPromiseSrvcAssocFI)itr.next();
			if(YFCCommon.equals(obj1.getServiceLineId(),obj.getServiceLineId())
					&& YFCCommon.equals(obj1.getProductLineId(),obj.getProductLineId()))
			{
				return;
			}
		}
		this.colSrvcAssoc.add(obj);
	}
	
	 /**
	  * Scans getColPromiseLine in order and returns the first line whose LineId matches, or null
	  * when none does or the collection is empty.
	  */
	 public YFSPromiseLine getPromiseLineWithLineId(String sPromiseLineId)
	    {
	        YFSPromiseLine promiseline = null;
	        Iterator i = getColPromiseLine().iterator();
	        do
	        {
	            if(!i.hasNext())
	                break;
	            YFSPromiseLineImpl promiseLine = (YFSPromiseLineImpl)i.next();
	            if(YFCCommon.equals(promiseLine.getLineId(),sPromiseLineId))
	            {
	                promiseline = promiseLine;
	                break;
	            }
	        } while(true);
	        return promiseline;
	    }

}
