package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_DepartmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineBase;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineBase;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Department;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMShipmentLineElementStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.business.YDMItemUtils;
import com.pelmevel.ydm.business.YDMTagUtils;
import com.pelmevel.ydm.japi.ue.YDMGetOverridenAttributesForShipmentLineItemUE;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Shipment_LineImpl extends YFS_Shipment_Line {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Shipment_LineImpl.class.getName());
	protected void readShipmentTagSerialsXML(YFCElement oElem, YFS_Shipment_LineBase retVal) {

		// look for the serial element
		YFCElement oShipmentTagSerialListElement = oElem.getChildElement("ShipmentTagSerials");
		// if found only then process, else nothing to be done
		if (oShipmentTagSerialListElement!=null) {
			cat.debug(oShipmentTagSerialListElement.toString());
			// there are serials to be processed...
			// Iterate through the list of xml elements and fill in the tag number
			for (YFCIterable<YFCElement> i = oShipmentTagSerialListElement.getChildren(); i.hasNext();) {
				YFCElement oTagElem = (YFCElement) i.next();
				// existing records being deleted or modified are left as they are
				if (!YFCObject.isVoid(oTagElem.getAttribute("ShipmentTagSerialKey")) && (
						YFCObject.equals("Delete",  oTagElem.getAttribute("Action")) ||
						YFCObject.equals("Modify",  oTagElem.getAttribute("Action"))))
					continue;
				String  sTagNo = YDMTagUtils.getTagNo((YFSContext)getDBContext(), getShipment(), this, oTagElem);

				if (!YFCObject.isVoid(sTagNo))
				  oTagElem.setAttribute("TagNumber", sTagNo);
			} // loop each tag element
		} // if there were serials
		super.readShipmentTagSerialsXML(oElem, retVal);
	} // readShipmentTagSerialXML

		
	/*
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Shipment_Line#setBundleParentLine(com.pelmevel.shared.dbi.YFS_Shipment_Line)
	 */
	public void setBundleParentLine(YFS_Shipment_Line oBundleParentLine) {
		// Keeps the stored parent key consistent with the object link; a void parent leaves the
		// current key unchanged.
		if ( ! YFCObject.isVoid(oBundleParentLine) ) {
			setParent_Shipment_Line_Key(oBundleParentLine.getShipment_Line_Key());
		}
		super.setBundleParentLine(oBundleParentLine);
	}
	
	/**
	 * adds a blank container_detail_key condition while loading shipment tag serials 
	 */
	protected String getShipmentTagSerialListWhereClause() {
		// Restricts the loaded tag serials to rows whose container detail key is a single blank,
		// so serials held inside containers are not loaded here. The appended text reads " AND
		// YFS_SHIPMENT_TAG_SERIAL.CONTAINER_DETAIL_KEY=' '". Container serials are added back by
		// getAllShipmentTagSerialList.
		StringBuffer sbuf = new StringBuffer(" AND ");
		sbuf.append("YFS_SHIPMENT_TAG_SERIAL.CONTAINER_DETAIL_KEY=");
		sbuf.append('\'');
		sbuf.append(" ");
		sbuf.append('\'');
		return super.getShipmentTagSerialListWhereClause() + sbuf.toString();
	}

	/**
	 * get the order header using the order header key
	 */
	public YFS_Order_Header getOrderHeader() {
		YFS_Order_Header oObj = null;

		// get the order header if one not already set and
		// if there is a key
		if (! isOrderHeaderLoaded() && !YFCUtils.isVoid(getOrder_Header_Key()))
		{
			YFSContext oEnv = (YFSContext)getDBContext();


			cat.verbose("trying to get the order object from order header key::" +getOrder_Header_Key());
			try {
			oObj = OMPFactory.getInstance().getOrderManager().getOrderHeader(oEnv, null, null, null,
					getOrder_Header_Key(), null);
			} catch (YFCException ex) 
			{
				// if the order is not found, the shipment line is used without order details.
				if (ex.getLastErrorCode().equals("YFS10003")) {
					oObj = null;
				}
				else {
					cat.verbose("Error occured while trying to get the order object from order header key ::" +getOrder_Header_Key());
					cat.verbose(ex.getMessage());
					cat.verbose(ex.toString());
					cat.verbose(ex.getXML().toString());

					throw ex;
				}
			}
			// The result is stored even when null, before returning through the superclass getter.
			setOrderHeader(oObj);
			}
		return super.getOrderHeader();
	}

	/**
	 * get the order line from the order header
	 */
	public YFS_Order_Line getOrderLine() {
		YFS_Order_Line oObj = null;
		if (!isOrderLineLoaded() && !YFCUtils.isVoid(getOrder_Line_Key()))
		{
			YFSContext oEnv = (YFSContext)getDBContext();
			// The order line is looked up through its order header; if the header cannot be found
			// the order line stays unset.
			YFS_Order_Header oOrder = getOrderHeader();
			if (oOrder != null) {
				oObj = oOrder.getOrderLine(oEnv, getOrder_Line_Key(), 0L, 0L);
				setOrderLine(oObj);
			}
		}
		return super.getOrderLine();
	}
	
	/**
	 * read the order line directly by its key without locking the order
	 */
	private YFS_Order_Line getOrderLineNOLock() {
		try {
			// The line read here is not stored on this object, so a later getOrderLine still loads
			// it through the order header. Any YFCException gives null instead of propagating.
			if (!isOrderLineLoaded() && !YFCUtils.isVoid(getOrder_Line_Key())) {
				YFSContext oEnv = (YFSContext)getDBContext();
				YFS_Order_Line oOrderLine = YFS_Order_LineDBHome.getInstance().selectWithPK(oEnv, getOrder_Line_Key());
				return oOrderLine;
			}
		} catch (YFCException ex) {
			return null;
		}
		return getOrderLine();
	}
	
	
	//---------------------------------------------------------------------------
	/**
	 * this method computes the container quantity for the whole shipment line
	 */
	public double getContainerizedQty()
	{
		double dContainerizedQty = 0.0;
		if (isBundleParentLine() && isOrderAvailableOnSystem() ) //parent bundle line
		{
			// Several shipment sublines can belong to the same order line, so the
			// container quantity is accumulated per order line before it is
			// converted into the parent quantity.
			Map oCompLineMap = new HashMap();
			Iterator oIter = getComponentShipmentLineList().iterator();
			while (oIter.hasNext())
			{
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter.next();
				// Components with zero or negative kit quantity are skipped, which also keeps the
				// division below from dividing by zero.
				if (YFCDoubleUtils.greaterThan(oComponentShipmentLine.getKit_Qty(), 0.0))
				{
					double dParentContainerizedQty = 0.0;
					double dComponentContainerizedQty = oComponentShipmentLine.getContainerizedQty();
					// The running total per order line is taken from this map, so the order in
					// which components are visited does not change the final maximum.
					if (oCompLineMap.containsKey(oComponentShipmentLine.getOrder_Line_Key())){
						dComponentContainerizedQty += ((Double)oCompLineMap.get(oComponentShipmentLine.getOrder_Line_Key())).doubleValue(); 
					}
					oCompLineMap.put(
							oComponentShipmentLine.getOrder_Line_Key(), 
							new Double(dComponentContainerizedQty));
					// Several component lines may map to one order line, so their containerized
					// quantities are summed before dividing by kit quantity. Example: two sublines
					// of one order line with 3 each and kit qty 2 give 3/2=1.5 and then 6/2=3, so
					// the parent gets 3. The parent value is the largest such ratio over all
					// components.
					dParentContainerizedQty = dComponentContainerizedQty / oComponentShipmentLine.getKit_Qty();
					dContainerizedQty = Math.max(dParentContainerizedQty, dContainerizedQty);
				}
			}
		}
		else if (isParentLine()) //parent line
		{
			Iterator oIter = getComponentShipmentLineList().iterator();
			while (oIter.hasNext())
			{
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter.next();
				double dParentContainerizedQty = 0.0;
				if (YFCDoubleUtils.greaterThan(oComponentShipmentLine.getKit_Qty(), 0.0))
				{
					// A component with kit qty 4 and 8 containerized counts as 2 parents; the
					// parent line takes the largest ratio over its components, not the sum.
					dParentContainerizedQty = 
						(oComponentShipmentLine.getContainerizedQty()) / 
						oComponentShipmentLine.getKit_Qty();
				}
				dContainerizedQty = Math.max(dParentContainerizedQty, dContainerizedQty);
			}
		}
		// Container details attached directly to a bundle parent line are not added.
		if (!isBundleParentLine()){
			Iterator oIter = getContainerDetailList().iterator();
			while (oIter.hasNext())
			{
				YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
				dContainerizedQty += oContainerDetail.getQuantity();
			}
		}
		return dContainerizedQty;
	}

	/**
	 * This method determines the containerized quantity for this line.
	 */
	private double getLineContainerizedQty()
	{
		double dContainerizedQty = 0.0;
		Iterator oIter = getContainerDetailList().iterator();
		while (oIter.hasNext())
		{
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
			dContainerizedQty += oContainerDetail.getQuantity();
		}
		return dContainerizedQty;
	}

	/**
	 * This method determines the number of line current quantity that is not containerized yet.
	 */
	public double getLineUnContainerizedQty()
	{
		return getShipmentLineActualQuantity() - getLineContainerizedQty();
	}

	/**
	 * This method computes the TAG quantity for the shipment lines
	 */
	public double getShipmentLineTagQty()
	{
		double dQty = 0.0;
		Iterator oIter = getShipmentTagSerialList().iterator();
		while (oIter.hasNext())
		{
			YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
			dQty += oTagSerial.getQuantity();
		}
		return dQty;
	}


	/**
	 * A tag serial whose ship-by date equals this value is not counted by the ship-by-date
	 * quantity.
	 */
	private static YFCDate _oHighShipDate = new YFCDate("25000101000000");
	

	/**
	 * This method computes the tag serial quantity for the shipment lines.
	 * If we have to evaluate the tag serial quantity for all the
	 * shipment lines in the shipment, then all the cases apply (tag and/or serials.)
	 */
	public double getAllTagSerialQty(boolean bIncludeKitComponents)
	{
		// The line's own quantity covers serials at line level and inside its containers; the
		// components add only the largest component value, not their sum.
		double dTagSerialQty = getShipmentLineAllTagQty(false, false, false);
		double dTotTagSerialQty = 0.0;
		if (isParentLine() && bIncludeKitComponents)
		{
			Map oCompLineMap = new HashMap();
			Iterator oIter = getComponentShipmentLineList().iterator();
			while (oIter.hasNext())
			{
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter.next();
				double dComponentAllTagSerialQty = oComponentShipmentLine.getAllTagSerialQty(bIncludeKitComponents); 
				// For a bundle parent with an order, components of the same order line accumulate
				// before the maximum is taken, as in getContainerizedQty, but without dividing by
				// kit quantity.
				if (isBundleParentLine() && isOrderAvailableOnSystem() )
				{
					if (oCompLineMap.containsKey(oComponentShipmentLine.getOrder_Line_Key())){
						dComponentAllTagSerialQty += ((Double)oCompLineMap.get(oComponentShipmentLine.getOrder_Line_Key())).doubleValue(); 
					}
					oCompLineMap.put(
							oComponentShipmentLine.getOrder_Line_Key(),
							new Double(dComponentAllTagSerialQty));
				} 
				double dParentTagSerialQty = dComponentAllTagSerialQty;
				dTotTagSerialQty = Math.max(dParentTagSerialQty, dTotTagSerialQty);
			}
		}
		// Example: own quantity 2 and components with 5 and 3 give 2 + 5 = 7.
		return dTotTagSerialQty + dTagSerialQty;
	}

	/**
	 * This method computes the tag serial quantity for the shipment lines.
	 * forTagOnly - if true, considers only tagged quantity
	 * forSerialOnly - if true, considers only serialized quantity
	 * forShipByDateOnly - if true, considers only ships by date
	 * if nothing is specified, all quantity is considered.
	 */
	private double getShipmentLineAllTagQty(boolean forTagOnly,
			boolean forSerialOnly,
			boolean forShipByDateOnly)
	{
		double dQty = 0.0;
		Iterator oIter = getAllShipmentTagSerialList().iterator();
		while (oIter.hasNext())
		{
			YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
			// The flags are checked in order tag, serial, ship-by date; if more than one is true
			// only the first one applies.
			if (forTagOnly)
			{
				if (!YFCObject.isVoid(oTagSerial.getTag_Number()))
				  dQty += oTagSerial.getQuantity();
			}
			else if (forSerialOnly)
			{
				if (!YFCObject.isVoid(oTagSerial.getSerial_No()))
				  dQty += oTagSerial.getQuantity();
			}
			else if (forShipByDateOnly)
			{
				// Only serials with a ship-by date that is set and differs from _oHighShipDate
				// count here.
				if (!YFCObject.isVoid(oTagSerial.getShip_By_Date()) &&
						! (YFCDateUtils.EQ(oTagSerial.getShip_By_Date(), _oHighShipDate, false)))
				  dQty += oTagSerial.getQuantity();
			}
			else
			{
			  dQty += oTagSerial.getQuantity();
			}
		}
		return dQty;
	}

	/**
	 * This method computes the tagged quantity for the shipment lines
	 */
	public double getAllTaggedQty(boolean bIncludeKitComponents)
	{
		// Only tag serials carrying a tag number count toward the own tagged quantity.
		double dTagQty = getShipmentLineAllTagQty(true, false, false);
		double dTotTagQty = 0.0;
		if (isParentLine() && bIncludeKitComponents)
		{
			Map oCompLineMap = new HashMap();
			Iterator oIter = getComponentShipmentLineList().iterator();
			while (oIter.hasNext())
			{
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter.next();
				double dComponentAllTaggedQty = oComponentShipmentLine.getAllTaggedQty(bIncludeKitComponents); 
				if (isBundleParentLine() && isOrderAvailableOnSystem() )
				{
					if (oCompLineMap.containsKey(oComponentShipmentLine.getOrder_Line_Key())){
						dComponentAllTaggedQty += ((Double)oCompLineMap.get(oComponentShipmentLine.getOrder_Line_Key())).doubleValue(); 
					}
					oCompLineMap.put(
							oComponentShipmentLine.getOrder_Line_Key(),
							new Double(dComponentAllTaggedQty));
				} 
				double dParentTagQty = dComponentAllTaggedQty;
				dTotTagQty = Math.max(dParentTagQty, dTotTagQty);
			}
		}
		return dTotTagQty + dTagQty;
	}

	/**
	 * Same rule as getAllTaggedQty, counting only tag serials that carry a serial number; with
	 * bIncludeKitComponents false or on a non-parent line only the own quantity is returned.
	 */
	public double getAllSerializedQty(boolean bIncludeKitComponents)
	{
		double dSerialQty = getShipmentLineAllTagQty(false, true, false);
		double dTotSerialQty = 0.0;
		if (isParentLine() && bIncludeKitComponents)
		{
			Map oCompLineMap = new HashMap();
			Iterator oIter = getComponentShipmentLineList().iterator();
			while (oIter.hasNext())
			{
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter.next();
				double dComponentAllSerialQty = 
					oComponentShipmentLine.getAllSerializedQty(bIncludeKitComponents); 
				if (isBundleParentLine() && isOrderAvailableOnSystem() )
				{
					if (oCompLineMap.containsKey(oComponentShipmentLine.getOrder_Line_Key())){
						dComponentAllSerialQty += ((Double)oCompLineMap.get(oComponentShipmentLine.getOrder_Line_Key())).doubleValue(); 
					}
					oCompLineMap.put(
							oComponentShipmentLine.getOrder_Line_Key(),
							new Double(dComponentAllSerialQty));
				}
				double dParentSerialQty = dComponentAllSerialQty;
				dTotSerialQty = Math.max(dParentSerialQty, dTotSerialQty);
			}
		}
		return dTotSerialQty + dSerialQty;
	}

	/**
	 * Same rule as getAllTaggedQty, counting only tag serials with a usable ship-by date;
	 * components recurse with the same flag.
	 */
	public double getAllShipByDateQty(boolean bIncludeKitComponents)
	{
		double dShipByDateQty = getShipmentLineAllTagQty(false, false, true);
		double dTotShipByDateQty = 0.0;
		if (isParentLine() && bIncludeKitComponents)
		{
			Map oCompLineMap = new HashMap();
			Iterator oIter = getComponentShipmentLineList().iterator();
			while (oIter.hasNext())
			{
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter.next();
				double dComponentShipByDateQty = oComponentShipmentLine.getAllShipByDateQty(bIncludeKitComponents); 
				if (isBundleParentLine() && isOrderAvailableOnSystem() )
				{
					if (oCompLineMap.containsKey(oComponentShipmentLine.getOrder_Line_Key())){
						dComponentShipByDateQty += ((Double)oCompLineMap.get(oComponentShipmentLine.getOrder_Line_Key())).doubleValue(); 
					}
					oCompLineMap.put(
							oComponentShipmentLine.getOrder_Line_Key(),
							new Double(dComponentShipByDateQty));
				}
				double dParentShipByDateQty = dComponentShipByDateQty;
				dTotShipByDateQty = Math.max(dParentShipByDateQty, dTotShipByDateQty);
			}
		}
		return dTotShipByDateQty + dShipByDateQty;
	}


	public List getAllShipmentTagSerialList()
 	{
		// Copies the line-level list before adding container serials, so the list held by the line
		// is not extended by this call.
		List oTagSerialList =  new ArrayList(getShipmentTagSerialList());
		Iterator oIter = getContainerDetailList().iterator();
		while (oIter.hasNext())
		{
			List oContainerDetailTagSerialList = ((YFS_Container_Details) oIter.next()).getShipmentTagSerialList(); 
			oTagSerialList.addAll(oContainerDetailTagSerialList);
		}
		return oTagSerialList;
	}

	public void setUniqueAttributes(YFCElement element) {
		super.setUniqueAttributes(element);
		
		// retrieve the  attribute for the document element
		if (element.hasAttribute("OrderNo"))
		{
		  	// OrderNo, RequestedTagNo and ExternalReleaseIdentifier store null for an empty value,
		  	// while ItemID, UnitOfMeasure, RequestedSerialNo, Action and ProductClass store a
		  	// single blank for null.
		  	String Order_NoValue = element.getAttribute("OrderNo");
		  	Order_NoValue = (Order_NoValue==null || Order_NoValue.length()==0) ? null : Order_NoValue;
		  	setOrder_No(Order_NoValue);
		} // No:OrderNo

		if (element.hasAttribute("ReleaseNo"))
		{
		  	long Release_NoValue = element.getLongAttribute("ReleaseNo");
			setRelease_No(Release_NoValue);
		} // No:ReleaseNo

		if (element.hasAttribute("PrimeLineNo"))
		{
		  	long Prime_Line_NoValue = element.getLongAttribute("PrimeLineNo");
			setPrime_Line_No(Prime_Line_NoValue);
		} // No:PrimeLineNo

		if (element.hasAttribute("SubLineNo"))
		{
		  	long Sub_Line_NoValue = element.getLongAttribute("SubLineNo");
			setSub_Line_No(Sub_Line_NoValue);
		} // No:SubLineNo

		if (element.hasAttribute("ItemID"))
		{
		  	String Item_IdValue = element.getAttribute("ItemID");
			Item_IdValue = (Item_IdValue==null) ? " " : Item_IdValue;
			setItem_Id(Item_IdValue);
		} // No:ItemID

		if (element.hasAttribute("UnitOfMeasure"))
		{
		  	String UomValue = element.getAttribute("UnitOfMeasure");
			UomValue = (UomValue==null) ? " " : UomValue;
			setUom(UomValue);
		} // No:UnitOfMeasure

		if (element.hasAttribute("RequestedTagNo"))
		{
		  	String Requested_Tag_NoValue = element.getAttribute("RequestedTagNo");
		  	Requested_Tag_NoValue = (Requested_Tag_NoValue==null || Requested_Tag_NoValue.length()==0) ? null : Requested_Tag_NoValue;
		  	setRequested_Tag_No(Requested_Tag_NoValue);
		} // No:RequestedTagNo

		if (element.hasAttribute("RequestedSerialNo"))
		{
		  	String Requested_Serial_NoValue = element.getAttribute("RequestedSerialNo");
			Requested_Serial_NoValue = (Requested_Serial_NoValue==null) ? " " : Requested_Serial_NoValue;
			setRequested_Serial_No(Requested_Serial_NoValue);
		} // No:RequestedSerialNo

		if (element.hasAttribute("ExternalReleaseIdentifier"))
		{
		  	String External_Release_IdentifierValue = element.getAttribute("ExternalReleaseIdentifier");
		  	External_Release_IdentifierValue = (External_Release_IdentifierValue==null || External_Release_IdentifierValue.length()==0) ? null : External_Release_IdentifierValue;
		  	setExternal_Release_Identifier(External_Release_IdentifierValue);
		} // No:ExternalReleaseIdentifier

		if (element.hasAttribute("Action"))
		{
		  	String ActionValue = element.getAttribute("Action");					
		  	ActionValue = (ActionValue==null) ? " " : ActionValue;
		  	setAction(ActionValue);				
		} // No:Action 

		if (element.hasAttribute("ProductClass"))
		{
		  	String Product_ClassValue = element.getAttribute("ProductClass");
			Product_ClassValue = (Product_ClassValue==null) ? " " : Product_ClassValue;
			setProduct_Class(Product_ClassValue);
		} // No:ProductClass
	}
	
	/**
	 * This method returns true if the shipment lines are same.
	 */
	public boolean equals(Object o)
	{
		// Lines with both keys set compare only by key.
		if (o == null || o instanceof YFS_Shipment_LineBase == false)
		{
			return false;
		}

		YFS_Shipment_LineBase other = (YFS_Shipment_LineBase) o;
		
		if (getShipment_Line_Key() != null && other.getShipment_Line_Key() != null)
		{
			return equals(getShipment_Line_Key(), other.getShipment_Line_Key());
		}

		// A line being created with shipment line no 0 never equals another line, so each such
		// line stays distinct.
		if (equals(other.getAction(), "Create") && other.getShipment_Line_No() == 0)
		{
			// a line being created without a shipment line no. never matches
			return false;
		}

		// If shipment key, order no, prime line no, sub line no, release no,
		// requested tag no, requested serial no; item id; uom; external release id
		// are same, the shipment lines are same
		if ((getShipment_Key() == null && getOrder_No() == null && getRelease_No() == 0 &&
				getPrime_Line_No() == 0 && getSub_Line_No() == 0 &&
				getRequested_Tag_No() == null && getItem_Id() == null &&
				getUom() == null && getExternal_Release_Identifier() == null) ||
		  		(other.getShipment_Key() == null && other.getOrder_No() == null && other.getRelease_No() == 0 &&
				  other.getPrime_Line_No() == 0 && other.getSub_Line_No() == 0 &&
				  other.getRequested_Tag_No() == null && other.getItem_Id() == null &&
				  other.getUom() == null && other.getExternal_Release_Identifier() == null) ||
	    		!(equals(getShipment_Key(), other.getShipment_Key()) &&
				   equals(getOrder_No(), other.getOrder_No()) &&
				   equals(getRelease_No(), other.getRelease_No()) &&
				   equals(getPrime_Line_No(), other.getPrime_Line_No()) &&
				   equals(getSub_Line_No(), other.getSub_Line_No()) &&
				   equals(getRequested_Tag_No(), other.getRequested_Tag_No()) &&
				   equals(getRequested_Serial_No(), other.getRequested_Serial_No()) &&
				   equals(getItem_Id(), other.getItem_Id()) &&
				   equals(getUom(), other.getUom()) &&
				   equals(getExternal_Release_Identifier(), other.getExternal_Release_Identifier())))
		{
			// A side with no shipment key and line and sub line no 0 cannot be matched by
			// position, so the lines are not equal.
			if ((getShipment_Key() == null && getShipment_Line_No() == 0 &&
					getShipment_Sub_Line_No() == 0) ||
				(other.getShipment_Key() == null && other.getShipment_Line_No() == 0 &&
			   	   other.getShipment_Sub_Line_No() == 0))
			{
				// in this case either one of the shipments arent valid
				return false;
			}

			// match on shipment key, shipment line no and shipment sub line no
			return equals(getShipment_Key(), other.getShipment_Key()) &&
					equals(getShipment_Line_No(), other.getShipment_Line_No()) &&
					equals(getShipment_Sub_Line_No(), other.getShipment_Sub_Line_No());
		}
		else if ((getShipment_Key() != null && getShipment_Line_No() != 0) &&
		   		 (other.getShipment_Key() != null && other.getShipment_Line_No() != 0))
		{
			// if shipment line nos have been filled out, match against them
			return equals(getShipment_Key(), other.getShipment_Key()) &&
					equals(getShipment_Line_No(), other.getShipment_Line_No());
		}
		// Matching order identifiers with line numbers missing on either side count as equal.
		return true;
	}


	/**
	 * The attributes of the shipment line cannot be modified after creation.
	 */
	private static Collection _colProtectedAttrs = new ArrayList();
	/**
	 * One collection is shared by all instances and returned directly by getColProtectedAttrSet.
	 */
	static
	{
		_colProtectedAttrs.add("ShipmentLineKey");
		_colProtectedAttrs.add("ShipmentLineNo");
		_colProtectedAttrs.add("ShipmentSubLineNo");
		_colProtectedAttrs.add("OrderNo");
		_colProtectedAttrs.add("PrimeLineNo");
		_colProtectedAttrs.add("SubLineNo");
		_colProtectedAttrs.add("ReleaseNo");
		_colProtectedAttrs.add("Segment");
		_colProtectedAttrs.add("SegmentType");
		_colProtectedAttrs.add("ItemID");
		_colProtectedAttrs.add("UnitOfMeasure");
	}
	/**
	 * This method returns the set of protected attributes.
	 */
	public Collection getColProtectedAttrSet()
	{
		return _colProtectedAttrs;
	}

	private String retrievalIC1 = null;
	private String retrievalIC2 = null;
	private String retrievalIC3 = null;

	/**
	 * Any number other than 1 or 2 returns the third code, while the setter ignores numbers other
	 * than 1 to 3.
	 */
	public String getRetrievalItemClassificationCode(int iCodeNumber)
	{
		if (iCodeNumber == 1)
		  return retrievalIC1;

		if (iCodeNumber == 2)
		  return retrievalIC2;

		// any other code number
		return retrievalIC3;
	}

	public void setRetrievalItemClassificationCode(String IC, int iCodeNumber)
	{
		if (iCodeNumber == 1)
		  retrievalIC1 = IC;

		if (iCodeNumber == 2)
		  retrievalIC2 = IC;

		if (iCodeNumber == 3)
		  retrievalIC3 = IC;
	}
	
	public boolean hasWorkOrders(){
		YFS_Work_Order oWorkOrder=null;

		// only make-to-order lines have a work order
		if ( YFCObject.equals(getSegment_Type(), "MTO"))
		{
			 PLTQueryBuilder builder = new PLTQueryBuilder(); 
			 builder = hasWorkOrders(builder,getShipment().getShipnode_Key(),getOrder_Line_Key(),getOrder_Release_Key(),getSegment_Type(),getSegment());
			 oWorkOrder = YFS_Work_OrderDBHome.getInstance().selectWithWhere(getDBContext(), builder);
		}
		
		return oWorkOrder != null;
	}
	
	/**
	 * Matches work orders on node, order line, order release, segment type and segment all at
	 * once.
	 */
	PLTQueryBuilder hasWorkOrders(PLTQueryBuilder oQuery,String snkey,String olkey,String orkey,String stype,String seg){
		oQuery.appendString("NODE_KEY", "=", snkey);
		oQuery.appendAND().appendString("ORDER_LINE_KEY", "=", olkey);
		oQuery.appendAND().appendString("ORDER_RELEASE_KEY", "=", orkey);
		oQuery.appendAND().appendString("SEGMENT_TYPE", "=", stype);
		oQuery.appendAND().appendString("SEGMENT", "=", seg);

		return  oQuery;
	}
	
	
	/**
	 * Returns xml version of the object using template specified. If the template is
	 * null then default template is used.
	 * 
	 * @param inDoc
	 *            the document in the context of which the xml is to be created.
	 * @param template
	 *            the template which is used to set attributes in the XML.
	 * @param elementName
	 *            the name of the element to be created.
	 * @return the xml element represeting the object.
	 */
	public YFCElement getXML(YFCDocument inDoc, YFCElement template, String elementName)
	{
		YFCElement outElem = super.getXML(inDoc, template,elementName);
		YFSContext oEnv = (YFSContext) getDBContext();
		
		// the item is read once and reused for all item related attributes
		YFS_Item oItem = null;

		if (template==null || template.hasAttribute("HasWorkOrders"))
			outElem.setAttribute("HasWorkOrders",hasWorkOrders());
		
		if (template!=null && template.hasAttribute("ContainerizedQuantity"))
		{
		  outElem.setAttribute("ContainerizedQuantity", getContainerizedQty());
		}
		
		if (template!=null && template.hasAttribute("TaggedQuantity"))
		{
		  outElem.setAttribute("TaggedQuantity", getShipmentLineTagQty());
		}

		if (template!=null && template.hasAttribute("RecordingTagsAllowed")){
			// The following checkes the physical quantity with containerised quantity plus tagquantity.
			boolean bTagAdditionAllowed=YFCDoubleUtils.greaterThan(getQuantity(), getContainerizedQty() + getShipmentLineTagQty());
			outElem.setAttribute("RecordingTagsAllowed", bTagAdditionAllowed);
		} 

		// read the item when any item related output is requested
		if (template != null && (template.hasAttribute("HazmatClass")
				|| template.hasAttribute("NMFCDescription")
				|| ( ! YFCObject.isVoid(template.getChildElement("Item")))
				) ) {
			// The item is read once here and reused for HazmatClass, NMFCDescription and the Item
			// child; without those in the template no item read is made.
			oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, 
					getShipment().getEnterprise_Code(), getItem_Id(), getProduct_Class(), getUom());
		}
		
		if (template != null && template.hasAttribute("HazmatClass")) {
			if ( oItem != null)
			  outElem.setAttribute("HazmatClass", oItem.getHazmat_Class());
		}
		
		if (template != null && template.hasAttribute("NMFCDescription")) {
			if ( oItem != null) { 
		    	outElem.setAttribute("NMFCDescription", 
		    			YDMItemUtils.getItemClassificationCode(oEnv, oItem,"NMFCCode"));
			}
		}
		    

		if (template != null) {
			YFCElement elemItemTemplate = template.getChildElement("Item");
			if (!YFCObject.isVoid(elemItemTemplate)) {
				if (oItem != null) {
					
					YFCElement elemItem = oItem.getXML(inDoc, elemItemTemplate);
					if (elemItem != null) {
						outElem.appendChild(elemItem);
					}
				}
			}
		}

		if (template!=null && template.hasAttribute("ReceivedQuantity"))
		{
		  double dReceivedQty = 0.0;
		  List lstReceiptLines = new ArrayList();		
		  
		  PLTQueryBuilder builder = new PLTQueryBuilder();
		  builder = getXML1(builder, getShipment_Line_Key());
		  // ReceivedQuantity sums all receipt lines of this shipment line read straight from the
		  // database, with no row limit.
		  lstReceiptLines = YFS_Receipt_LineDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

		  for (Iterator i = lstReceiptLines.iterator() ; i.hasNext(); )
		  {
			YFS_Receipt_Line rlDBHome = (YFS_Receipt_Line)i.next();
			dReceivedQty += rlDBHome.getQuantity();
		  }
			
		  outElem.setDoubleAttribute("ReceivedQuantity", dReceivedQty);
		}

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMShipmentLineElementStruct struct = new YDMShipmentLineElementStruct();
		struct.setShipmentLineElement(outElem);
		struct.setTemplateElement(template);
		struct.setShipmentLine(this);
		// Extensions run before DocumentType, IsHazmat, PlacedQuantity and Department are set, so
		// they do not see those attributes.
		epr.invokeExtensions(oEnv,
				"com.pelmevel.ydm.ep.YFS_Shipment_Line.afterGetXml",
				struct);
		
		if (template == null || template.hasAttribute("DocumentType"))
			  outElem.setAttribute("DocumentType",getShipment().getDocument_Type());
		
	    // IsHazmat defaults to N only when the field is empty; a set value is left as written by
	    // the superclass.
	    if ((YFCObject.isVoid(template) || template.hasAttribute("IsHazmat")) && YFCObject.isVoid(this.is_Hazmat))
		{
		  outElem.setAttribute("IsHazmat", "N");
		}
	    
	    if (YFCObject.isVoid(template) || template.hasAttribute("PlacedQuantity")) {
	    	double dPlacedQuantity = getPackedQuantity();
	    	outElem.setDoubleAttribute("PlacedQuantity", dPlacedQuantity);
	    }
	    
	    if ( template != null && !YFCObject.isNull(template.getChildElement("Department")) )
	    {
	        // The Department element is always created when the template asks for it, but stays
	        // empty without a department code, a buyer, or a matching department.
	        YFCElement departmentElem = outElem.createChild("Department");
	        String buyer = getShipment().getBuyer_Organization_Code();
	        if ( !YFCObject.isVoid(getDepartment_Code()) && !YFCObject.isVoid(buyer))
	        {
	            PLTQueryBuilder builder = new PLTQueryBuilder();
	            builder = getXML2(builder, buyer, getDepartment_Code());
	            YFS_Department oDepartment = YFS_DepartmentDBHome.getInstance().selectWithWhere(oEnv, builder);
	            if (!YFCObject.isVoid(oDepartment))
	            {
		            departmentElem.setAttribute("DepartmentCode", oDepartment.getDepartment_Code());
		            departmentElem.setAttribute("DepartmentAbbreviation", oDepartment.getDepartment_Abbr());
		            departmentElem.setAttribute("DepartmentName", oDepartment.getDepartment_Name());
	            }
	        }
	    }
	    
		return massageStandardGetXML(inDoc, outElem, template);
	}
                        
	PLTQueryBuilder getXML2(PLTQueryBuilder builder, String buyer,String deptcode)
	{
		builder.appendString("ORGANIZATION_CODE", "=", buyer);
		builder.appendAND().appendString("DEPARTMENT_CODE", "=", deptcode);
		return builder;
	}
		
		
	PLTQueryBuilder getXML1(PLTQueryBuilder builder, String slkey)
	{
		
		builder.appendString("SHIPMENT_LINE_KEY", "=", slkey);
		return builder;
	}
		
		
	public YFCElement massageStandardGetXML(YFCDocument doc,
			YFCElement root, YFCElement template) {
		YFS_Order_Line oOrderLine = null;
		
		// The order line is read without locking only when one of its attributes is needed; a
		// failed read yields null and those attributes are just left out.
		if ((template==null && YFCObject.isVoid(root.getAttribute("ItemDesc"))) ||
			(template!=null && ( template.hasAttribute("ChainedFromOrderLineKey") || 
								 template.hasAttribute("ChainedFromOrderHeaderKey") ||
								 template.hasAttribute("ItemDesc") 
							)
			)
		)
			oOrderLine = getOrderLineNOLock();

		if (oOrderLine != null && template != null && template.hasAttribute("ChainedFromOrderLineKey"))
		  root.setAttribute("ChainedFromOrderLineKey",oOrderLine.getChained_From_Order_Line_Key());
		
		if (oOrderLine != null && template != null && template.hasAttribute("ChainedFromOrderHeaderKey"))
		{
		  root.setAttribute("ChainedFromOrderHeaderKey",oOrderLine.getChained_From_Order_Header_Key());
		}
		    
		// default the item description from the order line
		if ((template==null || template.hasAttribute("ItemDesc")) && 
				YFCObject.isVoid(root.getAttribute("ItemDesc")) && 
				!YFCObject.isVoid(oOrderLine))
		{
		 if(!YFCObject.isVoid(oOrderLine.getItem_Description()))
			root.setAttribute("ItemDesc",oOrderLine.getItem_Description());
		 else if(!YFCObject.isVoid(oOrderLine.getItem_Short_Description()))
		    root.setAttribute("ItemDesc",oOrderLine.getItem_Short_Description());
		}

		if (template == null || template.hasAttribute("ActualQuantity"))
		{
		  root.setDoubleAttribute("ActualQuantity", getShipmentLineActualQuantity());
		}

		if (template == null || template.hasAttribute("QuantityReduced"))
		{
			// Is quantity reduced?
			double dOldQty = 0.0;
			// The old quantity is the value saved by the checkpoint in readXML; with no checkpoint
			// value the old quantity is taken as 0.
			Double oOld  = (Double) getOldValue(getDBContext().getTxnID() +"YFS_Shipment_LineImpl","Quantity");
			if (!YFCObject.isVoid(oOld)) {
				dOldQty = oOld.doubleValue();
			}
			// Only reductions are reported. Example: old 10 and current 7 give 3; old 7 and
			// current 10 give 0.
			double dDiff = Math.max(0, dOldQty - getQuantity());
			root.setAttribute("QuantityReduced", dDiff);
		}

		if (template == null || template.hasAttribute("OrderAvailableOnSystem"))
		{		
		  root.setAttribute("OrderAvailableOnSystem", isOrderAvailableOnSystem());		
		}

		return root;
	}
	
	/*
	 * Returns true if the line is a component line. returns false i.e. when it is a order line or parent line
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Shipment_Line#isComponentLine()
	 */
	public boolean isComponentLine() {
		// Sub line no above zero marks a component; parent and plain lines have 0.
		return (YFCDoubleUtils.greaterThan(getShipment_Sub_Line_No(), 0.0));
	}

	/* 
	 * returns true if the line is a parent line
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Shipment_Line#isParentLine()
	 */
	public boolean isParentLine() {
		// Only Is_Pickable N marks a parent line.
		return ( YFCObject.equals(this.getIs_Pickable(), "N"));
	}
	
	public Set getBundleComponentOrderLineKeys() {
		Set oLineKeySet = new HashSet();
		// Depends on the order line being present; the set holds each component order line key
		// once.
		List oBundleCompList = getOrderLine().getBundleComponentLineList();
		for (Iterator oIter = oBundleCompList.iterator(); oIter.hasNext();) {
			String sOrderLineKey = ((YFS_Order_Line)oIter.next()).getOrder_Line_Key();
			cat.verbose("Adding bundle component order line key: " + sOrderLineKey);
			oLineKeySet.add(sOrderLineKey);
		}
		return oLineKeySet;
	}
	
	/**
	 * Compute the list of bundle components belonging to the bundle.
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Shipment_Line#getBundleComponentLineList()
	 */
	public List getBundleComponentLineList() {
		if (! isBundleParentLine()) {
			return new ArrayList();
		}
		if (! isBundleComponentLineListLoaded()) {

			List oShipmentLineList = getShipment().getShipmentLineList();
			List oBundleComponentList = new ArrayList();
			for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) {
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

				// With an order, the component list comes from the shipment for this line's order
				// line; without one, shipment lines whose parent key equals this line's key are
				// linked back to this line as components.
				if (isOrderAvailableOnSystem()) {
					// the components are derived from the order lines
					oBundleComponentList = getShipment().getBundleComponentShipmentLinesFromOrderLine(this);
				} else {
					// Order is not available on system. So parent-child relationship
					// cannot be obtained using order information. So, relationship has to
					// be created based on the parent-child relationship defined
					// through the two shipment lines.
					if (!YFCObject.isVoid(oShipmentLine.getParent_Shipment_Line_Key()) &&
							!YFCObject.isVoid(getShipment_Line_Key()) &&
							YFCObject.equals(oShipmentLine.getParent_Shipment_Line_Key(), getShipment_Line_Key())) {
						oShipmentLine.setBundleParentLine(this);
						oBundleComponentList.add(oShipmentLine);
					}
				}
			} // for (Iterator oIter = oShipmentLineList.iterator(); ...

			// The list is stored so later calls use the loaded list instead of scanning the
			// shipment again.
			setBundleComponentLineList(oBundleComponentList);
		}

		return super.getBundleComponentLineList();
	}

	public List getComponentShipmentLineList() {
		List oComponentShipmentLineList = new ArrayList();
		
		if (!isParentLine()) {
			return oComponentShipmentLineList;
		}
		
		List oShipmentLineList = getShipment().getShipmentLineList();
		
		// Bundle parents use the bundle component list; other parents take component lines sharing
		// this shipment line no.
		if(isBundleParentLine()) {
			return getBundleComponentLineList();
		}
		
		for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext(); )
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			if (YFCDoubleUtils.equals(oShipmentLine.getShipment_Line_No(), getShipment_Line_No()) &&
				oShipmentLine.isComponentLine())
			{
				oComponentShipmentLineList.add(oShipmentLine);
			}
		}
		return oComponentShipmentLineList;
	}

	public long getMaxShipmentSubLineNo() {
		long iSubLineNo = 0;
		for (Iterator oIter = getComponentShipmentLineList().iterator(); oIter.hasNext();) {
			// Returns 0 when there are no components.
			iSubLineNo = Math.max(iSubLineNo, ((YFS_Shipment_Line)oIter.next()).getShipment_Sub_Line_No());
		}
		return iSubLineNo;
	}

	public YFS_Shipment_Line getBundleParentLine()
	{
		if (!isBundleComponentLine()) {
			return null;
		}
		/*
		 * If a parent shipment line key is set, the parent is taken from the
		 * shipment. Otherwise, if the order is available, the parent is the
		 * shipment line of the bundle parent order line.
		 */
		if ( ! isBundleParentLineLoaded() ) {
			// A stored parent key wins; otherwise with an order the parent is the shipment line of
			// the bundle parent order line, and its key is then stored on this line.
			if (!YFCObject.isVoid(getParent_Shipment_Line_Key())) {
				setBundleParentLine(getShipment().getShipmentLine(getParent_Shipment_Line_Key()));
			}  else if (isOrderAvailableOnSystem()) {
				YFS_Shipment_Line oBundleParentLine = getShipment().getShipmentLineForOrderLine(getOrderLine().getBundle_Parent_Order_Line_Key());
				if (oBundleParentLine != null) {
					setParent_Shipment_Line_Key(oBundleParentLine.getShipment_Line_Key());
					setBundleParentLine(oBundleParentLine);
				}
			}
		}
		return super.getBundleParentLine();
	}

	/**
	 * This method returns the kit parent shipment line. If it doesn't find one, then returns null.
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Shipment_Line#getKitParentShipmentLine()
	 */
	public YFS_Shipment_Line getKitParentShipmentLine() {
		//loop through shipment lines and find the kit parent line
		if (! isComponentLine()) {
			// A non-component line is its own kit parent; a component returns the line with the
			// same line no and sub line no 0, or null.
			return this;
		} else {
			List oShipmentLineList = getShipment().getShipmentLineList();
			
			for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext(); ) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			
			// Is it a parent
			if (YFCDoubleUtils.equals(oShipmentLine.getShipment_Line_No(), getShipment_Line_No()) &&
				YFCDoubleUtils.equals(oShipmentLine.getShipment_Sub_Line_No(), 0.0)) {
				
				return oShipmentLine;	
				}
			}
		}
		return null;
	}
	
	/**
	 * This method returns the line kit parent shipment line that has the same order
	 * line identifiers and shipment line no. as this line, or null if none is found.
	 */
	public YFS_Shipment_Line getKitParentShipmentLine(boolean bWithoutShipmentSubLine) {
		// get a temporary shipment line
		YFS_Shipment_Line oTempShipmentLine = YFS_Shipment_Line.newInstance(getDBContext());
		oTempShipmentLine.setOrder_No(getOrder_No());
		oTempShipmentLine.setPrime_Line_No(getPrime_Line_No());
		oTempShipmentLine.setSub_Line_No(getSub_Line_No());
		oTempShipmentLine.setRelease_No(getRelease_No());
		oTempShipmentLine.setRequested_Tag_No(getRequested_Tag_No());
		String sParentKey = getShipmentLineOrderUniqueKey(oTempShipmentLine);

		for (Iterator oIter=getShipment().getShipmentLineList().iterator(); oIter.hasNext(); ) {
			YFS_Shipment_Line oParentShipmentLine = (YFS_Shipment_Line)oIter.next();
			String sKey = getShipmentLineOrderUniqueKey(oParentShipmentLine);
			// The parent must have the same order identifiers and shipment line no and kit code
			// LK.
			if (YFCObject.equals(sKey, sParentKey)
					&& YFCObject.equals(oParentShipmentLine.getKit_Code(), "LK")
					&& YFCObject.equals(oParentShipmentLine.getShipment_Line_No(), this.getShipment_Line_No())) 
			{
				return oParentShipmentLine;
			}
		}
		return null;
	}

	private String getShipmentLineOrderUniqueKey(YFS_Shipment_Line oTempShipmentLine) {
		String sOrderNo = oTempShipmentLine.getOrder_No();
		long lPrimeLineNo = oTempShipmentLine.getPrime_Line_No();
		long lSubLineNo = oTempShipmentLine.getSub_Line_No();
		long lReleaseNo = oTempShipmentLine.getRelease_No();
		String sRequestedTagNo = oTempShipmentLine.getRequested_Tag_No();
		// Builds order no, prime line, sub line, release and requested tag joined by "|", with
		// zero numbers left empty. Example: order ORD1, prime 3, sub 0, release 1, no tag gives
		// "ORD1|3||1|".
		String sKey = 
			getTrimmedString(sOrderNo) + "|" +
			((lPrimeLineNo != 0) ? getTrimmedString(Long.toString(lPrimeLineNo)) : "") + "|" +
			((lSubLineNo != 0) ? getTrimmedString(Long.toString(lSubLineNo)) : "") + "|" +
			((lReleaseNo != 0) ? getTrimmedString(Long.toString(lReleaseNo)) : "") + "|" +
			getTrimmedString(sRequestedTagNo);
		return sKey;
	}
	
	private static String getTrimmedString(String sStr) {
		if (sStr == null)
		  return "";
		return sStr.trim();
	}
	
	public boolean isBundleParentLine() {
		return YFCObject.equals(getKit_Code(), "BUNDLE");
	}
	
	public boolean isBundleComponentLine() {
		// A persisted line with an order relies on its parent key; a new line asks its order line;
		// a line without an order relies on its parent key.
		if (isOrderAvailableOnSystem()) {
			// if this is a persisted shipment line, use the parent shipment line key
			if (!isNewRecord()) {
				return !YFCObject.isVoid(getParent_Shipment_Line_Key());
			} else if (!YFCObject.isVoid(getOrder_Line_Key())){
				return getOrderLine().isBundleComponent();
			}
			return false;
		}
		return !YFCObject.isVoid(getParent_Shipment_Line_Key());
	}
	
	private YFCElement oBundleParentElem = null;
	
	public YFS_Shipment_Line readXML(YFCElement oShipmentLineElem) {
		// The checkpoint must be taken before super.readXML changes the fields;
		// massageStandardGetXML reads the old Quantity under the same transaction-based key to
		// compute QuantityReduced.
		createCheckPoint(getDBContext().getTxnID()+"YFS_Shipment_LineImpl");
		
		cat.debug("ShipementLineelement is:-"+oShipmentLineElem.toString());
		// The bundle parent element is removed from the input before super.readXML so it is not
		// read as part of this line; it is kept in oBundleParentElem instead.
		oBundleParentElem = oShipmentLineElem.getChildElement("BundleParentLine");
		
		if (oBundleParentElem != null) {
			oShipmentLineElem.removeChild(oBundleParentElem);
		}

		// if the order line is available on the system then reset the parentelem
		if ((isNewRecord() && !YFCObject.isVoid(oShipmentLineElem.getAttribute("OrderLineKey"))) ||
		  	(!isNewRecord() && isOrderAvailableOnSystem()) )
		{
			cat.verbose("Setting bundle element to null, as Order is available on system");
			oBundleParentElem = null;
			if ( oShipmentLineElem.hasAttribute("KitQty") ){
				oShipmentLineElem.removeAttribute("KitQty");
			}
		}
		// the requested tag of an existing line with an order cannot be changed
		if ( !isNewRecord() && isOrderAvailableOnSystem()) {
			YFCElement oLineReqTagElem = oShipmentLineElem.getChildElement("ShipmentLineInvAttRequest");
			if ( oLineReqTagElem != null ) {
				YFS_Shipment_Line_Req_Tag oReqTag = getShipmentLineInvAttRequest();
				if ( !YFCObject.isVoid(oReqTag) ) {
					String sTagNo = YDMTagUtils.getTagNo(getContext(), getShipment(), this, oLineReqTagElem);
					if (!YFCObject.equals(sTagNo, oReqTag.getTag_Number()) ) {
						YFCException ex = new YFCException("YFS10415");
						ex.setAttribute("Name", "RequestedTagNo");
						ex.setAttribute("OldValue",oReqTag.getTag_Number());
						ex.setAttribute("NewValue",sTagNo);
						
						throw ex;
					}
				}
			}
		}
		YFS_Shipment_Line oOldShipmentLine = super.readXML(oShipmentLineElem);

		// take the kit code from the order, or from the catalog if the order is not available
		if (isNewRecord() && YFCObject.isVoid(getKit_Code())&& getShipment() != null) {
			// A shipment marked with Order_Available_On_System N takes the catalog path even if
			// this line has an order line key.
			if (!YFCObject.equals(getShipment().getOrder_Available_On_System(),"N") && isOrderAvailableOnSystem()) {
				setKitCodeFromOrder();	
			} else {
				setKitCodeFromCatalog();
			}
		}

	  // default the return label level from the item
	  if (YFCObject.isVoid(getReturn_Shipping_Label_Level()))
	  {
		  YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		  YFS_Item oItem = oItemMgr.getItemDetails(getContext(),  
					getShipment().getEnterprise_Code(), getItem_Id(), getProduct_Class(), getUom());
		  if (oItem != null) {
		  	setReturn_Shipping_Label_Level(oItem.getReturn_Shipping_Label_Level());
		  }
	  }

	  return oOldShipmentLine;
	}

	/**
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Shipment_Line#setBundleParentElem(com.pelmevel.yfc.dom.YFCElement)
	 */
	public void setBundleParentElem(YFCElement oElem) {
		oBundleParentElem = oElem;
	}
	
	public YFCElement getBundleParentElem() {
		return oBundleParentElem;
	}

	/**
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Shipment_Line#isOrderAvailableOnSystem()
	 */
	public boolean isOrderAvailableOnSystem() {
		
		// if the order line key has been set to something non-null, then 
		// order can be considered available on the system 
		return !YFCObject.isVoid(getOrder_Line_Key());
	}
	
	private YFS_Item getItem() {
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		YFS_Item oItem = null;
		if ( getShipment() != null) {
			oItem = oItemMgr.getItemDetails((YFSContext) getDBContext(), getShipment().getEnterprise_Code(), getItem_Id(),
				getProduct_Class(), getUom());
		}
		return oItem;
	}
	
	private String sCheckPointId = "";
	public String getCheckPointId() {
		return sCheckPointId;
	}

	private void setKitCodeFromOrder(){
		YFSContext oEnv = (YFSContext)getDBContext();
		
		YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oEnv,
				"", 
				getShipment().getEnterprise_Code(), 
				getOrder_No(),
				getShipment().getDocument_Type(),
				"NONE");

		if ( oOrder != null )
		{
			// see if there is an order line to chain this shipment line to
			YFS_Order_Line oOrderLine = OMPFactory.getInstance().findLineInReadOrders(oEnv, 
					"",
					getPrime_Line_No(), 
					getSub_Line_No(), 
					oOrder.getOrder_Header_Key());
			
			// The order line's kit code is copied only if it is LK or BUNDLE and item and unit of
			// measure match this line.
			if ( oOrderLine != null && 
					 ((YFCObject.equals(oOrderLine.getKit_Code(), "LK") ) ||
					  (YFCObject.equals(oOrderLine.getKit_Code(), "BUNDLE")) ) &&
					  YFCObject.equals(getItem_Id(), oOrderLine.getItem_Id()) && 
					  YFCObject.equals(getUom(), oOrderLine.getUom())) {
				setKit_Code(oOrderLine.getKit_Code());
			}
		}
		
	}
	
	private void setKitCodeFromCatalog(){
		YFS_Item oItem = YDMItemUtils.getItem((YFSContext) getDBContext(), this, getShipment());
		if((YFCObject.equals(oItem.getKit_Code(), "LK")) || 
		   (YFCObject.equals(oItem.getKit_Code(), "BUNDLE"))) {
		   setKit_Code(oItem.getKit_Code());
		}
	}

	public double getPackedQuantity() {
		double dTotPackedQty = 0.0D;
		for (Iterator oIter = getContainerDetailList().iterator(); oIter.hasNext();) {
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
			// Uses the placed quantity of each container detail, not the containerized quantity
			// used by getContainerizedQty.
			dTotPackedQty += oContainerDetail.getQuantity_Placed();
		}
		  
		return dTotPackedQty;
	}
	
	private YFSContext getContext() {
		// Example: containers holding 4 of 10 shipped plus 2 over-shipped leave 8 uncontainerized.
		return (YFSContext)getDBContext();
	}

	public double getShipmentLineActualQuantity() {
		// Over-shipped quantity counts toward the actual quantity.
		return getQuantity() + getOver_Ship_Quantity();
	}
	
	
	
	public double getAllowedOverageQty(double dMaxQty ) {
		YFS_Shipment oShipment = getShipment();
		double dLineQty = getQuantity();
		// No overage is allowed on a line with zero or negative quantity.
		if (dLineQty <= 0) {
			return 0D;
		}
		if (isOrderAvailableOnSystem()) {
			double dOveragePercent = OMPFactory.getInstance().getSyncShipmentAttrWithOrder().getOverShippingPercentage((YFSContext) getDBContext(),
					getOrderHeader(), getOrderLine());

			if (dOveragePercent <= 0.0D) {
				return 0D;
			} else {
				// With an order the overage is a percentage of the line quantity. Example: 20 at
				// 10 percent gives 2; dMaxQty is then ignored.
				double dOverageQty = ((dLineQty * dOveragePercent) / 100d);
				if (dOverageQty <= 0){
					dOverageQty = 0D;
				}
				cat.verbose(" Maxmimum over ship possible for shipment line with line no: " + getShipment_Line_No() + "   with key : " + getShipment_Line_Key() + " is: " + dOverageQty);
				return dOverageQty;
			}
		}
		// Without an order, the full dMaxQty is allowed only when the shipment allows overage.
		if (YFCObject.equals(oShipment.getAllow_Overage(), "Y")){
			return dMaxQty;
		}
		return 0D;
	}
	/*
	 * Item attribute is added to decide whether item is allowed to ship in a transport mode
	 * Returns true for transportmode air if the air shipping is allowed
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Shipment_Line#isAirShippingAllowed()
	 */
	public boolean isAirShippingAllowed(){
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		
		// Get the item object with the key specified.
		YFS_Item oItem = oItemMgr.getItemDetails((YFSContext) getDBContext(),  
				getShipment().getEnterprise_Code(), getItem_Id(), getProduct_Class(), getUom());
		if (oItem != null) {
			if (cat.isDebugEnabled()) 
			  cat.debug("IsAir " +
					oItem.getIs_Air_Shipping_Allowed());
			
			return YFCObject.equals(oItem.getIs_Air_Shipping_Allowed(), "Y");
		} 
		// A missing item allows the mode; isFreezerRequired instead returns false for a missing
		// item.
		return true;
	}
	
	/*
	 * Item attribute is added to decide whether item is allowed to ship in a transport mode
	 * Returns true for transportmode parcel if the parcel shipping is allowed
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Shipment_Line#isParcelShippingAllowed()
	 */
	public boolean isParcelShippingAllowed(){
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		
		// Get the item object with the key specified.
		YFS_Item oItem = oItemMgr.getItemDetails((YFSContext) getDBContext(),  
				getShipment().getEnterprise_Code(), getItem_Id(), getProduct_Class(), getUom());
		if (oItem != null) {
			if (cat.isDebugEnabled()) 
			  cat.debug("IsParcel " +
					oItem.getIs_Parcel_Shipping_Allowed());
			
			return YFCObject.equals(oItem.getIs_Parcel_Shipping_Allowed(), "Y");
		} 
		return true;
	}
	
	/*
	 * This method retuns the freezer need of this line from the item catalog.	 
	 */
	public boolean isFreezerRequired() {
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		
		// Get the item object with the key specified.
		YFS_Item oItem = oItemMgr.getItemDetails((YFSContext) getDBContext(),  
				getShipment().getEnterprise_Code(), getItem_Id(), getProduct_Class(), getUom());
		if (oItem != null) {
			if (cat.isDebugEnabled()) 
			  cat.debug("Isfreezer " +
					oItem.getIs_Freezer_Required());
			
			return YFCObject.equals(oItem.getIs_Freezer_Required(), "Y");
		} 
		return false;
	
	}
	
	public List getReceiptLineList(){
		
		if (!ReceiptLineListLoaded){
		  List oReceiptLines = getReceiptLinesForShipmentLine();

		  setReceiptLineList(oReceiptLines);
		}
		
		return super.getReceiptLineList();
	}

	/*
	 * Receipt lines of the shipment grouped by shipment line key
	 */
	private Map receiptLinesForShipmentLineMap = new HashMap();
	private boolean ReceiptLinesForShipmentLineLoaded = false;
	
	private List getReceiptLinesForShipmentLine()
	{
		// All receipt lines of the shipment are grouped by shipment line key once per instance; a
		// line with no receipts gets null from the map.
		if (!ReceiptLinesForShipmentLineLoaded){
			loadReceiptLinesForShipmentLine();
		}
		return (List)receiptLinesForShipmentLineMap.get(getShipment_Line_Key());
	}

	private void loadReceiptLinesForShipmentLine()
	{
		List oReceiptLineList = getShipment().getReceiptLinesForShipment();
		int iSize = oReceiptLineList.size();
		for (int i=0;i < iSize;i++)
		{
			YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line)oReceiptLineList.get(i);
			String shipmentLineKey = oReceiptLine.getShipment_Line_Key();
			if (receiptLinesForShipmentLineMap.containsKey(shipmentLineKey)){
				List oList = (List)receiptLinesForShipmentLineMap.get(shipmentLineKey);
				oList.add(oReceiptLine);
			}else{
				List newList = new ArrayList();
				newList.add(oReceiptLine);
				receiptLinesForShipmentLineMap.put(shipmentLineKey,newList);
			}
		}

		ReceiptLinesForShipmentLineLoaded = true;
	}

	/**
	 * Cache of overridden items by item key
	 */
	private Map itemMap = new HashMap();
	
	/**
	 * Returns the item with attributes overridden for this shipment line by the
	 * ydm.ue.getOverridenAttributesForShipmentLineItem user exit, cached by item key.
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Shipment_Line#getItemOverride(java.lang.String, com.pelmevel.shared.dbi.YFS_Item)
	 */
	public YFS_Item getItemOverride(String eCode, YFS_Item oItem) {
		
		// if oItem is null then leave as is.
		if (oItem==null)
		  return oItem;
		
		String key = oItem.getItem_Key();

		// If item object does not have a item key, then do nothing with the item.
		if (YFCObject.isVoid(key))
			return oItem;	
		
		// Results of the user exit are cached per item key, so the exit runs once per item for
		// this line; items without a key or a null item are returned unchanged.
		YFS_Item item = (YFS_Item) itemMap.get(key);

		if(item == null)
		{
		  item = invokeShipmentLineItemOverrideUE(eCode,oItem);
		  itemMap.put(key,item);
		}

		return item;
	}

	private YFS_Item invokeShipmentLineItemOverrideUE(String eCode,
														YFS_Item oItem)
	{
		YFCElement ueTemplate = null;
		YFCElement shipmentLineTemplate = null;
		YFSContext oEnv =(YFSContext) getDBContext();

		//ue input document
		YFCDocument userExitInDoc = YFCDocument.createDocument();

		YDMGetOverridenAttributesForShipmentLineItemUE oUe = (YDMGetOverridenAttributesForShipmentLineItemUE)
		  	YFSUserExitHelper.getUserExit(oEnv,eCode,"ydm.ue.getOverridenAttributesForShipmentLineItem.class");

		if(oUe != null)
		{
		  cat.debug("YDMGetOverridenAttributesForShipmentLineItemUE is implemented!!!");

	  	  // get the userexit document template
	  	  YFCDocument userExitTemplate = YCPTemplateManager.getInstance().
			  	getUserExitTemplate(oEnv, "ydm.ue.getOverridenAttributesForShipmentLineItem.class");
	  
		  // A configured user exit without a template fails with YFS10430.
		  if(YFCObject.isVoid(userExitTemplate)) {
			YFCException ex = new YFCException("YFS10430");
		 	ex.setAttribute("UserExitName","ydm.ue.getOverridenAttributesForShipmentLineItem.class");
			throw ex;
		  }

	  	  ueTemplate = userExitTemplate.getDocumentElement();
	  	  
	  	  //get the shipment line template
	  	  shipmentLineTemplate = ueTemplate.getChildElement(
			  	"References",true).getChildElement("ShipmentLine");

		  //get the item element
	  	  YFCElement itemElem = oItem.getXML(userExitInDoc, ueTemplate);

	  	  //get the shipment line element
	  	  YFCElement shipmentLineElem = getXML(userExitInDoc, shipmentLineTemplate);

	  	  // The shipment line element is only added under References when the item element exists.
	  	  if(!YFCObject.isVoid(itemElem))
		  {
			userExitInDoc.appendChild(itemElem);
			if (!YFCObject.isVoid(shipmentLineElem))
				userExitInDoc.getDocumentElement().getChildElement(
					"References",true).appendChild(shipmentLineElem);
		  }

	  	  YFCDocument oExtDoc = null;
		  try
		  {
			YDMUserExitProxy proxy = (YDMUserExitProxy)oUe;
			proxy.setDefaultErrorCode("YCP0053");
	  		oExtDoc = YFCDocument.getDocumentFor(oUe.
		  			getOverridenAttributesForShipmentLineItem(oEnv.getEnvironment(),	
				  			userExitInDoc.getDocument()));		  			
		  }
		  catch (YFSUserExitException e) {
			// User exit failures are rethrown with the exit name, organization, item and shipment
			// line key attached.
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit",
					"ydm.ue.getOverridenAttributesForShipmentLineItem.class");
			ex.setAttribute("OrganizationCode", eCode);
			ex.setAttribute("ItemID",oItem.getItem_Id());
		  	ex.setAttribute("ShipmentLineKey", this.getShipment_Line_Key());
			throw ex;
		  }

		  if(cat.isDebugEnabled()) {
			cat.debug("YDMGetOverridenAttributesForShipmentLineItemUE: "+
				"organization code: "+eCode);
			cat.debug("YDMGetOverridenAttributesForShipmentLineItemUE: "+
				"i/p document: "+userExitInDoc);
			cat.debug("YDMGetOverridenAttributesForShipmentLineItemUE: "+
				"o/p document: "+oExtDoc);
		  }

		  //if oDoc is null, return existing object
		  if(YFCObject.isVoid(oExtDoc))
		  	return oItem;

     	  //create a new item object for overriding
		  YFS_Item oClonedItem = (YFS_Item) oItem.clone();
		  
		  // the cloned item gets its own copies of the persisted Item_UOM objects
		  List itemUOMList = oItem.getItem_UOMList();
		  // Only persisted unit of measure records are copied onto the cloned item, so the
		  // override does not work on the original item's list.
		  List copyOfitemUOMList = new ArrayList();
		  if(itemUOMList!=null && itemUOMList.size()>0){
			  for(Iterator iter = itemUOMList.iterator();iter.hasNext();){
				  YFS_Item_UOM o = (YFS_Item_UOM)iter.next();
				  if (!o.isNewRecord()){
					  copyOfitemUOMList.add(o.clone());
				  }
			  }
		  }
		  oClonedItem.setItem_UOMList(copyOfitemUOMList);

		  //override attributes for the new item object
		  oClonedItem.readXML(oExtDoc.getDocumentElement());

		  return oClonedItem;
		}

	  return oItem;
	}

	public YFS_Shipment getShipment() {
		if (!isShipmentLoaded()
				&& !YFCObject.isVoid(getShipment_Key())) {
			setShipment(YDMFactory.getCache((YFSContext) getDBContext()).getShipment((YFSContext) getDBContext(),
					getShipment_Key()));
		}
		return super.getShipment();
	}
	protected void getReceiptLinesXML(YFCElement retVal, YFCElement template)
	{

	  YFCElement listChild = retVal.getOwnerDocument().createElement("ReceiptLines");
	  retVal.appendChild(listChild);
	  YFCElement ReceiptLine =
		template==null ? null : template.getChildElement("ReceiptLine", true);

	  Collection col	= getReceiptLineList();

	  //get the total no of records only when needed
	  if(template==null || template.hasAttribute("TotalNumberOfRecords")) {
		//set the total no of records on the parent element
		if(!YFCCommon.isVoid(col))
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		else
			listChild.setAttribute("TotalNumberOfRecords",0L);
	  }

	  if(!YFCCommon.isVoid(col))
	  {
		Iterator i = col.iterator();
		while(i.hasNext())
		{
		  YFS_Receipt_LineBase anObj = (YFS_Receipt_LineBase)i.next();
		  YFCElement child	= anObj.getXML(listChild.getOwnerDocument(), ReceiptLine, "ReceiptLine");

		  listChild.appendChild(child);
		}
	  }
	  
	}

}
