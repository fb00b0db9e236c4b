/*
 * Order release status record that lazily resolves and caches its related order header, release,
 * line and schedule, and derives item, quantity, date and audit data from them. Most lookups start
 * from the order header: the line is found on the header by line key, the schedule on that line by
 * schedule key, and the release on the header by release key. Item ID, product class and UOM
 * prefer the schedule's non-blank override values and otherwise fall back to the order line.
 * getXML first builds the standard element, then adds status description, node and date attributes
 * from the schedule, appends the schedule as Details, and finally runs UOM conversion on the
 * result. Move, changed and to-chain quantities are held in memory beside the stored status
 * quantity.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand_Type;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

public class YFS_Order_Release_StatusImpl extends YFS_Order_Release_Status implements YCPStatusBase, OMPAPILiterals
{
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Release_Status.class);

    /**
     * Quantity being moved to another status; it starts at zero and is only stored and returned
     * here.
     */
    double dMoveQty = 0.0;

    /**
     * Running total of quantity changes; setChangedQty adds to it rather than replacing it.
     */
    private double dChangedQty = 0.0;

    String sAllowValue;

    /**
     * Schedule cached by readSchedule. It is kept apart from the schedule on the parent record
     * that getSchedule() loads.
     */
    YFS_Order_Line_Schedule oSchedule = null;
    /**
     * Related records cached by the read methods and, for release and line, by the populate
     * methods. A cached value is reused until a refresh is requested or the field is still null.
     */
    public YFS_Order_Header oOrderHeader = null;
    public YFS_Order_Release oOrderRelease = null;
    public YFS_Order_Line oOrderLine = null;

    /**
     * Built on first request by getYFSPipelineStatusStruct and reused after that.
     */
    private YFSPipelineStatusStruct statusStruct = null;

    @Override
    public double getMoveQty()
    {
        return dMoveQty;
    }

    @Override
    public void setMoveQty(double dQty)
    {
        this.dMoveQty = dQty;
    }

    public double getChangedQty()
    {
        return dChangedQty;
    }

    @Override
    public void setChangedQty(double dQty)
    {
        dChangedQty += dQty;
    }

    public YFSPipelineStatusStruct getYFSPipelineStatusStruct()
    {
        // The struct is created once and copies the pipeline key and status as they are at that
        // first call. Later status changes are not reflected in the returned struct.
        if (statusStruct == null)
        {
            statusStruct = new YFSPipelineStatusStruct();
            statusStruct.sPipelineKey = getPipeline_Key();
            statusStruct.sDropStatus = getStatus();
        }
        return statusStruct;
    }

    /**
     * Gets the AllowValue attribute of the YFS_Order_Release_StatusImpl object
     * 
     * @return The AllowValue value
     */
    @Override
    public String getAllowValue()
    {
        return sAllowValue;
    }

    @Override
    public void setAllowValue(String sValue)
    {
        sAllowValue = sValue;
    }

    public void readSchedule(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
        // Reloads when asked, or when no schedule is cached yet. With no schedule key set, an
        // empty new schedule instance is cached instead of looking one up.
        if (bRefresh || oSchedule == null)
        {
            if (!YFCUtils.isVoid(getOrder_Line_Schedule_Key()))
            {
                oSchedule = getSchedule();
            }
            else
            {
                oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
            }
        }
    }

    @Override
    public YFS_Order_Line_Schedule getSchedule(YFSContext oEnv, boolean bRefresh)
            throws YFCException
    {
        readSchedule(oEnv, bRefresh);
        return oSchedule;
    }

    @Override
    public YFS_Order_Line_Schedule getSchedule()
    {
        cat.debug("Inside getSchedule");

        // Loads through the order header: first the line by line key, then the schedule on that
        // line by schedule key. The result is stored on the parent record before the parent's
        // value is returned.
        if (!isScheduleLoaded())
        {
            YFSContext oEnv = (YFSContext) getDBContext();
            YFS_Order_Line_Schedule oSch = null;
            YFS_Order_Line oLine = getOrderHeader().getOrderLine(oEnv, getOrder_Line_Key(), 0, 0);
            oSch = oLine.getSchedule(getOrder_Line_Schedule_Key());
            this.setSchedule(oSch);
        }

        return super.getSchedule();
    }

    /**
     * Gets the Fulfillment Process Type from Order Header.
     * 
     * @param oEnv
     * @return The FulfillmentProcessType value
     * @exception YFCException
     */
    public String getFulfillmentProcessType(YFSContext oEnv) throws YFCException
    {
        // Uses the cached header when present. Only a missing header is looked up, and
        // readOrderHeader throws if it still cannot be found.
        readOrderHeader(oEnv, false);
        if (oOrderHeader != null)
        {
            return oOrderHeader.getFulfillmentProcessType(oEnv);
        }

        return null;
    }

    /**
     * Loads the order header, throwing YFS10145 if it cannot be found.
     * 
     * @param oEnv
     * @param bRefresh
     * @exception YFCException
     */
    public void readOrderHeader(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
        if (bRefresh || oOrderHeader == null)
        {
            oOrderHeader = getOrderHeader();

            // The error data carries the table name and the header key that failed to resolve, so
            // the message identifies which order was missing.
            if (oOrderHeader == null)
            {
                YFCException oOrdineXYFCException = new YFCException();
                YFCDataBuf oDataBuf = new YFCDataBuf();
                oDataBuf.append("TABLE_NAME", "YFS_ORDER_HEADER");
                oDataBuf.append("Order_Header_key", getOrder_Header_Key());
                YFCErrorDetails oErr = new YFCErrorDetails("YFS10145", oDataBuf.toString());
                throw oOrdineXYFCException.addError(oErr);
            }
        }
    }

    @Override
    public YFS_Order_Release getOrderRelease(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
        readOrderRelease(oEnv, bRefresh);
        return oOrderRelease;
    }

    @Override
    public YFS_Order_Release getOrderRelease()
    {
        cat.debug("Inside getOrderRelease");

        // Loads through the header only when nothing is loaded yet and a release key is set. A
        // null lookup result is not stored on the parent record.
        if (!isOrderReleaseLoaded() && !YFCUtils.isVoid(getOrder_Release_Key()))
        {
            YFSContext oEnv = (YFSContext) getDBContext();
            YFS_Order_Release oRls = null;
            oRls = getOrderHeader().getOrderRelease(oEnv, getOrder_Release_Key(), 0);
            if (oRls != null)
            {
                setOrderRelease(oRls);
            }
        }

        return super.getOrderRelease();
    }

    public void readOrderRelease(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
        // Unlike readOrderHeader, a release that cannot be found is cached as null without an
        // error. The next non-refresh call then looks it up again.
        if (bRefresh || oOrderRelease == null)
        {
            oOrderRelease = getOrderRelease();
        }
    }

    @Override
    public void populateOrderRelease(YFSContext oEnv, List colOrderRelease) throws YFCException
    {
        // Takes the first release in the list whose key matches this status's release key. If none
        // matches, the cached release is left unchanged. Every element must be a
        // YFS_Order_Release, or the cast fails.
        for (int i = 0; i < colOrderRelease.size(); i++)
        {
            YFS_Order_Release oTempRelease = ((YFS_Order_Release) colOrderRelease.get(i));
            if (YFCUtils
                .equals(oTempRelease.getOrder_Release_Key(), this.getOrder_Release_Key()))
            {
                oOrderRelease = oTempRelease;
                break;
            }
        }
    }

    @Override
    public YFS_Order_Line getOrderLine(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
        readOrderLine(oEnv, bRefresh);
        return oOrderLine;
    }

    public void readOrderLine(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
        // getOrderLine() asks the header on every call, so this cached field is what lets repeated
        // non-refresh reads reuse one line object.
        if (bRefresh || oOrderLine == null)
        {
            oOrderLine = getOrderLine();
        }
    }

    public void populateOrderLine(YFSContext oEnv, List colOrderLine) throws YFCException
    {
        // Uses the same matching rule as populateOrderRelease, keyed on the order line key.
        for (int i = 0; i < colOrderLine.size(); i++)
        {
            YFS_Order_Line oTempLine = ((YFS_Order_Line) colOrderLine.get(i));
            if (YFCUtils.equals(oTempLine.getOrder_Line_Key(), this.getOrder_Line_Key()))
            {
                oOrderLine = oTempLine;
                break;
            }
        }
    }

    /**
     * Builds the audit XML for a change in the status quantity.
     * 
     * @param auditDoc
     * @param sAuditType
     * @return The AuditXML value, or null if the status quantity is unchanged
     */
    @Override
    public YFCElement getAuditXML(YFCDocument auditDoc, String sAuditType)
    {
        // check if status qty is updated
        YFCElement orderAuditDetail = getMyAuditXML(auditDoc, sAuditType);

        return orderAuditDetail;
    }

    /**
     * Keys of order lines changed to create chained lines. The list is created lazily, so getters
     * return an empty list rather than null, and clearPendingChainedLineList resets it to null.
     */
    List<String> pendingChainedLineList = null;

    @Override
    public List<String> getPendingChainedLineList()
    {
        loadPendingChainedLineList();
        return pendingChainedLineList;
    }

    /**
     * To add order line key which was modified to create a chained line.
     * 
     * @param linkedLineKey - order line key of chained line
     */
    public void addPendingChainedLine(String linkedLineKey)
    {
        loadPendingChainedLineList();
        pendingChainedLineList.add(linkedLineKey);
    }

    private void loadPendingChainedLineList()
    {
        if (pendingChainedLineList == null)
            pendingChainedLineList = new ArrayList<String>();
    }

    public void clearPendingChainedLineList()
    {
        pendingChainedLineList = null;
    }

    private YFCElement getMyAuditXML(YFCDocument auditDoc, String sAuditType)
    {
        // check if status qty is updated
        double dOldQty = 0.0;

        // A missing old value counts as zero. A first stored quantity of 5 therefore produces an
        // audit with OldValue 0.0 and NewValue 5.0.
        Double temp = (Double) getOldValue("StatusQty");
        if (temp != null)
            dOldQty = temp.doubleValue();

        if (!YFCDoubleUtils.equals(dOldQty, getStatus_Quantity()))
        {
            YFCElement orderAuditDetail = auditDoc.createElement("OrderAuditDetail");
            orderAuditDetail.setAttribute("Action", (String) getAttribute("Action"));
            orderAuditDetail.setAttribute("AuditType", sAuditType);
            YFCElement ids = null;
            YFCElement id = null;
            ids = orderAuditDetail.createChild("IDs");
            id = (YFCElement) ids.createChild("ID");
            id.setAttribute("Name", "Status");
            id.setAttribute("Value", getStatus());
            id.setAttribute("DataType", getAttributeType("Status").toString());

            // Schedule identifiers are added only when set. Dates equal to the high date and a
            // blank tag number are left out of IDs.
            YFS_Order_Line_Schedule oSchedule = getSchedule();

            if (oSchedule != null)
            {
                if (!YFCDateUtils.EQ(oSchedule.getExpected_Shipment_Date(), YFCDate.HIGH_DATE,
                        true))
                {
                    id = (YFCElement) ids.createChild("ID");
                    id.setAttribute("Name", "ExpectedShipmentDate");
                    id.setAttribute("Value", oSchedule.getExpected_Shipment_Date());
                    id.setAttribute("DataType", YFS_Order_Line_Schedule.getAttributeType(
                            "ExpectedShipmentDate").toString());
                }

                if (!YFCDateUtils.EQ(oSchedule.getExpected_Delivery_Date(), YFCDate.HIGH_DATE,
                        true))
                {
                    id = (YFCElement) ids.createChild("ID");
                    id.setAttribute("Name", "ExpectedDeliveryDate");
                    id.setAttribute("Value", oSchedule.getExpected_Delivery_Date());
                    id.setAttribute("DataType", YFS_Order_Line_Schedule.getAttributeType(
                            "ExpectedDeliveryDate").toString());
                }

                if (!YFCUtils.isVoid(oSchedule.getTag_Number()))
                {
                    id = (YFCElement) ids.createChild("ID");
                    id.setAttribute("Name", "TagNumber");
                    id.setAttribute("Value", oSchedule.getTag_Number());
                    id.setAttribute("DataType", YFS_Order_Line_Schedule.getAttributeType(
                            "TagNumber").toString());
                }
            }

            // The quantity is always reported as a CHANGE_SCHEDULE modification, with its old
            // value taken from the stored old status quantity.
            YFCElement attributes = orderAuditDetail.createChild("Attributes");

            YFCElement attribute = attributes.createChild("Attribute");
            attribute.setAttribute("Name", "Quantity");
            attribute.setAttribute("DataType", getAttributeType("StatusQty").toString());

            double dNewValue = this.getStatus_Quantity();
            double dOldValue = dNewValue - this.getChangedQty();

            attribute.setAttribute("OldValue", String.valueOf(dOldQty));
            attribute.setAttribute("NewValue", String.valueOf(dNewValue));
            attribute.setAttribute("ModificationType", "CHANGE_SCHEDULE");

            return orderAuditDetail;
        }
        return null;
    }

    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement yfcXMLTemplate, String elementName)
    {
        // Lets the generated record build its element first, then adds derived attributes on top
        // of it.
        YFCElement root = super.getXML(doc, yfcXMLTemplate, elementName);

        return massageStandardGetXML(doc, root, yfcXMLTemplate);
    }

    public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root,
            YFCElement yfcXMLTemplate)
    {
        cat.beginTimer("oOrderReleaseStatus:massageStandardGetXML");
        // A null template means every derived attribute is added; otherwise each one is added only
        // if the template names it.
        if ((yfcXMLTemplate == null) || yfcXMLTemplate.hasAttribute("StatusDescription"))
        {
            // The description is looked up by the header's fulfillment process type and this
            // status code. When no status record is found, the raw status code is written as the
            // description.
            YFS_Status oStatus = YCPFactory.getInstance().getStatus(
                    (YFSContext) this.getDBContext(),
                    getOrderHeader().getFulfillmentProcessType((YFSContext) this.getDBContext()),
                    getStatus());
            if (oStatus != null)
            {
                root.setAttribute("StatusDescription", oStatus.getDescription());
            }
            else
            {
                root.setAttribute("StatusDescription", getStatus());
            }
        }

        // Node attributes are written only when the schedule has a non-null value, so a missing
        // node leaves the attribute out.
        if ((yfcXMLTemplate == null) || yfcXMLTemplate.hasAttribute("ShipNode"))
        {
            YFS_Order_Line_Schedule obj = getSchedule();
            if (obj != null)
            {
                if (obj.getShip_Node() != null)
                {
                    root.setAttribute("ShipNode", obj.getShip_Node());
                }
            }
        }
        if ((yfcXMLTemplate == null) || yfcXMLTemplate.hasAttribute("ProcureFromNode"))
        {
            YFS_Order_Line_Schedule obj = getSchedule();
            if (obj != null)
            {
                if (obj.getProcure_From_Node() != null)
                {
                    root.setAttribute("ProcureFromNode", obj.getProcure_From_Node());
                }
            }
        }
        if ((yfcXMLTemplate == null) || yfcXMLTemplate.hasAttribute("ReceivingNode"))
        {
            YFS_Order_Line_Schedule obj = getSchedule();
            if (obj != null)
            {
                if (obj.getReceiving_Node() != null)
                {
                    root.setAttribute("ReceivingNode", obj.getReceiving_Node());
                }
            }
        }
        if ((yfcXMLTemplate == null) || yfcXMLTemplate.hasAttribute("MergeNode"))
        {
            YFS_Order_Line_Schedule obj = getSchedule();
            if (obj != null)
            {
                if (obj.getMerge_Node() != null)
                {
                    root.setAttribute("MergeNode", obj.getMerge_Node());
                }
            }
        }
        // The two expected dates are set without a null check on the date value itself, only on
        // the schedule.
        if ((yfcXMLTemplate == null) || yfcXMLTemplate.hasAttribute("ExpectedDeliveryDate"))
        {
            YFS_Order_Line_Schedule obj = getSchedule();

            if (obj != null)
            {
                root.setAttribute("ExpectedDeliveryDate", obj.getExpected_Delivery_Date());
            }
        }
        if ((yfcXMLTemplate == null) || yfcXMLTemplate.hasAttribute("ExpectedShipmentDate"))
        {
            YFS_Order_Line_Schedule obj = getSchedule();

            if (obj != null)
            {
                root.setAttribute("ExpectedShipmentDate", obj.getExpected_Shipment_Date());
            }
        }
        if ((yfcXMLTemplate == null)
                || yfcXMLTemplate.hasAttribute("AvailableFromUnplannedInventory"))
        {
            // When requested, the attribute is always written as Y or N. Any other stored value,
            // including none, becomes N.
            if (YFCCommon.equals((String) getAttribute("AvailableFromUnplannedInventory"),
                    "Y"))
            {
                root.setAttribute("AvailableFromUnplannedInventory", "Y");
            }
            else
            {
                root.setAttribute("AvailableFromUnplannedInventory", "N");
            }
        }

        // Details is requested by a child element in the template, not by an attribute. That child
        // is passed on as the template for the schedule's own getXML.
        if ((yfcXMLTemplate == null) || yfcXMLTemplate.getChildElement("Details") != null)
        {
            YFS_Order_Line_Schedule obj = getSchedule();

            if (obj != null)
            {
                YFCElement schedule = obj.getXML(root.getOwnerDocument(), yfcXMLTemplate == null
                        ? null : yfcXMLTemplate.getChildElement("Details"), "Details");
                root.appendChild(schedule);
            }
        }

        // do the Item UOM conversions also
        YFSContext oEnv = (YFSContext) this.getDBContext();
        // UOM conversion is applied to the finished root element, with this status and the
        // template passed along, after all attributes and Details are in place.
        YFSQtyUomConversion oConv = new YFSQtyUomConversion();
        oConv.convertStatus(oEnv, this, root, yfcXMLTemplate);

        cat.endTimer("oOrderReleaseStatus:massageStandardGetXML");

        return root;
    }

    public YFCDate getExpected_Shipment_Date(YFSContext oEnv)
    {
        // Uses the cached schedule's expected shipment date unless it falls on the same day as the
        // fixed timestamp parsed below, which counts as no date. In that case the release's
        // requested ship date is used, or the line's when no release is loaded.
        getSchedule(oEnv, false);

        YFCDate tDate = null;
        if (oSchedule != null && oSchedule.getExpected_Shipment_Date() != null)
        {
            int iDiffDays = YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000")
                    .diffDays(oSchedule.getExpected_Shipment_Date());

            if (iDiffDays == 0)
            {
                tDate = null;
            }
            else
            {
                tDate = oSchedule.getExpected_Shipment_Date();
            }
        }

        if (tDate == null)
        {
            if (getOrderRelease() != null)
            {
                tDate = getOrderRelease(oEnv, false).getReq_Ship_Date();
            }
            else
            {
                tDate = getOrderLine(oEnv, false).getReq_Ship_Date();
            }
        }

        return tDate;
    }

    protected void loadorderHeader()
    {
        YFSContext oEnv = (YFSContext) this.getDBContext();
        // Fetches the header through the order manager using only the header key and the WAIT
        // value, then stores it on the parent record.
        YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "",
                getOrder_Header_Key(), "WAIT", "");
        setOrderHeader(oOrder);
    }

    /**
     * It returns the order line associated with this status
     * 
     * @return
     */
    @Override
    public YFS_Order_Line getOrderLine()
    {
        // There is no caching here: each call asks the header for the line by key. readOrderLine
        // keeps the cached copy.
        YFSContext oEnv = (YFSContext) this.getDBContext();
        YFS_Order_Line oLine = getOrderHeader().getOrderLine(oEnv, getOrder_Line_Key(), 0, 0);
        return oLine;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.pelmevel.shared.dbi.YFS_Order_Release_Status#getItem_Id()
     */
    @Override
    public String getItem_Id()
    {
        // A non-blank override item on the schedule wins over the line's item; product class and
        // UOM below follow the same rule. getSchedule() is expected to return a schedule here,
        // because the result is used directly.
        if (!YFCObject.isVoid(this.getSchedule().getOverride_Item_Id()))
        {
            return this.getSchedule().getOverride_Item_Id();
        }
        else
        {
            return this.getOrderLine().getItem_Id();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.pelmevel.shared.dbi.YFS_Order_Release_Status#getProduct_Class()
     */
    @Override
    public String getProduct_Class()
    {
        if (!YFCObject.isVoid(this.getSchedule().getOverride_Product_Class()))
        {
            return this.getSchedule().getOverride_Product_Class();
        }
        else
        {
            return this.getOrderLine().getProduct_Class();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.pelmevel.shared.dbi.YFS_Order_Release_Status#getUom()
     */
    @Override
    public String getUom()
    {
        if (!YFCObject.isVoid(this.getSchedule().getOverride_UOM()))
        {
            return this.getSchedule().getOverride_UOM();
        }
        else
        {
            return this.getOrderLine().getUom();
        }
    }

    public String getKit_Code()
    {
        // Kit code, country of origin and segment values come straight from the order line, with
        // no schedule override.
        return this.getOrderLine().getKit_Code();
    }

    public String getCountry_Of_Origin()
    {
        return this.getOrderLine().getCountry_Of_Origin();
    }

    public String getSegment()
    {
        return this.getOrderLine().getSegment();
    }

    public String getSegment_Type()
    {
        return this.getOrderLine().getSegment_Type();
    }

    @Override
    public double getQuantity()
    {
        // Same as the status quantity; no separate quantity is kept.
        return getStatus_Quantity();
    }
    
    /**
     * Quantity to chain. It stays null until setToChainQty is called, and until then getToChainQty
     * returns the current status quantity.
     */
    Double toChainQty = null;
	@Override
	public double getToChainQty() {
		return YFCCommon.isVoid(toChainQty) ? getStatus_Quantity() : toChainQty.doubleValue();
	}

	@Override
	public void setToChainQty(double quantity) {
		toChainQty = quantity; 
	}

	public boolean isPromiseDemandType() {
		// Returns true only when the seller demand type mapped from this status and the header's
		// inventory types names a demand type record whose promised-demand flag is Y. A blank
		// demand type or a missing record gives false.
		String demandType = YFSInventoryManager.getSellerDemandType((YFSContext) this.getDBContext(), "",
				this.getStatus(), null, null, null, this.getOrderHeader().getStatusInventoryTypes((YFSContext) this.getDBContext(), false));
		if (!YFCUtils.isVoid(demandType)) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("DEMAND_TYPE", "=", demandType);
			YFS_Inventory_Demand_Type type = YFS_Inventory_Demand_TypeDBHome.getInstance()
					.selectWithWhere((YFSContext) this.getDBContext(), qry);
			if (type != null && YFCCommon.equals(type.getPromised_Demand(), "Y")) {
				return true;
			}
		}
		return false;
	}
}
