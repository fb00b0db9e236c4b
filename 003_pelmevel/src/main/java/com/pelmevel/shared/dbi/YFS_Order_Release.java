/*
 * Declares the abstract contract for an order release record built on YFS_Order_ReleaseBase and
 * exposed through YCPAttributeModificationSupport. Every method lacks a body, so a concrete
 * subclass implements them all. The members fall into groups: loaders that take a YFSContext with
 * a lock or create flag, status-record collections including a separate zero-quantity collection,
 * pricing and ship-node access, XML and audit output, modification-type tracking, and
 * date-calculation flags. Many signatures use raw List, Set, Map and Collection types. The
 * compiler therefore checks no element types, and callers must cast whatever they read out.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseBase;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.StringHolder;

public abstract class YFS_Order_Release extends YFS_Order_ReleaseBase implements YCPAttributeModificationSupport {
	
	public abstract java.util.List getReleaseLineStruct() ;
	
	public abstract void setReleaseLineStruct(java.util.List ld);

	public abstract String getTransactionID();

	public abstract void setTransactionID(String sID);

	public abstract String getAction();

	public abstract void setAction(String sAction);

	public abstract java.util.List getReleaseStatusCollection( boolean create);

    public abstract java.util.List getStatusCollection();
		
	public abstract void addNewStatusRec(
			YFS_Order_Release_Status oRelRec);
		
	public abstract java.util.List getReleaseLineStatusList(
			String sLineKey);

	public abstract java.util.List getOrderReleaseLineList(YFSContext ctx,
			boolean bCreate);

	public abstract void buildReleaseLineStruct(YFS_Order_Header oHeader);

	public abstract void loadAllReleaseLinesAndSetQty();

	public abstract void setReleaseQty();

	public abstract void setReadFromHistory(boolean bReadFromHistory);
	
	public abstract void setInternalAppFlag(YFCElement cRoot);
		
	public abstract boolean getInternalApp();
	
	public abstract void readOrderLines(YFSContext ctx);
		
	public abstract String getStatusToAddLineTo(YFSContext ctx);
	
	public abstract boolean isOrderLineInRelease(String sOrderLineKey);

	public abstract java.util.List getOrderLineList();

	public abstract void setOrderLineList(java.util.List orderLineList);
	
	public abstract void readReferences(YFSContext ctx, boolean bUseLock);
	
	public abstract java.util.List getReferences(YFSContext ctx, boolean bUseLock);
		
	public abstract void readOrderHeader(YFSContext ctx,boolean bLock);
	
	/**
	 * Several related objects are reached through a pair of calls: a read method taking a lock
	 * flag and a getter taking a create flag. The same pairing appears here for the order header,
	 * references, ship-to and mark-for.
	 */
	public abstract YFS_Order_Header getOrderHeader(YFSContext ctx, boolean bCreate);

	public abstract void calculatePricing(YFSContext ctx);

	public abstract YFS_Order_Invoice getPriceInfo(YFSContext ctx,
			boolean create);

	public abstract YFS_Ship_Node getShipNode(YFSContext ctx,
			boolean create);

	public abstract void setShipNode(YFS_Ship_Node newNode);
	
	/**
	 * Obtain the buffered approximate byte array for this object.
	 *
	 * @param ctx     the ycpContext object
	 * @return the approximate byte array for this object
	 */
	public abstract YFCDataBuf getOrderReleaseBuf (YFSContext ctx);

	/**
	 * This overload returns void and takes the buffer from the caller. Unlike the single-argument
	 * form, it can hand results back only through that buffer or through object state.
	 */
	public abstract void getOrderReleaseBuf(YFSContext ctx, 
			YFCDataBuf orderReleaseBuffer);
		
	public abstract boolean paymentUpdateRequired(YFSContext ctx);
	
	public abstract boolean isKeyField(String sAttrName);
	
	public abstract String getFulfillmentProcessType(YFSContext ctx);
	
	public abstract boolean isShipNodeOwner();
		
	public abstract YFCElement massageStandardGetXML(
			YFCDocument doc, YFCElement elem, YFCElement setters);

	public abstract void appendScacAndService(YFSContext ctx,
			YFCElement toElem, YFCElement templateElem);

	public abstract void appendReleaseStatus(YFSContext ctx,
			YFCElement releaseElem, YFCElement stageListElem,
			java.util.List zeroStatusList);

	/**
	 * StringHolder is a CORBA holder class with a public value field. Passing three holders lets
	 * the method return strings through those fields, while the list argument is passed in as an
	 * ordinary parameter.
	 */
	public abstract void getMinMaxStatus(StringHolder minStatus,
			StringHolder maxStatus, StringHolder MaxStatusDesc,
			List zeroStatusCollection);

	public abstract YFCElement getModificationsElement(YFCDocument doc);

	public abstract void updateAllObjects(YFSContext ctx);

	public abstract void readDocument(YFSContext ctx, boolean lock);

	public abstract String getReleaseModifyTransactionId(YFSContext ctx);
	
	public abstract void setSCACAndService(YFCElement newSCAC);
		
	public abstract void logAudit(YFSContext ctx,
    		YFSOrderAuditStruct oAudit);
    
	public abstract YFCElement getAuditXML(YFSContext ctx,
    			YFCDocument oDoc, String sAuditType);
    	
	public abstract boolean getBooleanOverrideFlag();
    	
	public abstract YFS_Order_Release copyObject();
	public abstract void populateStatusRecordFromHeader(
			YFSContext ctx, java.util.List releaseStatusList,
			java.util.List htReleasedOrderStatusMap,
			boolean bLoadAllHeaderLines);

	public abstract void readShipTo(YFSContext ctx, boolean lock);
	
	public abstract YFS_Person_Info getShipTo(YFSContext ctx,boolean bCreate);

	public abstract void readMarkFor(YFSContext ctx, boolean lock);

	public abstract YFS_Person_Info getMarkFor(YFSContext ctx,
				boolean create);

	/**
	 * The zero-quantity status collection has its own getter and two operations that each take a
	 * single YFS_Order_Release_Status. A raw List of this kind is also passed into
	 * appendReleaseStatus and getMinMaxStatus.
	 */
	public abstract java.util.List getZeroQtyStatusCollection();
	
	public abstract void moveToZeroStatusQty( YFS_Order_Release_Status oRRec);
	
	public abstract void removeFromZeroQtyCollection( YFS_Order_Release_Status oRRec );
	
	public abstract boolean isPreventedField( String sField );
	
	/**
	 * The modification-type members work on a raw Set of type strings and expose raw Map and
	 * Collection views. getAttrModTypeMap is the only one of them that needs a YFSContext in
	 * addition to the type.
	 */
	public abstract Set getModTypeSet();
	
	public abstract void setModTypeSet(Set sSetVal);
	
	public abstract void addModType(String sType);
	
	public abstract String getModTypeName(String sType);
	public abstract boolean isModificationDoneForModType(String sType);
	public abstract Collection getCustomModificationFieldSet();
	public abstract Map getSystemModTypeAttrMap();
	public abstract Collection getModifiableAttrSet();
	public abstract Map getAttrModTypeMap(YFSContext ctx, String modType);
	public abstract double getReleasedQty();
	public abstract boolean isCalculateDeliveryDate();
	public abstract boolean isCalculateShipDate();
	public abstract YFCDate getDriverDate();
	public abstract YFCDate getDependentDate();
	public abstract YFCDate getOldDriverDate();
	public abstract YFCDate getOldDependentDate();
	public abstract boolean isCalculateDependentDate();
	public abstract boolean isCalculateDriverDate();
	/**
	 * setDependentDate, setShip_To_Id, setShipDate and setDeliveryDate take no argument. Whatever
	 * they assign can only be derived from state the object already holds or can reach.
	 */
	public abstract void setDependentDate();
	public abstract boolean datesRequireSynch();
	public abstract boolean isInventorySynchRequired();	
	public abstract String getOrderReleaseKeyGenerateIfReq();
	public abstract void setRaiseEventFlag(boolean raiseEventFlag);
	public abstract boolean getRaiseEventFlag();
	public abstract void setShip_To_Id();
	public abstract void setShipDate();
	public abstract void setDeliveryDate();
	/**
	 * The requested ship date arrives as a String, not as one of the date types used by the other
	 * date members of this class.
	 */
	public abstract boolean isFirstShippableRelease(YFSContext ctx,
			String reqShipDate);
	public abstract void setBaseOrderLineForReleaseConsolidation(
			YFS_Order_Line baseOrdLine);
	public abstract YFS_Order_Line getBaseOrderLineForReleaseConsolidation();
	public abstract boolean isVirtualAttribute(String attributeName);
}
