package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.YFSScheduleComparator;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.customdbhelper.YFSOrderLineAuditingHelper;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Order line entity whose readXML records extra attributes from the input element and strips or
 * moves some children before the base read, then derives defaults and validations after it.
 */
public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals {
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);
  private YFS_Item oItem = null;
  private YFCElement eSplitLines;
  
  private YFCElement eBundleInfo = null;
  
  public YFS_Order_Line readXML(YFCElement element) {
    setSuppressDerivedFromLineUpdate(element.getBooleanAttribute("SuppressDerivedFromLineUpdate", false));
    
    // Make a note of the pipelineid
    setAttribute("PipelineId", element.getAttribute("PipelineId"));

    // Make a note of the IsDelete.
    setAttribute("IsDelete", element.getAttribute("IsDelete"));

    setAttribute("SkipBOMValidations", element.getAttribute("SkipBOMValidations"));

    // Captured before the base read, so it holds the ship-to key the line had before this input
    // was applied.
    setAttribute("OLD_SHIP_TO_KEY",
                ((getShipToAddress() == null)?null:getShipToAddress().getPerson_Info_Key()));

    setRetain_Answer_Sets(element.getAttribute("RetainAnswerSets"));
    if (element.hasAttribute("ValidateItem")) {
      setAttribute("ValidateItem", element.getAttribute("ValidateItem"));
    }

    // Keep the input element on the line.
    setLineElement(element);
    
    if (element.hasAttribute("DisableBundleLookup")) {
      setAttribute("DisableBundleLookup", element.getAttribute("DisableBundleLookup"));
    }

    if(isNewRecord()) {
      //import_license_exp_date should be set to 2500/01/01 00:00:00 if not sent
      YFCDate expDate = element.getDateAttribute("ImportLicenseExpDate");
      if(expDate == null || YFCUtils.isVoid(element.getAttribute("ImportLicenseExpDate"))) {
        setImport_License_Exp_Date(YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000"));
      }
       }

    // Kept before the base read so the SplitLines child stays available to this line afterwards.
    eSplitLines = element.getChildElement("SplitLines");
    // Store release and status attributes
    setAttribute("OrderReleaseKey", element.getAttribute("OrderReleaseKey"));
    setAttribute("ChainedToLineKey", element.getAttribute("ChainedToLineKey"));
    setAttribute("FromStatus", element.getAttribute("FromStatus"));
    setAttribute("ToStatus", element.getAttribute("ToStatus"));

    // Store old split quantity
    setAttribute("OldSplitQty", String.valueOf(getSplit_Qty()));

    // Take item ID and UOM from the Item child
    YFCElement eItemElem = element.getChildElement("Item");
    if (eItemElem != null) {
      if (!YFCCommon.isVoid(eItemElem.getAttribute("ItemID"))) {
        setItem_Id(eItemElem.getAttribute("ItemID"));
      }
      if (!YFCCommon.isVoid(eItemElem.getAttribute("UnitOfMeasure"))) {
        setUom(eItemElem.getAttribute("UnitOfMeasure"));
      }
      // Resolve the item from AlternateItemID when ItemID is not passed
      if (YFCCommon.isVoid(eItemElem.getAttribute("ItemID")) && !YFCCommon.isVoid(eItemElem.getAttribute("AlternateItemID"))){
        // Written back as ItemID on the Item child so the base read sees the resolved item.
        setItemIdUsingAlternateItemId(eItemElem.getAttribute("AlternateItemID"));
        eItemElem.setAttribute("ItemID", getItem_Id());
      }
    }

    // Set the action if any
    setAction(element.getAttribute("Action"));
    // Set references on the order line
    YFCElement elemInputReferenceList =	element.getChildElement("References");
    
    if(elemInputReferenceList != null){
      YFSManageOrderUtils.setReferences( element, "References",
            getOrderLineReferenceList());
    }

    setModifiedChargeList(element);
    setModifiedTaxList(element);
    setModifiedScheduleList(element);
    // setModifiedScheduleList has already read the schedules, so removing them here keeps the base
    // read from processing them again.
    YFCElement eScheduleRoot = element.getChildElement("Schedules");
    // Schedules have been read; drop them from the element before the base read.
    if (eScheduleRoot != null) {
      element.removeChild(eScheduleRoot);
    }
    
    // set the SCAC first
    YFSBusinessCommon.setSCACAndService((YFSContext) getDBContext(), element);
    YFSBusinessCommon.resetSCACAndServiceIfRequired(element);
    // For a new line an empty requested cancel date is dropped so that the default applies.
    if (isNewRecord() && element.hasAttribute("ReqCancelDate") && element.getDateAttribute("ReqCancelDate") == null) {
      element.removeAttribute("ReqCancelDate");
    }
    if(element.hasAttribute("ApptStatus"))
    {
      element.removeAttribute("ApptStatus");
    }
    // Checked before the base read. Cost is marked overridden whenever the input Item carries
    // UnitCost; an existing "Y" is kept when it does not, and any other value becomes "N".
    boolean bIsCostOverridden = false;
    YFCElement itemElem = element.getChildElement("Item");
    if (itemElem != null && itemElem.hasAttribute("UnitCost"))
      bIsCostOverridden = true;
    
    // The bundle parent is held on the object and taken off the element so the base read never
    // sees it.
    if(element.getChildElement("BundleParentLine") != null)
    {
      eBundleInfo = (YFCElement) element.getChildElement("BundleParentLine");
    }
    if(eBundleInfo != null) {
      if(element.getChildElement("BundleParentLine") != null)
    {
      element.removeChild(eBundleInfo);
    }
    }
    
    YFS_Order_Line oOldEntity = super.readXML(element);

    // Store customer item and description.
    setCustomerItemAndDescription(element);
    
    // Puts the References child found before the base read back as the last child, replacing the
    // References child the element has now.
    if (elemInputReferenceList != null) {
      element.removeChild(element.getChildElement("References"));
      element.appendChild(elemInputReferenceList);
    }
    
    // Default the requested cancel date to the high date
    if (YFCCommon.isVoid(getReq_Cancel_Date()))
      setReq_Cancel_Date(YTimestamp.getHighTimestamp());
    
    // Cost is overridden when the input item carries a unit cost

    if (bIsCostOverridden)
      setIs_Cost_Overridden("Y");
    else if(!YFCUtils.equals(getIs_Cost_Overridden(),"Y"))
      setIs_Cost_Overridden("N");

    // Runs after the base read, because it compares the line's current UOM and ordering UOM with
    // the transactional quantity input.
    setTranQtyDuringReadXML(element);

    if(!YFCCommon.isVoid(getAction())){
      YFSOrderLineValidator.getInstance().validateAction(getOrder(), this);
    }

    // Keep the input BOM XML.
    setInputBomXML(element.getAttribute("BOMXML"));
    
    if (isNewRecord()) {
      if (YFCUtils.isVoid(getOrder_Line_Key())) {
        setOrder_Line_Key(getOrderLineKeyGenerateIfReq());
      }
      // A generated line key must be copied onto reservations already loaded for this new line, or
      // they keep their old or empty key.
      setOrderLineReservationsWithOrderLineKey(getOrder_Line_Key());
      
      // When not passed, the group code comes from the item and falls back to "PROD". The product
      // line is copied from the item only if the input Item child exists and has no ProductLine.
      if ((YFCCommon.isVoid(getItem_Group_Code()))) // not passed, derive it from the item
      {
        YFS_Item oItem = getItemDetails(false);
        if( oItem != null && !YFCCommon.isVoid(element.getChildElement("Item"))&& YFCCommon.isVoid(element.getChildElement("Item").getAttribute("ProductLine")))
        {
          String productLine = oItem.getProduct_Line();
          setProduct_Line(productLine);
        }
        if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Group_Code()))
          setItem_Group_Code(oItem.getItem_Group_Code());
        else
          //No item group code found, hence assuming "PROD" group code.
          setItem_Group_Code("PROD");
      }
      else // Already set.. Just validate to make sure that valid values are passed in.
      {
        // A passed group code must be PROD, PS or DS; any other value throws OMP10019 with the
        // line's keys and numbers.
        if (!YFCUtils.equals(getItem_Group_Code(),"PROD") && !YFCUtils.equals(getItem_Group_Code(),"PS")
                        && !YFCUtils.equals(getItem_Group_Code(),"DS")) {
          YFCException ex = new YFCException("OMP10019");
          ex.setAttribute("ItemGroupCode", getItem_Group_Code());
          ex.setAttribute("OrderLineKey", getOrder_Line_Key());
          ex.setAttribute("PrimeLineNo", String.valueOf(getPrime_Line_No()));
          ex.setAttribute("SubLineNo", String.valueOf(getSub_Line_No()));
          throw ex;
        }
      }

    }//if new record
    else if (hasAttributeChanged("", "DepartmentCode")) { 
      getOrder().addOrderLinesToBeSynchedWithShipmentLines(this);
    }
    
    if (isOrderLineInvAttRequestLoaded()) {
      YFS_Order_Line_Req_Tag oOrderLineTag = getOrderLineInvAttRequest();
      if (oOrderLineTag != null) 
      {
        if(YFCCommon.isVoid(oOrderLineTag.getOrder_Header_Key()))
          oOrderLineTag.setOrder_Header_Key(getOrder_Header_Key());
        if(isNewRecord()||oOrderLineTag.hasChanged())
          YFSOrderLineValidator.getInstance().validateOrderLineInvAttRequest((YFSContext)getDBContext(), getOrder(), this);
      }
    }
    
    if (!YFCCommon.isVoid(element.getAttribute("ReservationCheckPerformed"))){
      // Any non-empty ReservationCheckPerformed value adds the full ordered quantity as reserved.
      addReservedQty(getOrdered_Qty());
    }

    if (!YFCCommon.isVoid(element.getAttribute("OrderLineScheduleKey")))
      setAttribute("OrderLineScheduleKey", element.getAttribute("OrderLineScheduleKey"));
    
    String sSyncDate = "N";
      // For new lines, note when the ordered qty was not passed
      if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("OrderedQty")) ){
          setAttribute("OrderedQtyPassed","N");
      }
     if (getOrder()!=null) {

          if (isNewRecord()) {
              getOrder().setIsAnyLineAdded(true);
          }
          // Synchronize dates when the order rule asks for it

          try {
              // A failed rule lookup is treated as "N", so dates are left unsynchronized instead
              // of failing the read.
              sSyncDate = getOrder().getOrderRule((YFSContext)getDBContext(), "SYNCHRONIZE_DATES");
          } catch (YFCException ex) {
              sSyncDate = "N";
          }
          if (YFCUtils.equals(sSyncDate, "Y")) {
              if (isNewRecord()) {
                  synchRequestedDate();
              } else {
                  synchRequestedDateForExistingRecord();
              }            

          }
          
          if (getOrder().isPendingChangeOnOrder()) {
              // A prime line number of 0 means numbers were not yet assigned, so the one-time line
              // attributes are set first. The assigned numbers and key are then written back on
              // the element.
              if (getPrime_Line_No() == 0) {
                  YFSOrderLineValidator.getInstance().setOneTimeLineAttributes((YFSContext)getDBContext(), getOrder(), this);
              }
               element.setAttribute("PrimeLineNo", getPrime_Line_No());
                element.setAttribute("SubLineNo", getSub_Line_No());
                element.setAttribute("OrderLineKey", getOrder_Line_Key());
          }
          element.setAttribute("OrderLineKey", getOrder_Line_Key());
          getOrder().addPotentiallyModifiedLine(this);
      }
      // New lines default to the create action only when the input sent no Action.
      if (isNewRecord()) { //set the action to the default create action only if not sent already
    	    if(YFCCommon.isVoid(element.getAttribute("Action")))
    	    	{
    	    		element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
    	    	}
        }

      

        // A ShipToKey passed as blank clears the ship-to only when PersonInfoShipTo is absent or
        // has no attributes.
        if(element.hasAttribute("ShipToKey") && YFCCommon.isVoid(element.getAttribute("ShipToKey"))) {
            YFCElement personInfoShipTo = element.getChildElement("PersonInfoShipTo");
            if ( personInfoShipTo == null || (personInfoShipTo.getAttributes(true).size()) == 0) {
                setPersonInfoShipTo(null);
                setShip_To_Key(null);
            }
        }
        
      setCustomAttributesXML(element);
      
      // Read the custom attributes and insert or update them

      super.readCustomAttributesXML(element, oOldEntity);
      // Applied only when the attribute is present; an empty value falls back to 0.0.
      if(element.hasAttribute("ReturnableQuantity"))
        setReturnableQuantity(element.getDoubleAttribute("ReturnableQuantity", 0.0));
	  if(element.hasAttribute("PriceableQuantity"))
        setPriceableQty(element.getDoubleAttribute("PriceableQuantity", 0.0));  

    return oOldEntity;
  }
  
  private void setCustomAttributesXML(YFCElement element) {
     // Resolve the custom attribute values from the input
     YFCElement CustomAttributesElement = element.getChildElement("CustomAttributes");
     if (CustomAttributesElement != null) {
       YFCElement inElem = (YFCElement) YSCCustomAttributeCacheManager.getInstance().readCustomAttributes((YFSContext) getDBContext(), YFS_Order_Line_ExtensionDBHome.getInstance(), YFS_Order_Line_Extension.getXMLAttributeNames(), getOrder().getEnterprise_Code(), YFS_Order_Line.getTableCode(), getOrder().getDocument_Type(), CustomAttributesElement);
       CustomAttributesElement.setAttributes(inElem.getAttributes());
     }
  }

  /**
   * The CustomAttributes child is created if missing, then gets the attributes and child elements
   * produced from this line's extension record.
   */
  protected void getCustomAttributesXML(YFCElement retVal, YFCElement template) {
    cat.debug("getCustomAttributesXML OrderLine");
    YFCElement Child;
    YFCElement customAttrElem;
    super.getCustomAttributesXML(retVal, template);
    if (getCustomAttributes() == null)
            return;

    Child = YSCCustomAttributeCacheManager.getInstance().writeCustomAttributesXML((YFSContext)getDBContext(),retVal.getOwnerDocument(),
                    YFS_Order_Line_ExtensionDBHome.getInstance(),
                    YFS_Order_Line_Extension.getXMLAttributeNames(),
                    "CustomAttributes", template, getOrder().getEnterprise_Code(),
                    YFS_Order_Line.getTableCode(), getOrder().getDocument_Type(), (YFCEntity) getCustomAttributes());

    retVal.getChildElement("CustomAttributes",true).setAttributes(Child.getAttributes());
    customAttrElem = retVal.getChildElement("CustomAttributes");
    for (YFCElement customAttrChildElem : Child.getChildren()) {
            customAttrElem.appendChild(customAttrChildElem);
    }

  }
  
  /**
   * On first access the line's custom attributes are taken from the order header's line list
   * instead of being read one line at a time.
   */
  public YFS_Order_Line_Extension getCustomAttributes(){
          if (!isCustomAttributesLoaded() && (getOrder() != null)) {
              //Header list to line list mapping
              populateCustomAttributesFromHeader((YFSContext)getDBContext(), this.getOrder().getLineCustomAttributes((YFSContext)getDBContext(), false), false);
              return super.getCustomAttributes();
          }          
          return super.getCustomAttributes();
  }

  private void setItemIdUsingAlternateItemId(String sAlternateItemId){
    cat.beginTimer("setItemIdUsingAlternateItemId");
    YFCElement inElem = createDocumentForAPICall(sAlternateItemId);
    List colItemList = YCMFactory.getInstance().getItemFactory().getItemListObjects((YFSContext)getDBContext(), inElem, null);
    // No match keeps the alias value itself as the item ID; with several matches only the first is
    // used.
    if (YFCObject.isVoid(colItemList) || colItemList.size() == 0){
      setItem_Id(sAlternateItemId);
    }
    else{
      YFS_Item oItem = (YFS_Item)colItemList.get(0);
      setItem_Id(oItem.getItem_Id());
    }
    cat.endTimer("setItemIdUsingAlternateItemId");
  }
  
  private void setOrderLineReservationsWithOrderLineKey(String sOLK){
    if (isOrderLineReservationListLoaded()){
      Iterator iter = getOrderLineReservationList().iterator();
      while (iter.hasNext()){
        YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation) iter.next();
        oRes.setOrder_Line_Key(sOLK);
      }
    }
  }
  
  private YFCElement createDocumentForAPICall(String sAlternateItemId){
    // Item lookup by alias for the line's enterprise and UOM
    YFCElement inElem =  YFCDocument.createDocument("Item").getDocumentElement();
    inElem.setAttribute("CallingOrganizationCode",getEnterpriseKey());
    inElem.setAttribute("UnitOfMeasure", getUom());
    YFCElement eItemAliasElem = (YFCElement) inElem.createChild("ItemAliasList").createChild("ItemAlias");
    eItemAliasElem.setAttribute("AliasValue", sAlternateItemId);
    return inElem;
  }

  public void readRepricingXML(YFCElement element) {
    // Mark the orderline as potentially modified
    getOrder().addPotentiallyModifiedLine(this);
    setModifiedChargeList(element);
    setModifiedTaxList(element);

  }
  
  private void setTranQtyDuringReadXML( YFCElement orderLineElement ){
    
    YFCElement eLineTranQty = (YFCElement) orderLineElement.getChildElement("OrderLineTranQuantity");
    
    YFSContext oEnv = (YFSContext)getDBContext();
    if (eLineTranQty != null) {
      //first retrieve the transactional uom
      String sTranUOM = eLineTranQty.getAttribute("TransactionalUOM");
      // A blank transactional UOM becomes a single space. It sets the ordering UOM on a new line
      // that has none; on an existing line it sets it whenever the UOM is not void.
      if( YFCCommon.isVoid(sTranUOM))
        sTranUOM = " ";
      String sOrderingUOM = getOrdering_UOM();
      if((YFCCommon.isVoid(sOrderingUOM) && isNewRecord())||(!isNewRecord() && !isVoid(sTranUOM)))
        setOrdering_UOM(sTranUOM);
       YFSQtyUomConversion oConv = new YFSQtyUomConversion();
      YFS_Item oItem = oConv
                    .setOrderLineInvQtys(oEnv, this, orderLineElement);
      // New line: a resolved item (non-empty key) sets the UOM. An unresolved one keeps the
      // current UOM, or takes the transactional UOM if none is set.
      if (isNewRecord()) { 
        if (YFCCommon.isVoid(oItem.getItem_Key())) {
          if (YFCCommon.isVoid(getUom())) 
            setUom(sTranUOM);
        }
        else
          setUom(oItem.getUom());
      } else {        
        // Existing line: a resolved item whose UOM differs from the line's UOM throws OMP10055.
        if(!YFCCommon.equals(oItem.getUom(), getUom())&& (!YFCCommon.isVoid(oItem.getItem_Key()))) {
          YFCException ex = new YFCException("OMP10055");
          ex.setAttribute("LineItemId", getItem_Id());
          ex.setAttribute("LineUnitOfMeasure", getUom());
          ex.setAttribute("ItemId", oItem.getItem_Id());
          ex.setAttribute("UnitOfMeasure", oItem.getUom());
          ex.setAttribute("EnterpriseCode", getOrder().getEnterprise_Key());
          throw ex;              
        }
       
      }
    }
  }

  private String action = null;
  String sPipeline;
  static Map preventedFieldsMap;
  static Map systemModificationFieldsMap;
  static Set miscAttrSet;
  static Map virtualFieldsMap;


  public String getAction() { return action; }

  public void setAction(String s){ action = s; }

  /**
   * Sum of all schedule quantities; 0 when the line has no schedules. For example, schedules of 3
   * and 2 give 5.
   */
  public double getScheduledQty(){ 
    double dQty = 0;
    List colSchedule = getScheduleList();
    Iterator i = colSchedule.iterator();
    while(i.hasNext())
    {
      YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) (i.next());
      dQty += oSchedule.getQuantity(); 
    }
    return dQty;
  } 
  
  
  /**
   * @return the pipeline
   */
  public String getPipeline() {
    return sPipeline;
  }
  
  /**
   * @param pipeline the pipeline to set
   */
  public void setPipeline(String str) {
    this.sPipeline = str;
  }
  
  /**
   * Ship-to and mark-for are given the same new person info instance when both children are
   * present.
   */
  void setPersonInfo(YFCElement element){
    YFS_Person_Info oPI = YFS_Person_Info.newInstance(getDBContext());
    YFCElement shipto = element.getChildElement("PersonInfoShipTo");
    if (shipto != null)
      setPersonInfoShipTo(oPI);
    
    YFCElement markFor = element.getChildElement("PersonInfoMarkFor");
    if (markFor != null)
      setPersonInfoMarkFor(oPI);
  }
  
  public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct) {

    YFCDocument auditDoc = YFCDocument.createDocument();
    YFCElement auditDetails = YFSOrderLineAuditingHelper.getAuditXML(oEnv,
        this, auditDoc, "OrderLine");
    // Audit rows are written only when the audit XML holds at least one detail for this line.
    if (YFSOrderLineAuditingHelper.doesAuditDetailExist(this, auditDetails)) {
      YFSOrderAudit.insertAudits(oEnv, oOrderAuditStruct, auditDetails,
          getOrder_Header_Key(), getOrder_Line_Key(), "",
          "ORDER_LINE", YFSOrderLineAuditingHelper
              .getModificationTypes(oEnv, this));
    }
  }
  
  /**
   * Schedules are filled from the order header's list on first access. The returned list is sorted
   * in place on every call.
   */
  public List getScheduleList () {
    if (!isScheduleListLoaded () && (getOrder () != null)) {
      populateScheduleFromHeader((YFSContext) getDBContext (), getOrder ().getSchedules ((YFSContext) getDBContext()),
                                 false);
    }
    List colSchedules =  super.getScheduleList();
    YFSScheduleComparator oComparator= new YFSScheduleComparator();
    Collections.sort(colSchedules, oComparator);
    
    return colSchedules;
  }

  

  
  
  /**
   * Gets the quantity of the given schedule: the sum of the status quantities of the line's
   * valid statuses (released ones included) that point to that schedule.
   * 
   * @param oBaseSchedule
   * @return
   */
  public double getScheduleQuantity (YFS_Order_Line_Schedule oBaseSchedule) {
    // Only statuses that point to the given schedule count. For example, valid statuses of 4 and 6
    // on that schedule and 5 on another give 10.
    double dQty = 0;
    
    // Ascertain a valid list of status
    if (this.getLineStatus()== null)
            this.getStatusCollection();
    List colStatus = new ArrayList ();
    if ((getLineStatus() != null) && getLineStatus().size() > 0) {
      colStatus = getValidStatusCollection(getLineStatus(), true);
    }
    
    // for each status in the valid list, if it has the input schedule, then count the quantity as
    //  corresponding to the input schedule.
    Iterator i = colStatus.iterator();
    while(i.hasNext()) {
      YFS_Order_Release_Status o = (YFS_Order_Release_Status) (i.next());
      String scheduleKey = o.getOrder_Line_Schedule_Key();
      if (YFCUtils.equals(scheduleKey, oBaseSchedule.getOrder_Line_Schedule_Key())){
        dQty += o.getStatus_Quantity ();
      }        
    }
    
    return dQty;
  }
  

  
  
  public List getValidStatusCollection (boolean bIncludeReleased) {
    return getValidStatusCollection (getStatusCollection (), bIncludeReleased);
  }
  
  /**
   * Keeps only unreleased statuses unless bIncludeReleased is true. Any status starting with
   * "1400" or "9000" is dropped, so "1400.100" is dropped as well.
   */
  private static List getValidStatusCollection (List colStatus, boolean bIncludeReleased)
  {
    List colReturnStatus = new ArrayList ();
    for (int i = 0; i < colStatus.size (); i++) {
      YFS_Order_Release_Status oTempOrderStatus = (YFS_Order_Release_Status) colStatus.get (i);
      if ((bIncludeReleased || YFCUtils.isVoid(oTempOrderStatus.getOrder_Release_Key())) &&
                                !oTempOrderStatus.getStatus ().startsWith ("1400") &&
                                !oTempOrderStatus.getStatus ().startsWith ("9000")) {
        colReturnStatus.add (oTempOrderStatus);
      }
    }
    return colReturnStatus;
  }

}
