package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schedule-level database object that also acts as a best-path line and a transit calculation
 * source, resolving most values from its order line or order when the schedule's own value is
 * blank.
 */
public class YFS_Order_Line_ScheduleImpl extends	YFS_Order_Line_Schedule implements OMPAPILiterals,
	YCPTransitCalculationInterface {
    /**
     * Logging framework
     */
    private static YFCLogCategory cat = YFCLogCategory
	    .instance(YFS_Order_Line_Schedule.class);
    /**
     * Defaults to false until a caller marks the schedule as part of a chained order.
     */
    private boolean bIsOfChainedOrder = false;
    /**
     * Names of extension attributes that were passed with a non-blank value; starts empty but a
     * setter may replace it with null.
     */
    private ArrayList listOverrideExtnAttrs = new ArrayList();

    /**
     *  bVal - Indicate that it is order of chained order
     * this flag indicate if schedule is part of chained order or not
     */
    public void setIsOfChainedOrder(boolean bVal) {
	bIsOfChainedOrder = bVal;
    }

    /**
     * Is Order of chained order
     * this flag indicate if schedule is part of chained order or not
     * @return The IsOrderOfChainedOrder property
     */
    public boolean isOfChainedOrder() {
	return bIsOfChainedOrder;
    }

    /**
     * Gets XML representation for Database object.
     *
     * @param doc YFCDocument
     * @param template 
     * @param elementName
     * @return XML Element
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template,
	    String elementName) {
	YFCElement root = super.getXML(doc, template, elementName);
	cat.verbose("OverrideUOM is :" + this.getOverride_UOM()
		+ "OverrideItemId is" + this.getOverride_Item_Id());
	// The high-date placeholders are stripped after the standard XML is built, so callers never
	// see them.
	root = massageStandardGetXML(doc, root, template);
	return root;
    }

    /**
     * This method returns the YFCElement for this object.
     * It removes the date attributes that are set to the high date.
     * @param doc
     * 				The YFCDocument object
     * @param root
     * 				The YFCElement to massage. This is the one that is obtained as
     * a result of the call to super.getXML(doc, template)
     * @param template
     * 				The original template requested by the user
     * @return YFCElement element, the massaged XML
     */
    public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root,
	    YFCElement template) {
	YFCDate tmpDate;
	tmpDate = root.getDateAttribute("ExpectedShipmentDate");
	if (tmpDate != null) {
	    // A date equal to the high date is treated as unset and its attribute is dropped; real
	    // dates pass through untouched.
	    if (YFCDateUtils.EQ(tmpDate, YFCDate.HIGH_DATE, true)) {
		root.removeAttribute("ExpectedShipmentDate");
	    }
	}
	tmpDate = root.getDateAttribute("ExpectedDeliveryDate");
	if (tmpDate != null) {
	    if (YFCDateUtils.EQ(tmpDate, YFCDate.HIGH_DATE, true)) {
		root.removeAttribute("ExpectedDeliveryDate");
	    }
	}
	tmpDate = root.getDateAttribute("ShipByDate");
	if (tmpDate != null) {
	    if (YFCDateUtils.EQ(tmpDate, YFCDate.HIGH_DATE, true)) {
		root.removeAttribute("ShipByDate");
	    }
	}

	return root;
    }

    /**
     * Returns a copy of the database object.
     *
     * @return a copy of the object
     * @see  YFS_Order_Line_Schedule#newInstance(YFSContext)
     * @see  YFS_Order_Line_Schedule#copyFrom(YFS_Order_Line_Schedule)
     */
    public YFS_Order_Line_Schedule copyObject() {
	// The copy starts from every field of this schedule, then its keys and schedule number are
	// cleared so it is not tied to this row.
	YFS_Order_Line_Schedule obj = YFS_Order_Line_Schedule
		.newInstance((YFSContext) getDBContext());

	obj.copyFrom(this);
	obj.setOrder_Line_Schedule_Key(null);
	obj.setOrder_Header_Key(null);
	obj.setOrder_Line_Key(null);
	// Zero schedule number marks the copy as not yet numbered.
	obj.setSchedule_No(0L);

	return obj;
    }

    /**
     * Appends schedule line buffer
     *
     * @param oEnv YFSContext
     * @param bufOrderLineSchedule the buffer to be appended
     */
    public void getOrderLineScheduleBuf(YFSContext oEnv,
	    YFCDataBuf bufOrderLineSchedule) {
	bufOrderLineSchedule.append("ProductClass",
		getOverride_Product_Class());
	bufOrderLineSchedule.append("DispositionCode", getDisposition_Code());
    }

    /**
     * Lookup of chained-to line keys by caller-chosen key; a later put with the same key replaces
     * the earlier value.
     */
    private Map chainedToKeyMap = new HashMap();

    public void appendChainedToLineKey(String key, String value) {
	chainedToKeyMap.put(key, value);
    }

    public String getChainedToLineKey(String key) {
	return (String) chainedToKeyMap.get(key);
    }

    /**
		 *Overriding setter methods for node fields of an Order Line Schedule.
		 *When a blank value is set on a field that is already blank, a dummy value "aa"
		 *is set first and then reset to null.
		 */
    public void setShip_Node(String s) {
	// Setting a blank over an already-null value goes through a non-blank value first and then
	// back to null, so the setter sees a real change instead of a no-op.
	if (YFCUtils.isVoid(s) && getShip_Node() == null) {// Meaning that the original value is blank and someone is trying to blank it out again
	    super.setShip_Node("aa");// Use a 'dummy' value as the real value
	    super.setShip_Node(null);// reset back to the one the user is trying to set
	} else {
	    super.setShip_Node(s);// otherwise set whatever the user has set it to
	}
    }

    public void setReceiving_Node(String s) {
	if (YFCUtils.isVoid(s) && getReceiving_Node() == null) {
	    super.setReceiving_Node("aa");
	    super.setReceiving_Node(null);
	} else {
	    super.setReceiving_Node(s);
	}
    }

    public void setProcure_From_Node(String s) {
	if (YFCUtils.isVoid(s) && getProcure_From_Node() == null) {
	    super.setProcure_From_Node("aa");
	    super.setProcure_From_Node(null);
	} else {
	    super.setProcure_From_Node(s);
	}
    }

    public void setMerge_Node(String s) {
	if (YFCUtils.isVoid(s) && getMerge_Node() == null) {
	    super.setMerge_Node("aa");
	    super.setMerge_Node(null);
	} else {
	    super.setMerge_Node(s);
	}
    }

    public void setTag_Number(String s) {
	// Unlike the node setters, this passes the blank string itself back, and only when it is
	// non-null, so a null input on a null field goes straight through.
	if (YFCUtils.isVoid(s) && s != null && getTag_Number() == null) {
	    super.setTag_Number("aa");
	    super.setTag_Number(s);
	} else {
	    super.setTag_Number(s);
	}
    }

    /**
     * Gets the effective promised start date.
     *
     * @return PromisedStartDate
     */
    public YTimestamp getEffPromised_Start_Date() {
	// A blank schedule appointment start falls back to the order line's value.
	if (YFCCommon.isVoid(this.getPromised_Appt_Start_Date())) {
	    return this.getOrderLine().getPromised_Appt_Start_Date();
	} else {
	    return this.getPromised_Appt_Start_Date();
	}
    }

    /**
     * Gets the effective promised end date.
     *
     * @return PromisedEndDate
     */
    public YTimestamp getEffPromised_End_Date() {
	if (YFCCommon.isVoid(this.getPromised_Appt_End_Date())) {
	    return this.getOrderLine().getPromised_Appt_End_Date();
	} else {
	    return this.getPromised_Appt_End_Date();
	}
    }

    /**
     * Gets the enterprise key.
     *
     * @return EnterpriseKey
     */
    public String getEnterpriseKey() {
	return this.getOrderLine().getOrder().getEnterprise_Key();
    }

    /**
     * Gets the seller organization code of the order.
     */
    public String getSellerOrganizationCode() {
	return this.getOrderLine().getOrder().getSeller_Organization_Code();
    }

    /**
     * Gets the SCAC code.
     *
     * @return SCACcode
     */
    public String getScacCode() {
	String sScac = this.getOrderLine().getScac();
	if (YFCUtils.isVoid(sScac)) {
	    // Line SCAC wins; the order-level SCAC is used only when the line has none.
	    sScac = this.getOrderLine().getOrder().getScac();
	}
	return sScac;
    }

    /**
     * Gets the carrier service code.
     *
     * @return ServiceCode
     */
    public String getCarrierServiceCode() {
	String sServiceName = this.getOrderLine().getCarrier_Service_Code();
	// The service code follows the SCAC choice: when the line has no SCAC, the order's service
	// code is used even if the line has its own service code.
	if (YFCUtils.isVoid(this.getOrderLine().getScac())) {
	    sServiceName = this.getOrderLine().getOrder()
		    .getCarrier_Service_Code();
	}
	return sServiceName;
    }

    /**
     * Gets the ship from address.
     *
     * @return ShipFromAddress
     */
    public YFS_Person_Info getShipFromAddress() {
	// Get the ship node and then get the info from there, falling back to the seller organization
	YFS_Person_Info oShipFrom = null;
	YFS_Ship_Node oShipnode;

	String sShipNode = this.getShip_Node();

	YFSContext oEnv = (YFSContext) getDBContext();
	oShipnode = YCPFactory.getInstance().getShipNode(oEnv, sShipNode);

	if (oShipnode != null) {
	    oShipFrom = oShipnode.getShipNodePersonInfo();
	}
	// Falls back to the seller's corporate address when the node is not found or has no address;
	// may still return null if there is no seller.
	if (oShipnode == null || oShipFrom == null) {
	    YFS_Organization sellerOrganization = this.getOrderLine().getOrder()
		    .getSellerOrganization();

	    if (sellerOrganization != null) {
		oShipFrom = sellerOrganization.getCorporatePersonInfo();
	    }
	}
	return oShipFrom;
    }
    /**
     * Gets the ship to address.
     *
     * @return ShipToAddress
     */
    public YFS_Person_Info getShipToAddress() {
	YFS_Person_Info oShipTo = this.getOrderLine().getPersonInfoShipTo();
	if (oShipTo == null) {
	    oShipTo = this.getOrderLine().getOrder().getPersonInfoShipTo();
	}
	return oShipTo;
    }

    /**
     * Gets the to node key.
     *
     * @return ToNode key
     */
    public String getToNodeKey() {
	String sReceivingNode = this.getReceiving_Node();
	// Returns null for a blank receiving node; a non-blank node that cannot be found makes the
	// next call fail on null.
	if (!YFCCommon.isVoid(sReceivingNode)) {
	    YFS_Ship_Node oReceivingNode;
	    YFSContext oEnv = (YFSContext) getDBContext();
	    oReceivingNode =   YCPFactory.getInstance().getShipNode(oEnv, sReceivingNode);
	    return oReceivingNode.getShipnode_Key();
	}
	return null;
    }

    /**
     * Gets the from node key.
     *
     * @return FromNode key
     */
    public String getFromNodeKey() {
	// Get the ShipNode from cache
	java.lang.String sShipNode = this.getShip_Node();
	YFSContext oEnv = (YFSContext) getDBContext();

	// Returns null when the ship node is blank or cannot be found.
	YFS_Ship_Node oShipnode = YCPFactory.getInstance().getShipNode(oEnv, sShipNode); 
	return oShipnode == null ? null : oShipnode.getShipnode_Key();
    }

    /**
     * Gets the input XML.
     * @return YFCDocument
     */
    public YFCDocument getDeliveryLeadTimeUserExitInXML() {
	YFSContext oEnv = (YFSContext) this.getDBContext();
	// Prepare the XML
	YFCDocument inDoc = YFCDocument.createDocument();
	inDoc.setLocale(oEnv.getYFCLocale());
	YFCElement root = inDoc.createElement("GetDeliveryLeadTime");
	inDoc.appendChild(root);

	root.setAttribute("EnterpriseCode", this.getEnterpriseKey());
	root.setAttribute("SCAC", this.getScacCode());
	root.setAttribute("CarrierServiceCode", this.getCarrierServiceCode());

	root.setAttribute("SellerOrganizationCode", this.getOrderLine()
		.getOrder().getSeller_Organization_Code());
	root.setDateAttribute("ReqDeliveryDate", this.getOrderLine()
		.getEarliest_Delivery_Date());
	root.setDateAttribute("ReqShipDate", this.getOrderLine()
		.getEarliest_Ship_Date());
	root.setAttribute("ShipNode", this.getFromNodeKey());

	// Add the ShipToElement if present.
	YFCElement eShipTo = this.getShipToElement(oEnv, inDoc);
	if (eShipTo != null) {
	    root.appendChild(eShipTo);
	}
	// Here we will add the ShipFromElement if present.
	YFCElement eShipFrom = this.getShipFromElement(oEnv, inDoc);
	if (eShipFrom != null) {
	    root.appendChild(eShipFrom);
	}
	return inDoc;
    }

    /**
     * Gets the ship to information for the calendar user exit
     *
     * @param oEnv The FS context.
     * @param inDoc
     *                   The inDoc
     * @return YFCElement - The YFCElement of PersonInfoShipTo.
     */
    private YFCElement getShipToElement(YFSContext oEnv, YFCDocument inDoc) {
	YFCElement eShipTo = null;
	YFS_Person_Info oShipTo = this.getOrderLine().getShipToAddress();
	if (oShipTo != null) {
	    eShipTo = oShipTo.getXML(inDoc, null, "PersonInfoShipTo");
	}
	return eShipTo;
    }

    /**
     * Gets the ship from information for the calendar user exit
     *
     * @param oEnv The FS context.
     * @param inDoc
     *                   The inDoc
     * @return YFCElement - The YFCElement of PersonInfoShipFrom.
     */
    private YFCElement getShipFromElement(YFSContext oEnv, YFCDocument inDoc) {
	YFCElement eShipFrom = null;
	YFS_Person_Info oShipFrom = this.getOrderLine().getShipFromAddress();
	if (oShipFrom != null) {
	    eShipFrom = oShipFrom.getXML(inDoc, null, "PersonInfoShipFrom");
	}
	return eShipFrom;
    }
    /**
     * Populates kit line schedule from the header schedule collection
     *
     * @param oEnv FSContext object of the current context
     * @param bRefresh Indicates whether the refresh is needed
     * @param colHeaderRecord List Contains all the schedule record
     */
    public void populateKitLineScheduleFromHeader(YFSContext oEnv,
	    List colHeaderRecord, boolean bRefresh) {
	// Rebuilds the kit detail list only when a refresh is asked for or it has not been loaded,
	// keeping just the header records whose schedule key matches this schedule.
	if (bRefresh || !this.isKitDetailListLoaded()) {
	    List col = new ArrayList();
	    YFS_Order_Kit_Line_Schedule oHeaderRecord = null;
	    for (int i = 0; i < colHeaderRecord.size(); i++) {
		oHeaderRecord = (YFS_Order_Kit_Line_Schedule) colHeaderRecord
			.get(i);
		if (YFCUtils.equals(this.getOrder_Line_Schedule_Key(),
			oHeaderRecord.getOrder_Line_Schedule_Key())) {
		    col.add(oHeaderRecord);
		}
	    }
	    this.setKitDetailList(col);
	}
    }

    /**
     * Gets the useTransferSchedule attribute of the YFS_Order_Line_ScheduleImpl object
     
     * @return The useTransferSchedule value
     * @see YCPTransitCalculationInterface
     */
    public boolean isUseTransferSch() {
	if (this.getOrderLine() != null) {
	    return ((YCPTransitCalculationInterface) this.getOrderLine())
		    .isUseTransferSch();
	}
	// With no order line, transfer schedules are used by default.
	return true;
    }

    /**
     * Gets if all attributes in the DBObject is empty.
     *
     * @return boolean Whether all attributes are empty.
     */
    public boolean areAllAttributesEmpty() {
	// True unless some tag attribute holds a non-blank value; zero Long and Double values count as
	// empty, and non-tag attributes never make it false.
	boolean retVal = true;
	String sName = "";
	Set attrNames = this.getXMLAttributeNames();
	Iterator i = attrNames.iterator();
	while (i.hasNext()) {
	    sName = (String) i.next();
	    if (YFCCommon.isVoid(this.getAttrForXMLName(sName)) == false) {

		if (this.getAttributeType(sName) == Long.class
			&& ((Long) this.getAttrForXMLName(sName)).longValue() == 0) {
		    continue;
		}
		if (this.getAttributeType(sName) == Double.class
			&& ((Double) this.getAttrForXMLName(sName))
				.doubleValue() == 0) {
		    continue;
		}

		if (this.isTagAttribute(sName)) {
		    retVal = false;
		    break;
		}

	    }
	}
	return retVal;
    }
    /**
     * Gets the idea if the passed attribute is a Tag Attribute
     * @param sName the attribute name without extn ie eg: CreatedUserName
     * @return boolean
     */
    private boolean isTagAttribute(String sName) {
	// Get the static column names for ItemTag
	Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLAttributeNames();
	if (colItemTagExtnAttrNames != null
		&& colItemTagExtnAttrNames.contains(sName)) {
	    return true;
	}
	return false;
    }

    /**
     * Like the effective start date, but when falling back to the order line it returns the line's
     * value from before a pending change.
     */
    public YTimestamp getOldEffectivePromisedApptStartDate() {
	// if there is a value set on the schedule
	if (!YFCCommon.isVoid(this.getPromised_Appt_Start_Date())) {
	    return this.getPromised_Appt_Start_Date();
	} else { // otherwise fall back to the Order Line value
	    // use the old Order Line value if it has changed
	    if (this.getOrderLine().hasAttributeChanged("", "PromisedApptStartDate"))
		return (YTimestamp) this.getOrderLine().getOldValue("PromisedApptStartDate");
	    else {
		return this.getOrderLine().getPromised_Appt_Start_Date();
	    }
	}
    }

    public YTimestamp getOldEffectivePromisedApptEndDate() {
	// if there is a value set on the schedule
	if (!YFCCommon.isVoid(this.getPromised_Appt_End_Date())) {
	    return this.getPromised_Appt_End_Date();
	} else { // otherwise fall back to the Order Line value
	    // use the old Order Line value if it has changed
	    if (this.getOrderLine().hasAttributeChanged("", "PromisedApptEndDate"))
		return (YTimestamp) this.getOrderLine().getOldValue("PromisedApptEndDate");
	    else {
		return this.getOrderLine().getPromised_Appt_End_Date();
	    }
	}
    }

    /**
     * Running total built by addReservedQty; not loaded from the database.
     */
    private double dReservedQty = 0;

    /**
     * addReservedQty
     * Used to bump up reserved qty at schedule level
     *
     * @param dQty The double
     */
    public void addReservedQty(double dQty) {
	dReservedQty += dQty;
    }

    /**
     * getReservedQty
     * Used to return reserved qty at the schedule level
     *
     * @return double
     */
    public double getReservedQty() {
	return dReservedQty;
    }

    private YDate oPAD = null;

    public void setProdAvailabilityDate(YDate o) {
	oPAD = o;
    }

    public YDate getProdAvailabilityDate() {
	return oPAD;
    }

    /**
     * Sums status quantities above zero for this schedule whose status starts with one of the
     * listed codes.
     */
    public double getQuantityInReservedStatus() {
	double retVal = 0;
	List colStatus = this.getOrderLine().getStatusCollection();
	// Iterator through All statuses in the colStatus
	if (colStatus != null) {
	    Iterator i = colStatus.iterator();
	    while (i.hasNext()) {
		YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i
			.next();
		if (YFCCommon.equals(oStatus.getOrder_Line_Schedule_Key(),
			this.getOrder_Line_Schedule_Key())
			&& YFCDoubleUtils.greaterThan(oStatus
				.getStatus_Quantity(), 0)) { // if the status is relevant

		    if (oStatus.getStatus().startsWith("1050")
			    || oStatus.getStatus().startsWith("1200")
			    || oStatus.getStatus().startsWith("1040")
			    || oStatus.getStatus().startsWith("1140")) {
			retVal += oStatus.getStatus_Quantity();
		    }
		}
	    }
	}
	return retVal;
    }

	public ArrayList getListOverrideExtnAttrs() {
		// Hands back a fresh empty list when the field was set to null; adding to that list does
		// not store anything.
		if(listOverrideExtnAttrs==null)
			return new ArrayList();
		return listOverrideExtnAttrs;
	}

	public void addAttributeToListOvereride(String attr) {
		this.listOverrideExtnAttrs.add(attr);
	}

	public void setListOverrideExtnAttrs(ArrayList ListOverrideExtnAttrs) {
		this.listOverrideExtnAttrs = ListOverrideExtnAttrs;
	}

	/**
	 * Records each passed extension attribute that this object knows as an Extn_ attribute and
	 * that has a non-blank value.
	 */
	public void setListOverrideExtnAttrs(YFCElement extn) {
		Map extnAttributes = extn.getAttributes();
		java.util.Iterator itr = extnAttributes.keySet().iterator();
		while (itr.hasNext()) {
			String eAttribute = (String) itr.next();
			if (this.getAttrForXMLName("Extn_" + eAttribute) != null) {
				String oPassedvalue = extn
						.getAttribute(eAttribute);
				if (!YFCCommon.isVoid(oPassedvalue)) {
					this.addAttributeToListOvereride(eAttribute);
				}
			}
		}
	}

    public YSCBestPathLine getBestPathLine() {
	return this;
    }
    //	From Bestpath Line
    public String getItem_Id() {

	// The override item wins over the order line's item whenever it is non-blank; product class
	// and UOM below follow the same rule.
	if (!YFCCommon.isVoid(getOverride_Item_Id()))
	    return getOverride_Item_Id();
	else
	    return this.getOrderLine().getItem_Id();
    }

    public String getLineId() {

	return this.getPrimaryKey();
    }
    public String getProduct_Class() {

	if (!YFCCommon.isVoid(this.getOverride_Product_Class()))
	    return getOverride_Product_Class();
	else
	    return this.getOrderLine().getProduct_Class();
    }
    public String getUom() {


	if (!YFCCommon.isVoid(this.getOverride_UOM()))
	    return getOverride_UOM();
	else
	    return this.getOrderLine().getUom();
    }
    //	From Bestpath Line


}
