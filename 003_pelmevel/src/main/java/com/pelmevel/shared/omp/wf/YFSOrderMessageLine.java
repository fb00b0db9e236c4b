/*
 * Describes one order line movement as a plain value holder. It holds the keys that locate order,
 * release, receipt and shipment records, and paired from and to values for tag, nodes, dates,
 * item, unit of measure and disposition. It also holds quantities, status names and behaviour
 * flags. No field is derived from another: each accessor reads or writes a single field, so
 * keeping from and to values consistent rests with callers. Clone yields a copy whose list and
 * timestamp fields refer to the same objects as the source's.
 */
package com.pelmevel.shared.omp.wf;

import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCStruct;

import java.util.List;

public class YFSOrderMessageLine extends YFCStruct  implements Cloneable
{

    /**
     * These keys locate the order header, line and release and the receipt and shipment header and
     * line records; all start null and are stored exactly as given.
     */
    private String sOrderHeaderKey = null;
    private String sOrderLineKey = null;
    private String sOrderReleaseKey = null;
    private String sReceiptHeaderKey = null;
    private String sReceiptLineKey = null;
    private String sShipmentHeaderKey = null;
    private String sShipmentLineKey = null;
    /**
     * This is the key of the line this one is chained to. It is read alongside the create, unchain
     * and validate chain flags below, and the class stores them without enforcing any combination,
     * so create and unchain may both be true.
     */
    private String sChainedToLineKey = null;
    private boolean bCreateChainFlag = false;
    private boolean bUnChainFlag = false;
    /**
     * Unlike the other flags here this starts true, so a new line asks for chained line validation
     * unless a caller clears it.
     */
    private boolean bValidateChainedLine = true;

    /**
     * The exact and soft match fields below hold their own strings for tag and ship by date, and
     * none of them is filled from this from tag or from one another.
     */
    private String sFromTagNo = null;
    private String sExactMatchFromTagNo = null;
    /**
     * Match ship by dates are kept as strings, not timestamps, so the value comes back in whatever
     * format the caller put in.
     */
    private String sExactMatchFromShipByDate = null;
    private String sSoftMatchFromTagNo = null; 
    private String sSoftMatchFromShipByDate = null; 

    /**
     * From and to nodes come in ship, receiving and merge pairs, each stored independently with no
     * check that from and to differ.
     */
    private String sFromShipNode = null;
    private String sFromReceivingNode = null;
    private String sFromMergeNode = null;

    /**
     * From and to dates are YTimestamp references; the setters keep the caller's instance rather
     * than a copy.
     */
    private YTimestamp dFromShipByDate = null;
    private YTimestamp dFromExpectedShipDate = null;
    private YTimestamp dFromExpectedDeliveryDate = null;
    private String sFromItemId = null;
    private String sFromUom = null;

    private String sFromDispositionCode = null;

    private String sToTagNo = null;
    /**
     * Tag criteria is held as an entity, not a string, even though its setter's parameter name
     * begins with s.
     */
    private YFCEntity oTagCriteria = null;
    private String sToShipNode = null;
    private String sToReceivingNode = null;
    private String sToMergeNode = null;

    private YTimestamp dToShipByDate = null;
    private YTimestamp dToExpectedShipDate = null;
    private YTimestamp dToExpectedDeliveryDate = null;

    private String sToItemId = null;
    private String sToUom = null;
    private String sToDispositionCode = null;
    /**
     * Base drop status and drop status are separate strings; neither is worked out from the other
     * here.
     */
    private String sBaseDropStatus = null;
    private String sDropStatus = null;
    /**
     * Both quantities start at 0.0 and are doubles, so fractional amounts are kept but sums of
     * them can pick up floating point rounding, for example 0.1 plus 0.2 is not exactly 0.3.
     */
    private double dQuantity = 0.0;
    /**
     * The move-all flag is not reconciled with dQuantity, so a line can carry the flag and a
     * nonzero quantity at once.
     */
    private boolean bMoveAllQtyFlag = false;
    /**
     * This changes only through setQuantityMoved; nothing here adds to it, so a caller tracking
     * several moves must total them itself.
     */
    private double dQuantityMoved = 0.0;
    // To update if order_release_status was moved
    private YFS_Order_Release_Status oLastOrderReleaseStatusMoved = null;

    /**
     * This defaults to false and has no effect inside this class; it is only stored for callers to
     * read.
     */
    private boolean bIgnoreOrderReleaseKeyFlag = false;
    
    /**
     * Net weight starts at 0.0 with a null unit, so a weight read before setNetWeightUom has no
     * unit attached.
     */
    private double dNetWeight= 0.0;
    private String sNetWeightUom = null;

    /**
     * This defaults to true, so a new line asks for its to status to be updated unless a caller
     * turns it off.
     */
    private boolean bToStatusUpdateRequired = true;
    
    /**
     * This workflow message line reference is held as given and stays null until
     * setWorkFlowMessageLine is called.
     */
    private YFSWorkFlowMessageLine oWFMessageLine = null;

    /**
     * The kit line and pickup status lists are raw lists that start null rather than empty, so
     * callers must check for null before iterating them.
     */
    private List colOrderMsgKitLines = null;
    
    private List colPickupStatusList = null;

    /**
     * The add and remove quantity flags are independent booleans, and nothing here stops both from
     * being true together.
     */
    private boolean bAddQtyFlag = false;
    private boolean bRemoveQtyFlag = false;

    /**
     * Listened to and from statuses are plain strings with no check that they differ or are set at
     * all.
     */
    private String sListenedToStatus = null;
    private String sListenedFromStatus = null;
    
    /**
     * Promised appointment start and end dates come in from and to forms, and clone sets all four
     * on the copy explicitly.
     */
    private YTimestamp oFromPromisedApptStartDate = null;
    private YTimestamp oToPromisedApptStartDate = null;
    private YTimestamp oFromPromisedApptEndDate = null;
    private YTimestamp oToPromisedApptEndDate = null;
    
    private String sModificationReasonText = null;
    private String sModificationReasonCode = null;

    public YTimestamp getFromPromisedApptStartDate() {
		return oFromPromisedApptStartDate;
	}

	public void setFromPromisedApptStartDate(YTimestamp oInTimestamp) {
		this.oFromPromisedApptStartDate = oInTimestamp;
	}

	public YTimestamp getToPromisedApptStartDate() {
		return oToPromisedApptStartDate;
	}

	public void setToPromisedApptStartDate(YTimestamp oInTimestamp) {
		this.oToPromisedApptStartDate = oInTimestamp;
	}

	public YTimestamp getFromPromisedApptEndDate() {
		return oFromPromisedApptEndDate;
	}

	public void setFromPromisedApptEndDate(YTimestamp oInTimestamp) {
		this.oFromPromisedApptEndDate = oInTimestamp;
	}

	public YTimestamp getToPromisedApptEndDate() {
		return oToPromisedApptEndDate;
	}

	public void setToPromisedApptEndDate(YTimestamp oInTimestamp) {
		this.oToPromisedApptEndDate = oInTimestamp;
	}

    public boolean getMoveAllQtyFlag() {
        return bMoveAllQtyFlag;
    }

    public void setMoveAllQtyFlag(boolean bMoveAllQtyFlag) {
        this.bMoveAllQtyFlag = bMoveAllQtyFlag;
    }
    
    public double getNetWeight() {
		return dNetWeight;
	}
    
    public void setNetWeight(double dNetWeight) {
		this.dNetWeight = dNetWeight;
	}
    
    public void setNetWeightUom(String sNetWeightUom)
    {
    	this.sNetWeightUom = sNetWeightUom;
    }
    
    public String getNetWeightUom()
    {
    	return sNetWeightUom;
    }

    public boolean getToStatusUpdateRequiredFlag()
    {
            return bToStatusUpdateRequired;
    }

    public void setToStatusUpdateRequiredFlag(boolean bToStatusUpdateRequired)
    {
            this.bToStatusUpdateRequired = bToStatusUpdateRequired;
    }

    public boolean getAddQtyFlag() {
        return bAddQtyFlag;
    }
    public void setAddQtyFlag(boolean bAddQtyFlag) {
        this.bAddQtyFlag = bAddQtyFlag;
    }

    public String getBaseDropStatus()
    {
            return sBaseDropStatus;
    }

    public void setBaseDropStatus(String sBaseDropStatus)
    {
            this.sBaseDropStatus = sBaseDropStatus;
    }

    public String getDropStatus()
    {
            return sDropStatus;
    }

    public void setDropStatus(String sDropStatus)
    {
            this.sDropStatus = sDropStatus;
    }

    public double getQuantity() {
        return dQuantity;
    }

    public void setQuantity(double dQuantity) {
        this.dQuantity = dQuantity;
    }

    public double getQuantityMoved() {
        return dQuantityMoved;
    }

    public void setQuantityMoved(double dQuantityMoved) {
        this.dQuantityMoved = dQuantityMoved;
    }

    public YFSWorkFlowMessageLine getWorkFlowMessageLine()
    {
        return oWFMessageLine;
    }

    public void setWorkFlowMessageLine(YFSWorkFlowMessageLine oWFMessageLine)
    {
        this.oWFMessageLine = oWFMessageLine;
    }

    public String getListenedToStatus() {
        return sListenedToStatus;
    }

    public void setListenedToStatus(String sListenedToStatus) {
        this.sListenedToStatus = sListenedToStatus;
    }

    public String getListenedFromStatus() {
        return sListenedFromStatus;
    }

    public void setListenedFromStatus(String sListenedFromStatus) {
        this.sListenedFromStatus = sListenedFromStatus;
    }

    public String getOrderHeaderKey() {
        return sOrderHeaderKey;
    }

    public void setOrderHeaderKey(String sOrderHeaderKey) {
        this.sOrderHeaderKey = sOrderHeaderKey;
    }

    public String getOrderLineKey() {
        return sOrderLineKey;
    }

    public void setOrderLineKey(String sOrderLineKey) {
        this.sOrderLineKey = sOrderLineKey;
    }

    public String getOrderReleaseKey() {
        return sOrderReleaseKey;
    }

    public void setOrderReleaseKey(String sOrderReleaseKey) {
        this.sOrderReleaseKey = sOrderReleaseKey;
    }

    public String getReceiptHeaderKey() {
        return sReceiptHeaderKey;
    }

    public void setReceiptHeaderKey(String sReceiptHeaderKey) {
        this.sReceiptHeaderKey = sReceiptHeaderKey;
    }

    public String getReceiptLineKey() {
        return sReceiptLineKey;
    }

    public void setReceiptLineKey(String sReceiptLineKey) {
        this.sReceiptLineKey = sReceiptLineKey;
    }

    public String getShipmentHeaderKey() {
        return sShipmentHeaderKey;
    }

    public void setShipmentHeaderKey(String sShipmentHeaderKey) {
        this.sShipmentHeaderKey = sShipmentHeaderKey;
    }

    public String getShipmentLineKey() {
        return sShipmentLineKey;
    }

    public void setShipmentLineKey(String sShipmentLineKey) {
        this.sShipmentLineKey = sShipmentLineKey;
    }

    public String getChainedToLineKey() {
        return sChainedToLineKey;
    }

    public void setChainedToLineKey(String sChainedToLineKey) {
        this.sChainedToLineKey = sChainedToLineKey;
    }

    public String getFromTagNo() {
        return sFromTagNo;
    }

    public void setFromTagNo(String sFromTagNo) {
        this.sFromTagNo = sFromTagNo;
    }

    public String getExactMatchFromTagNo() {
            return sExactMatchFromTagNo;
     }
      
    public String getExactMatchFromShipByDate() {
            return sExactMatchFromShipByDate;
        }

    public void setSoftMatchFromTagNo(String sSoftMatchFromTagNo) {
            this.sSoftMatchFromTagNo = sSoftMatchFromTagNo;
        }

    public String getSoftMatchFromTagNo() {
        return sSoftMatchFromTagNo;
    }

    public void setSoftMatchFromShipByDate(String sSoftMatchFromShipByDate) {
        this.sSoftMatchFromShipByDate = sSoftMatchFromShipByDate;
    }  
    public String getSoftMatchFromShipByDate() {
        return sSoftMatchFromShipByDate;
    } 
    
    public void setExactMatchFromTagNo(String sExactMatchFromTagNo) {
        this.sExactMatchFromTagNo = sExactMatchFromTagNo;
    }
  
    public void setExactMatchFromShipByDate(String sExactMatchFromShipByDate) {
        this.sExactMatchFromShipByDate = sExactMatchFromShipByDate;
    }  

    public String getToTagNo() {
        return sToTagNo;
    }

    public void setToTagNo(String sToTagNo) {
        this.sToTagNo = sToTagNo;
    }

    public YFCEntity getTagCriteria() {
        return oTagCriteria;
    }

    /**
     * This stores the entity reference as given, null included, replacing any earlier criteria.
     */
    public void setTagCriteria(YFCEntity sTagCriteria)
    {
		this.oTagCriteria = sTagCriteria;
	}

    public String getFromShipNode() {
        return sFromShipNode;
    }

    public void setFromShipNode(String sFromShipNode) {
        this.sFromShipNode = sFromShipNode;
    }

    public String getToShipNode() {
        return sToShipNode;
    }

    public void setToShipNode(String sToShipNode) {
        this.sToShipNode = sToShipNode;
    }

    public String getFromReceivingNode() {
        return sFromReceivingNode;
    }

    public void setFromReceivingNode(String sFromReceivingNode) {
        this.sFromReceivingNode = sFromReceivingNode;
    }

    public String getToReceivingNode() {
        return sToReceivingNode;
    }

    public void setToReceivingNode(String sToReceivingNode) {
        this.sToReceivingNode = sToReceivingNode;
    }

    public String getFromMergeNode() {
        return sFromMergeNode;
    }

    public void setFromMergeNode(String sFromMergeNode) {
        this.sFromMergeNode = sFromMergeNode;
    }

    public String getToMergeNode() {
        return sToMergeNode;
    }

    public void setToMergeNode(String sToMergeNode) {
        this.sToMergeNode = sToMergeNode;
    }

    public YTimestamp getFromShipByDate() {
        return dFromShipByDate;
    }
    public void setFromShipByDate(YTimestamp dFromShipByDate) {
        this.dFromShipByDate = dFromShipByDate;
    }

    public String getFromDispositionCode() {
        return sFromDispositionCode;
    }

    public void setFromDispositionCode(String sFromDispositionCode) {
        this.sFromDispositionCode = sFromDispositionCode;
    }

    public String getToDispositionCode() {
        return sToDispositionCode;
    }

    public void setToDispositionCode(String sToDispositionCode) {
        this.sToDispositionCode = sToDispositionCode;
    }

    public YTimestamp getToShipByDate() {
        return dToShipByDate;
    }
    public void setToShipByDate(YTimestamp dToShipByDate) {
        this.dToShipByDate = dToShipByDate;
    }

    public YTimestamp getFromExpectedShipDate() {
        return dFromExpectedShipDate;
    }
    public void setFromExpectedShipDate(YTimestamp dFromExpectedShipDate) {
        this.dFromExpectedShipDate = dFromExpectedShipDate;
    }
    
    public YTimestamp getToExpectedShipDate() {
        return dToExpectedShipDate;
    }
    public void setToExpectedShipDate(YTimestamp dToExpectedShipDate) {
        this.dToExpectedShipDate = dToExpectedShipDate;
    }

    public YTimestamp getFromExpectedDeliveryDate() {
        return dFromExpectedDeliveryDate;
    }
    public void setFromExpectedDeliveryDate(YTimestamp dFromExpectedDeliveryDate) {
        this.dFromExpectedDeliveryDate = dFromExpectedDeliveryDate;
    }
    
    public YTimestamp getToExpectedDeliveryDate() {
        return dToExpectedDeliveryDate;
    }
    public void setToExpectedDeliveryDate(YTimestamp dToExpectedDeliveryDate) {
        this.dToExpectedDeliveryDate = dToExpectedDeliveryDate;
    }

    public void setOrderMsgKitLinesList(List colOrderMsgKitLines) {
        this.colOrderMsgKitLines = colOrderMsgKitLines;
    }

    public List getOrderMsgKitLinesList() {
        return colOrderMsgKitLines;
    }
    public List getPickupStatusList() {
		return colPickupStatusList;
	}
    public void setPickupStatusList(List pickupList) {
		this.colPickupStatusList = pickupList;
	}

    public boolean getUnChainFlag()
    {
            return bUnChainFlag;
    }

    public void setUnChainFlag(boolean bUnChainFlag)
    {
            this.bUnChainFlag = bUnChainFlag;
    }

    public boolean getValidateChainedLine()
    {
            return bValidateChainedLine;
    }

    public void setValidateChainedLine(boolean bValidateChainedLine)
    {
            this.bValidateChainedLine = bValidateChainedLine ;
    }

    public boolean getCreateChainFlag()
    {
        return bCreateChainFlag;
    }

    public void setCreateChainFlag(boolean bCreateChainFlag)
    {
        this.bCreateChainFlag = bCreateChainFlag;
    }

    public boolean getIgnoreOrderReleaseKeyFlag(){
        return bIgnoreOrderReleaseKeyFlag;
    }

    public void setIgnoreOrderReleaseKeyFlag(boolean bIgnoreOrderReleaseKeyFlag){
        this.bIgnoreOrderReleaseKeyFlag = bIgnoreOrderReleaseKeyFlag;
    }

    /**
     * Clone calls the superclass clone, then uses this object's getters to set several fields on
     * the copy: the ship by and expected ship dates, item ids, from unit of measure, kit line and
     * pickup status lists, and appointment dates. These setters assign the very references this
     * object holds, so afterwards both objects share the same List and YTimestamp instances.
     * Adding a kit line to the copy's list, for example, shows up in the original too.
     */
    public Object clone()
    {
        try
        {
            YFSOrderMessageLine obj = (YFSOrderMessageLine) super.clone();
            obj.setFromShipByDate(this.getFromShipByDate());
            obj.setFromExpectedShipDate(this.getFromExpectedShipDate());            
            obj.setToShipByDate(this.getToShipByDate());
            obj.setFromItemId(this.getFromItemId());
            obj.setFromUom(this.getFromUom());
            obj.setToItemId(this.getToItemId());
            obj.setFromUom(this.getFromUom());
            obj.setToExpectedShipDate(this.getToExpectedShipDate());
            obj.setOrderMsgKitLinesList(this.getOrderMsgKitLinesList());
            obj.setPickupStatusList(this.getPickupStatusList());
            
            obj.setFromPromisedApptStartDate(this.getFromPromisedApptStartDate());
            obj.setToPromisedApptStartDate(this.getToPromisedApptStartDate());
            obj.setFromPromisedApptEndDate(this.getFromPromisedApptEndDate());
            obj.setToPromisedApptEndDate(this.getToPromisedApptEndDate());
            
            return obj;
        } catch (CloneNotSupportedException ex) {
             return null;
        }

    }

    public String getFromItemId()
    {
        return sFromItemId;
    }

    public void setFromItemId(String fromItemId)
    {
        sFromItemId = fromItemId;
    }

    public String getFromUom()
    {
        return sFromUom;
    }

    public void setFromUom(String fromUom)
    {
        sFromUom = fromUom;
    }

    public String getToItemId()
    {
        return sToItemId;
    }

    public void setToItemId(String toItemId)
    {
        sToItemId = toItemId;
    }

    public String getToUom()
    {
        return sToUom;
    }

    public void setToUom(String toUom)
    {
        sToUom = toUom;
    }
	/**
	 * This flag uses an is prefix while the add flag uses get; both just return the stored
	 * boolean, which defaults to false.
	 */
	public boolean isRemoveQtyFlag()
	{
		return bRemoveQtyFlag;
	}
	public void setRemoveQtyFlag(boolean removeQtyFlag)
	{
		bRemoveQtyFlag = removeQtyFlag;
	}
	
	/**
	 * These shortened Mod accessors read and write the sModificationReasonCode and
	 * sModificationReasonText fields.
	 */
	public String getModReasonCode()
    {
            return sModificationReasonCode;
    }

    public void setModReasonCode(String sReasonCode)
    {
            sModificationReasonCode = sReasonCode;
    }
    
    public String getModReasonText()
    {
            return sModificationReasonText;
    }

    public void setModReasonText(String sReasonText)
    {
            sModificationReasonText = sReasonText;
    }

	/**
	 * This field is package-private and declared beside its accessors; the To prefix appears only
	 * on the accessor names, and clone sets no value for it explicitly.
	 */
	String sProcureFromNode = null;
	public void setToProcureFromNode(String node) {
		sProcureFromNode = node;
		
	}
	 public String getToProcureFromNode() {
		return sProcureFromNode;
	}

	 /**
	  * This stores the release status record by reference and replaces any earlier one, so only
	  * the most recently recorded move is kept.
	  */
	 public void setLastOrderReleaseStatusMoved(YFS_Order_Release_Status last){
		 oLastOrderReleaseStatusMoved = last;
	 }
	 
	 public YFS_Order_Release_Status getLastOrderReleaseStatusMoved(){
		 return oLastOrderReleaseStatusMoved;
	 }

}
