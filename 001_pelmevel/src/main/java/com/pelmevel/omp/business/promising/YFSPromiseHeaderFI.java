/*
 * Builds a promise header from an XML request element and holds the service associations,
 * sequencing constraints and shipping options that go with it. readXML runs a fixed order: header
 * attributes, ship-to address, product and service lines, explicit service associations,
 * bundle-derived associations, sequencing constraints, the reservation flag, then the inherited
 * constraints. addBundleServiceAssociations must follow readServiceAssociation, because that
 * method replaces the association list with a new one and would drop any pairs added earlier. The
 * bundle pairing also walks the product and service lines that readLines has just added.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvAnySetVar;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class YFSPromiseHeaderFI
	extends YFSPromiseHeader
{

	private String dependencyShippingRule;
	private boolean shipTogetherInRatio;
	/**
	 * Replaced as a whole by readSequencingConstraint on every readXML call.
	 */
	private List colSeqConstraints;
	/**
	 * Replaced by readServiceAssociation, then appended to through addColSrvcAssoc, which skips a
	 * product/service pair that is already present.
	 */
	private List colSrvcAssoc;
	/**
	 * Set to true only when ReservationParameters carries AllowMultipleReservations as false.
	 */
	private boolean bShipSingleNode;
	private static  YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeaderFI.class);

	public YFSPromiseHeaderFI()
	{
		dependencyShippingRule = null;
		shipTogetherInRatio = false;
    	colSeqConstraints = new ArrayList();
    	colSrvcAssoc = new ArrayList();
		bShipSingleNode = false;
    }

	public void readXML(YFCElement element) 
	{
		setAttribute(element);

		readShipToAddress(element);
		readLines(element);
		readServiceAssociation(element);
		addBundleServiceAssociations(element);
		readSequencingConstraint(element);

		//Checked for AllowMultipleReservations.
		readReservationParameter(element);

		super.readConstraints(element);
	}

	private void readReservationParameter(YFCElement element)
	{
		YFCElement eReservation = element.getChildElement("ReservationParameters");
		// With no ReservationParameters element or no attribute, the flag keeps its constructor
		// value of false and isShipSingleNode defers to the superclass.
		if(eReservation!=null && eReservation.hasAttribute("AllowMultipleReservations"))
			bShipSingleNode = !eReservation.getBooleanAttribute("AllowMultipleReservations");
	}

	public boolean isShipSingleNode()
	{
		if(bShipSingleNode)
			return true;
		return super.isShipSingleNode();
	}

	/**
	 * Adds a product/service association for every bundle component line and every
	 * service line that share the same bundle parent line.
	 * @param element
	 */
	private void addBundleServiceAssociations(YFCElement element)
	{
		// Pairs each bundle component product line with every service line that has an equal
		// bundle parent line id. For example, components P1 and P2 under parent B and service S1
		// under B give the pairs (P1,S1) and (P2,S1).
		Iterator itr = getColPromiseProdLine().iterator();
		while(itr.hasNext())
		{
			YFSPromiseLineImpl oProdLine = (YFSPromiseLineImpl)itr.next();
			if(!oProdLine.isBundleComponent())
				continue;
			Iterator itr1 = getColPromiseSrvcLine().iterator();
			while(itr1.hasNext())
			{
				YFSPromiseLineImpl oSrvcLine = (YFSPromiseLineImpl)itr1.next();
				if(YFCCommon.equals(oProdLine.getBundleParentLineId(), oSrvcLine.getBundleParentLineId() ))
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

	/**
	 * An explicit ShipToAddress element wins, and its XML text is the key into the ship-to address
	 * map, so repeated identical addresses share one person info key while a new address gets a
	 * fresh key. Without the element, the customer's consumer billing address or buyer
	 * organization corporate address is used. If neither source is there, the ship-to is left as
	 * it was.
	 */
	protected void readShipToAddress(YFCElement element) {
		YFCElement PersonInfoShipToElement = element.getChildElement("ShipToAddress");
		if (PersonInfoShipToElement != null) {
			YFS_Person_Info shipToPersonInfo = YFS_Person_Info.newInstance(null);
			String sPersonInfoKey = getPreExisitngShipToAddress(PersonInfoShipToElement.toString());
			if (!YFCCommon.isVoid(sPersonInfoKey)) {
				shipToPersonInfo.readXML(PersonInfoShipToElement);
				shipToPersonInfo.setPerson_Info_Key(sPersonInfoKey);
			} else {
					sPersonInfoKey = getNextPIKey();
					addShipToAddressMap(PersonInfoShipToElement.toString(), sPersonInfoKey);
					shipToPersonInfo.readXML(PersonInfoShipToElement);
					shipToPersonInfo.setPerson_Info_Key(sPersonInfoKey);
			}
			setShipToPersonInfo(shipToPersonInfo);
		} else if (getCustomer() != null) {
			YFS_Customer oCust = getCustomer();
			if (oCust.isConsumer()) {
				if (oCust.getConsumer() != null) {
					setShipToPersonInfo(oCust.getConsumer().getBillingPersonInfo());
					if (!YFCCommon.isVoid(oCust.getConsumer().getBillingPersonInfo())) {
						String sShipToAddress = oCust.getConsumer()
								.getBillingPersonInfo().getXML(YFCDocument.createDocument(), null).toString();
						// Registers the address only when its text is not mapped yet, so a key
						// stored earlier for the same text is kept.
						if (YFCCommon.isVoid(getPreExisitngShipToAddress(sShipToAddress))) {
							addShipToAddressMap(sShipToAddress,
									oCust.getConsumer().getBillingPersonInfo().getPerson_Info_Key());
						}
					}
				}
			} else {
				if (oCust.getBuyerOrganization() != null) {
					setShipToPersonInfo(oCust.getBuyerOrganization().getCorporatePersonInfo());
					if (!YFCCommon.isVoid(oCust.getBuyerOrganization().getCorporatePersonInfo())) {
						String sShipToAddress = oCust.getBuyerOrganization()
								.getCorporatePersonInfo().getXML(YFCDocument.createDocument(), null).toString();
						if (YFCCommon.isVoid(getPreExisitngShipToAddress(sShipToAddress))) {
							addShipToAddressMap(sShipToAddress,
									oCust.getBuyerOrganization().getCorporatePersonInfo().getPerson_Info_Key());
						}
					}
				}
			}
		}
	}
 	/**
 	 * Product lines get group PROD and are looked up under the enterprise code. Service lines are
 	 * looked up under the organization code and must resolve to an item, or YFS10437 is thrown.
 	 * All lines go into one list that is sorted and then added to the header.
 	 */
 	private void readLines(YFCElement element) {
		List newList = new ArrayList();
		YFCElement LineListElement = element.getChildElement("PromiseLines");
		YFSPromiseLineImpl promiseLine = null ;
		if (LineListElement != null) {

			for (Iterator i = LineListElement.getChildren(); i.hasNext();) {
				YFCElement LineElement = (YFCElement) i.next();
				YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
				YFS_Item oItem = oItemMgr.getItemDetails(getContext(), getEnterpriseCode(), LineElement.getAttribute("ItemID"), "",
						LineElement.getAttribute("UnitOfMeasure"));

				promiseLine = new YFSPromiseLineImpl(this);
				promiseLine.setPromiseHeader(this);
				promiseLine.setItemGroupCode("PROD");
				promiseLine.readXML(LineElement);
				newList.add(promiseLine);
				
				if(oItem!=null) {
					
					// A BUNDLE kit item has its components expanded into newList and becomes a
					// summary line with the bundle-parent assignment generator.
					if(YFCCommon.equals(oItem.getKit_Code(),"BUNDLE")) {
						YFSPromiseUtil.addBundleComponentRecursively( getContext(), this,
								(YFSPromiseLineImpl)promiseLine, oItem, newList);
						promiseLine.setSummaryLine(true);
						promiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
						promiseLine.setIsBundleParent(true);
						// DeliverTogetherBundle To not add to stack
						if(promiseLine.isDeliverTogetherBundle()) { 
							promiseLine.setRequiresAdditionToSelectionStack(false);
						}
					}
				}
			}
		}

		LineListElement = element.getChildElement("PromiseServiceLines");
		YFSPromiseLineImpl promiseSrvcLine = null;
		if (LineListElement != null) {

			for (Iterator i = LineListElement.getChildren(); i.hasNext();) {
				YFCElement LineElement = (YFCElement) i.next();
				promiseSrvcLine = new YFSPromiseLineImpl(this);
				promiseSrvcLine.setPromiseHeader(this);

				YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
				YFS_Item oItem = null;
				//Try to figure out the item group code
				oItem = oItemMgr.getItemDetails(getContext(), getOrganizationCode(),
															LineElement.getAttribute("ItemID"), "", LineElement.getAttribute("UnitOfMeasure"));
				if(oItem==null || YFCCommon.isVoid(oItem.getItem_Id()))
				{ 
					YFCException ex = new YFCException("YFS10437");
					ex.setAttribute("ItemID",LineElement.getAttribute("ItemID"));
					ex.setAttribute("UnitOfMeasure",LineElement.getAttribute("UnitOfMeasure"));
					ex.setAttribute("OrganizationCode",getOrganizationCode());
					throw ex;
				}

				String srvc = null;
					// A non-empty ItemGroupCode on the line must equal the item's own group code,
					// or OMP10019 is thrown. An empty one skips the check.
					if(LineElement.hasAttribute("ItemGroupCode")) //must match the item's group code if passed
					{
						srvc = LineElement.getAttribute("ItemGroupCode");
						if(!YFCCommon.isVoid(srvc))
						{
							if(!YFCCommon.equals(srvc, oItem.getItem_Group_Code()))
							{
								YFCException ex = new YFCException("OMP10019");
								ex.setAttribute("ItemGroupCode",oItem.getItem_Group_Code());
								ex.setAttribute("Item Group Code passed",srvc);
								throw ex;
							}
						}
					}
					
					if(srvc!=null && (YFCCommon.equals(srvc, "DS") ||
							YFCCommon.equals(srvc, "PS")))
					{
						promiseSrvcLine.setItemGroupCode(srvc);
					}
					else
						promiseSrvcLine.setItemGroupCode(oItem.getItem_Group_Code());
					
					promiseSrvcLine.readXML(LineElement);
					newList.add(promiseSrvcLine);
					((YCPSlvAnySetVar)promiseSrvcLine).setMaxCardinality(1);
			}
		}

		// Sorting mixes product, bundle component and service lines by item, product class and
		// unit of measure, so read order is lost.
		Collections.sort(newList, new PromiseLineComparator());
		addPromiseLine(newList);
		// The check runs after addPromiseLine, so an empty request still reaches the header before
		// YFS10047 is thrown.
		if(newList.size()==0)
		{
			YFCException ex = new YFCException("YFS10047");
			throw ex;
		}

		// promiseLine holds only the last product line read, so this runs once, and never when no
		// PromiseLines were given.
		if(promiseLine!=null)
			promiseLine.getPromiseLineExtension().getAllSubstituteItemAssociations();

	}

	private void readServiceAssociation(YFCElement element) {
		List newList = new ArrayList();
		YFCElement LineListElement = element.getChildElement("ServiceAssociations");
		 YFSPromiseSrvcAssocFI obj = null;
		if (LineListElement != null) {

			for (Iterator i = LineListElement.getChildren(); i.hasNext();) {
				YFCElement LineElement = (YFCElement) i.next();
				obj = new YFSPromiseSrvcAssocFI();
				obj.setPromiseHeader(this);
				obj.readXML(LineElement);
				newList.add(obj);
			}
		}
		// Runs even when ServiceAssociations is absent, which leaves an empty list in place of any
		// earlier one.
		setColSrvcAssoc(newList);	
	}
	
	private void readSequencingConstraint(YFCElement element) {
		List newList = new ArrayList();
		YFCElement LineListElement = element.getChildElement("SequencingConstraints");
		 YFSPromiseSeqConstraintFI obj = null;
		if (LineListElement != null) {

			for (Iterator i = LineListElement.getChildren(); i.hasNext();) {
				YFCElement LineElement = (YFCElement) i.next();
				obj = new YFSPromiseSeqConstraintFI();
				obj.setPromiseHeader(this);
				obj.readXML(LineElement);
				newList.add(obj);
			}
		}
		// Like the association list, an absent SequencingConstraints element still resets the list
		// to empty.
		setColSeqConstraints(newList);
	}


    public void setAttribute(YFCElement element)
    {
    	super.setAttribute(element);

    	if(element.hasAttribute("DependencyShippingRule"))
    	{
    		String s = element.getAttribute("DependencyShippingRule");
    		// A present attribute that reads back as null is stored as a single space, so the rule
    		// is never null once the attribute is seen.
    		s = s==null?" ":s;
    		setDependencyShippingRule(s);
    	}

    	if(element.hasAttribute("ShipTogetherInRatio"))
    		setShipTogetherInRatio(element.getBooleanAttribute("ShipTogetherInRatio"));
    	
        // MaximumRecords fixes the minimum and maximum solutions to the same count and turns on
        // multiple generation at the leaf. Otherwise both default to 5.
        if(element.hasAttribute("MaximumRecords"))
        {
            setMinSolutions(element.getIntAttribute("MaximumRecords"));
	        setMaxSolutions(element.getIntAttribute("MaximumRecords"));
	        setGenerateMultipleAtLeaf(true);
        }
	    else
	    {
	        setMinSolutions(5);
	        setMaxSolutions(5);
	    }

        // Applied last, so it overrides both branches above. For example, MaximumRecords=3 gives
        // 3/3, but 1/1 with multiple generation off when multiple service slots are requested.
        if(isReturnMultipleSrvcSlots()) //Over ride >MaxOptionCount
        {
	        setMinSolutions(1);
	        setMaxSolutions(1);
	        setGenerateMultipleAtLeaf(false);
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

	 //Sort on the basis of ItemId, ProductClass and UnitOfMeasure
    static class PromiseLineComparator implements Comparator {

        /**
         * Nulls become empty strings, and each field is padded to a fixed width (40, 10, 40)
         * before concatenation. Each field therefore starts at the same offset, and a shorter item
         * id is never compared against the next line's product class. The compareStrings result is
         * reduced to -1, 0 or 1.
         */
        public int compare(Object o1, Object o2) {
            YFSPromiseLine oPromiseLine1 = (YFSPromiseLine) o1;
            YFSPromiseLine oPromiseLine2 = (YFSPromiseLine) o2;

			String item1 = oPromiseLine1.getItem_Id();
			if(item1==null)
				item1 = "";
			item1 = YFCUtils.RPAD(item1, 40);
			String pc1 = oPromiseLine1.getProduct_Class();
			if(pc1==null)
				pc1 = "";
			pc1 = YFCUtils.RPAD(pc1, 10);

			String uom1 = oPromiseLine1.getUom();
			if(uom1==null)
				uom1 = ""; 
			uom1 = YFCUtils.RPAD(uom1, 40);

			String item2 = oPromiseLine2.getItem_Id();
			if(item2==null)
				item2 = ""; 
			item2 = YFCUtils.RPAD(item2, 40);
			String pc2 = oPromiseLine2.getProduct_Class();
			if(pc2==null)
				pc2 = ""; 
			pc2 = YFCUtils.RPAD(pc2, 10);
			String uom2 = oPromiseLine2.getUom();
			if(uom2==null)
				uom2 = "";
			uom2 = YFCUtils.RPAD(uom2, 40);

           String str1 = new String(item1 + pc1 + uom1);
           String str2 = new String(item2 + pc2 + uom2);
            if( YFCUtils.compareStrings(str1,str2) < 0)
                return -1;
            else if(YFCUtils.compareStrings(str1,str2) ==0)
                return 0;
            else
                return 1;
        }
    }

	public List getColSeqConstraints() {
		return colSeqConstraints;
	}

	public List getColSrvcAssoc() {
		return colSrvcAssoc;
	}

	public void setColSeqConstraints(List list) {
		this.colSeqConstraints = list;
	}

	public void setColSrvcAssoc(List list) {
		this.colSrvcAssoc = list;
	}

	public void addColSrvcAssoc(YFSPromiseSrvcAssocFI assoc)
	{
		//More then one service to a product is possible! Hence just a check for pair.
		Iterator itr = colSrvcAssoc.iterator();
		while(itr.hasNext())
		{
			YFSPromiseSrvcAssocFI obj = (YFSPromiseSrvcAssocFI) itr.next();
			if(YFCCommon.equals(obj.getServiceLineId(), assoc.getServiceLineId()) &&
					YFCCommon.equals(obj.getProductLineId(), assoc.getProductLineId()))
				return;
		}
		colSrvcAssoc.add(assoc);
	}

    /**
     * Returns the first line of getColPromiseLine whose line id matches, or null when none does.
     */
    public YFSPromiseLine getPromiseLineWithLineId(String sPromiseLineId) {
    	for (Iterator i = getColPromiseLine().iterator(); i.hasNext();) {
			YFSPromiseLineImpl promiseLine = (YFSPromiseLineImpl) i.next();
			if (YFCCommon.equals(promiseLine.getLineId(),sPromiseLineId))
				return promiseLine;
		}
		return null;
    }

}
