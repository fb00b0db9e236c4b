package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.customdbhelper.YFSOrderHeaderDBOptimizationHelper;
import com.pelmevel.omp.customdbhelper.YFSOrderHeaderEventXMLHelper;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Document_Template;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Validation;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl
    extends YFS_Order_Header
    implements YFSAPILiterals,
               YFSConsts,
               YFSErrors,
               YFSRulesDefn,
               YFSStatusDefns,
               YFSTransactionEvents,
               YFCProcessTypes,
               YCPAttrModHelper,
               YFSTransitTimeCalculationInterface,
               YCPWorkFlowConsts,
               OMPLiterals,
               OMPConstants,
               OMPErrors {

  private static YFCLogCategory cat =
    YFCLogCategory.instance(YFS_Order_Header.class);

  private Set colSynchShipmentLinesForOrderLines = null;
  private Map changeShipmentObjUsedInLineSyncMap = null;
  
  /*******************************************************************************
   * Gets template document for specified type. Returns null if the required 
   * template cannot be found.
   */
  public YFCDocument getDocumentTemplate(String sTemplateName) {

    // The first template whose type matches decides the result. If its XML has no document
    // element, null is returned without looking at later entries. An empty list or no match also
    // gives null.
    YFCDocument templateDoc = null;
    YFS_Document_Params doc = getDocument();

    List templateList = doc.getDocumentTemplateList();
    if (templateList.size() > 0) {

      for (int i = 0; i < templateList.size(); i++) {

        YFS_Document_Template obj = (YFS_Document_Template)templateList.get(i);
        if (YFCUtils.equals(sTemplateName, obj.getTemplate_Type())) {
          templateDoc = YFCDocument.getDocumentFor(obj.getTemplate_XML());
          if (templateDoc.getDocumentElement() == null) {
            templateDoc = null;
          }
          return templateDoc;
        }
      }
      return templateDoc;
    }
    return templateDoc;
  }
  
  
  /*******************************************************************************
   * Returns the maximum prime line number in the order.
   */
  private long getMaxPrimeLineNo() {

    // Starts at 0, so an order with no lines gives 0. Lines with a prime line number of 0 or below
    // never raise the result.
    long iMaxPrimeLineNo = 0;
    List colLine = getOrderLineList();

    // go through the prime line numbers of all lines
    Iterator i = colLine.iterator();
    while (i.hasNext()) {
      YFS_Order_Line o = (YFS_Order_Line)i.next();
      long iPrimeLineNo = o.getPrime_Line_No();
      if (iPrimeLineNo > iMaxPrimeLineNo) {
        iMaxPrimeLineNo = iPrimeLineNo;
      }
    }

    return iMaxPrimeLineNo;
  }

  
  /*******************************************************************************
   * Value of next prime line number. Computes tentative value in first call then
   * this value is used
   */
  private long iNextPrimeLineNo = 0;
  /**
   * Hands out a new prime line number on each call, kept per instance. The first call seeds the
   * counter from the highest prime line number already on the order. Every call then adds one, and
   * the configured starting value acts as a floor. For example, with lines 1 to 3 and a starting
   * value of 10 the calls return 10, 11, 12. With lines up to 20 they return 21, 22. Numbers
   * handed out are not seen by getMaxPrimeLineNo until lines carrying them are on the order list,
   * so the counter is the only guard against repeats within this instance.
   */
  public long getNextPrimeLineNo() {

    YFCDataBuf oDataBuf = new YFCDataBuf();
    // pick the enterprise code
    oDataBuf.append("EnterpriseCode", getEnterprise_Key());
    // pick the document type
    oDataBuf.append("DocumentType", getDocument_Type());

    // get the configured starting value for line numbers
    String sStartLineNo = YFSRuleManager.getSystemRules(
                                           (YFSContext)getDBContext(),
                                           oDataBuf,
                                           "ORDER", 
                                           "LINE_NO_STARTING_VALUE");
    // The rule is read and parsed on every call, not only on the first. A non-numeric value throws
    // NumberFormatException here, before the counter moves.
    int iStartLineNo = Integer.parseInt(sStartLineNo);

    // if head for next global line no has already been
    // determined then return the next line no.
    if (iNextPrimeLineNo == 0) {
      // iNextPrimeLineNo was previously 0, start from
      // the maximum prime line no.
      iNextPrimeLineNo = getMaxPrimeLineNo();
    }

    // increment the next global line no by 1
    ++iNextPrimeLineNo;

    // The floor is checked after the increment, so a starting value of 1 on an order with no lines
    // gives 1, not 2.
    if (iNextPrimeLineNo < iStartLineNo) {
      // the next global line no starts at
      // the configured starting value
      iNextPrimeLineNo = iStartLineNo;
    }

    return iNextPrimeLineNo;
  }

  
  /*******************************************************************************
   * Release propagation is never required for the order header.
   */
    public boolean requiresReleasePropogation(YFSContext oEnv) {
      
      return false;
    }
    
     /*******************************************************************************
     * Method that returns true if the status of order is incomplete
     * @return true if the status is incomplete
     */
    public boolean isIncompletePaymentStatus(YFSContext oEnv) {

      // An empty payment list gives false. One matching method is enough to return true.
      List colPaymentMethods = getPaymentMethodList();
      for( int i =0; i<colPaymentMethods.size(); i++ ){
        YFS_Payment oPayment = (YFS_Payment)colPaymentMethods.get(i) ;
        // a payment method that can still be charged but has an
        // incomplete payment type means the payment status is incomplete
        if( "N".equalsIgnoreCase(oPayment.getSuspend_Any_More_Charges()) &&
        		"Y".equalsIgnoreCase(oPayment.getIncomplete_Payment_Type()) ) {
          return true;
        }
      }
      return false;
    
    }
   private Set modTypeSet = null;
    private static Collection colProtectedAttrs;
    private static Collection colSystemModificationAttrs;
    private static Collection colCustomModificationAttrs;
    private static Collection colModifiableAttrs;
    private static Collection colVirtualAttrs;
    private static Collection colMiscAttrs;
    static Map preventedFieldsMap;
    static Map systemModificationFieldsMap;
    private static Map oAttrModTypeMap;

    /**
     * This method returns whether the attribute is prevented from being changed.
     * @param sXMLAttrName String
     * @return boolean
     */
    public boolean isPreventedField(String sXMLAttrName) {
      // The two void-old-value checks below run before the map lookup. For these two attributes
      // they allow the change even when the map marks them "Y". Once an old value exists, the map
      // decides.
      String val = (String)preventedFieldsMap.get(sXMLAttrName);
      // Allow ReturnOrderHeaderKeyForExchange and OrderPurpose to be set
      // when they have no previous value
      if(YFCUtils.equals(sXMLAttrName,"ReturnOrderHeaderKeyForExchange")) {
        // The first assignment of the field is allowed. A later change is ruled by
        // preventedFieldsMap.
        if(YFCCommon.isVoid(getOldValue(sXMLAttrName))) {
          return false;
        }
      }
      
      if(YFCUtils.equals(sXMLAttrName,"OrderPurpose")) {
          if(YFCCommon.isVoid(getOldValue(sXMLAttrName))) {
            return false;
          }
      }        

      if(YFCUtils.equals(val, "Y") )
        return true;

      // ChainType may be changed when it is OTHER
      if(YFCCommon.equals(sXMLAttrName,"ChainType")) {
        if(YFCCommon.equals(this.getChain_Type(),"OTHER")) {
          return false;
        } 
      }
      
      return false;

    }

    public Set getModTypeSet() {
      if (modTypeSet == null){
        modTypeSet =  new HashSet();
      }
      return modTypeSet;
    }

    public void setModTypeSet(Set x) {
      modTypeSet = x;
    }

    public void addModType(String sModType) {
      // The set is created even when the type is void, so getModTypeSet is never null after this
      // call.
      if (modTypeSet == null){
        modTypeSet =  new HashSet();
      }
      // void modification types are not recorded
      if (YFCCommon.isVoid(sModType) == false) {
          modTypeSet.add(sModType);
      }
    }

    public String getModTypeName(String sName){

            //get modification type name for the changed attribute
            String sModType = YCPStatusModification.getModTypeForAttrName((YFSContext)getDBContext(),sName, "ORDER",
            this.getDocument_Type(),"ORDER_FULFILLMENT");
              cat.debug("&&&&&&&&&&&&&&&&&Changed ATTR:"+sName+">>>>>>>>ModType:"+sModType+":NEW:"+this.getValue(sName)+":Old:"+this.getOldValue(sName));
              return sModType;
     }

     /**
     * This method returns true/false depending if any field corresponding to
	 * the modification-type passed has been changed during this call.
     * @param sModificationType String
     * @return boolean true if some field corresponding to the modification-type
     * is modified by this call.
     */
	public boolean isModificationDoneForModType(String sModificationType) {
	    // A null or empty set means nothing was recorded, so the result is false.
	    if( modTypeSet != null && modTypeSet.size()>0 ){
              if(modTypeSet.contains(sModificationType) ) {
                return true;
              }

        }
	      return false;
	}

    /**
     * This method returns Collection of Custom Modification attributes.
     * @return A Collection contains the Custom Modification Attributes
     */
    public Collection getCustomModificationFieldSet() {
        return colCustomModificationAttrs;
    }

    /*
     * This method returns a Map of SystemModification Type attributes.
     * @return A Map contains the System Modification Attributes
     */
    public Map getSystemModTypeAttrMap() {
        return systemModificationFieldsMap;
    }


    /**
    * This method returns the Modifiable Attributes collection for Order
    * It contains all the Custom and System Modification Attributes
    */
   public Collection getModifiableAttrSet() {
      return colModifiableAttrs  ; 
   }
   
   
    /**
     * The map is held in a static field and shared by all instances. It is built once from the
     * first caller's context and process type key. Later calls get that same map whatever
     * sProcessTypeKey they pass.
     */
    public Map getAttrModTypeMap( YFSContext oEnv, String sProcessTypeKey ) {
        if( oAttrModTypeMap == null ) {
            oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap( oEnv, "ORDER", this, sProcessTypeKey );
        }
        return oAttrModTypeMap;
        
    }
   
    
    private boolean bTaskQAttrChanged = false;
    public void setTaskQUpdateRequired(boolean taskq) {
      this.bTaskQAttrChanged = taskq;
    }
    public boolean getTaskQUpdateRequired() {
      return this.bTaskQAttrChanged;
    }
    
    public String getEnterpriseKey() {

        return getEnterprise_Key();
    }
    
    public String getScacCode() {
      String sScac = getScac();
      return sScac;
    }
    
    public String getCarrierServiceCode() {
      String sServiceName = getCarrier_Service_Code();
      return sServiceName;
    }
    
    public YFCDocument getDeliveryLeadTimeUserExitInXML() {

        YFSContext oEnv = (YFSContext)getDBContext();
        YFCDocument inDoc = YFCDocument.createDocument();
        inDoc.setLocale(oEnv.getYFCLocale());
        YFCElement root = inDoc.createElement("GetDeliveryLeadTime");
        inDoc.appendChild(root);
        root.setAttribute("EnterpriseCode", getEnterpriseKey());
        root.setAttribute("SCAC", getScacCode());
        root.setAttribute("CarrierServiceCode",  getCarrierServiceCode());
        root.setAttribute("SellerOrganizationCode",  getSeller_Organization_Code());
        root.setDateAttribute("ReqDeliveryDate", getReq_Delivery_Date());
        root.setDateAttribute("ReqShipDate", getReq_Ship_Date());
        
        // The ship-to and ship-from elements are added only when the address exists. The lead time
        // input may carry neither.
        YFCElement eShipTo = getShipToNode(oEnv, inDoc);
        if( eShipTo != null )
          root.appendChild(eShipTo);
        
        YFCElement eShipFrom = getShipFromNode(oEnv, inDoc);
        if( eShipFrom != null )
          root.appendChild(eShipFrom);

      	return inDoc;

    }

    private YFCElement getShipToNode(YFSContext oEnv, YFCDocument inDoc) {

        YFCElement eShipTo = null;
        YFS_Person_Info oShipTo = getShipToAddress();
        if( oShipTo != null)
          eShipTo = oShipTo.getXML(inDoc, null, "PersonInfoShipTo");
        return eShipTo;
    }

    public YFS_Person_Info getShipToAddress() {

        YFS_Person_Info oShipTo = getPersonInfoShipTo();
		return oShipTo;
    }

    public YFS_Person_Info getSoldToAddress() {

        YFS_Person_Info oSoldTo = getPersonInfoSoldTo();
		return oSoldTo;
    }

    private YFCElement getShipFromNode(YFSContext oEnv, YFCDocument inDoc) {

        YFCElement eShipFrom = null;
        YFS_Person_Info oShipFrom = getShipFromAddress();
        if( oShipFrom != null)
          eShipFrom = oShipFrom.getXML(inDoc, null, "PersonInfoShipFrom");
        return eShipFrom;
    }

    public YFS_Person_Info getShipFromAddress() {

        // the ship-from address is the corporate address
        // of the seller organization

        YFS_Person_Info oShipFrom = null;
        YFS_Organization sellerOrganization = getSellerOrganization();
        if (sellerOrganization != null) {
          // The ship-from address is null when there is no seller organization.
          oShipFrom = sellerOrganization.getCorporatePersonInfo();
        }
		return oShipFrom;
    }

    private List colWorkFlowMessageLine = new ArrayList();
    /**
     * This method returns workflow message line that is used for an exception to
     * be generated.
     * @return List of <code>WfMessageLine</code> objects associated with this document.
     */
	public List getColWorkFlowMessageLine() {
        return colWorkFlowMessageLine;
    }
    public void setWorkFlowMessageLine(List col) {
      colWorkFlowMessageLine = col;
    }
    public void addWorkFlowMessageLine(YFSWorkFlowMessageLine o) {
      colWorkFlowMessageLine.add(o);
    }
    
    public void clearWorkFlowMessageLine(){
      colWorkFlowMessageLine.clear();
    }

    /*
     * Convenience method for getting the internal app flag after
     * checking for both "Y" and "true" as the value of the flag.
     */
    public boolean getBooleanInternalAppFlag() {
      String value = getInternal_App();
      // A null or empty flag reads as false. Only "Y" or "true", in any case, read as true.
      return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }
    
    /*
     * Copies general propagating attributes from the parent order.
     */
    public void copyGeneralPropagatingAttributes(YFS_Order_Header parentOrder) {
      // Every listed value is overwritten with the parent's value, whatever it is, including
      // Internal_App.
      setOverride(parentOrder.getOverride());
      setAttribute("SelectMethod", (String)parentOrder.getAttribute("SelectMethod"));
      setReference1(parentOrder.getReference1());
      setReference2(parentOrder.getReference2());
      setReference3(parentOrder.getReference3());
      setReference4(parentOrder.getReference4());
      setAuditTxnId(parentOrder.getAuditTxnId());
      setReasonCode(parentOrder.getReasonCode());
      setReasonText(parentOrder.getReasonText());
      setInternal_App(parentOrder.getInternal_App());
    }
    
    boolean bPaymentStatusSet = false;
    
    public boolean isPaymentStatusSet() {
      return bPaymentStatusSet ;
    }
    public void setIsPaymentStatusSet(boolean value) {
      bPaymentStatusSet = value;
    }
    public boolean hasPaymentStatusChanged() {
      return this.hasAttributeChanged("","PaymentStatus");
    }
    public boolean isModificationDoneForModTypeAcrossLines(String sModificationType) {
      // Lines that are not loaded are never loaded here. In that case the answer is false, even if
      // unloaded lines were changed.
      if (isOrderLineListLoaded() == true ) {
        Collection colOrderLine = this.getOrderLineList();
        for (Iterator i=colOrderLine.iterator(); i.hasNext(); ) {
          YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
          if (oOrderLine.isModificationDoneForModType(sModificationType) == true) {
            return true;
          }
        }
      }
      return false;
    }

    /* 
     * This is to implement before save reset for transient flags.
     */
    public void reset() {
      
      // This clears transient state so it does not carry into the next save cycle. The
      // payment-status flag, task queue flag, workflow message lines, unprocessed lines and added
      // hold types are not cleared here and survive a reset.
      colSynchShipmentLinesForOrderLines = null;
      changeShipmentObjUsedInLineSyncMap = null;
      setModTypeSet(null);
      setTaxAttrChangedForAdjInv(false);
      setHeaderChargeConsideredForAdjInv(false);
      // Set to "N" rather than cleared, so getBooleanInternalAppFlag returns false after a reset.
      setInternal_App("N");
      exchangeOrderLoaded = false;
      // The parent reset runs last, after this class's own fields are cleared.
      super.reset();
    }
    
    private void massagePriceInfoForFormatting(YFCElement root) {

      YFCElement ePriceInfo = root.getChildElement("PriceInfo");
      if( ePriceInfo == null )
        return;
      // Only TotalAmount is rounded, in place. A missing PriceInfo element or attribute leaves the
      // XML unchanged.
      if( ePriceInfo.hasAttribute("TotalAmount") )
        ePriceInfo.setAttribute("TotalAmount", YFCDoubleUtils.roundOff(ePriceInfo.getDoubleAttribute("TotalAmount")));
		}
    
    /*
     * This method returns the payment method which is the only one that is unlimited, and
     * ok to act as the primary payment method
     */
     public YFS_Payment getPrimaryPaymentMethod() {
      // The result has three cases. With exactly one unlimited, non-suspended payment method, that
      // method is returned. With more than one, the result is null. With none, the result is the
      // object made by YFS_Payment.newInstance rather than null, so a non-null result does not
      // prove that a qualifying method exists.
      List col = getPaymentMethodList();
      YFS_Payment oPayment = null;
      YFS_Payment oPrimaryPayment = YFS_Payment.newInstance((YFSContext)this.getDBContext());
      int iTotal = 0;
      for (Iterator i=col.iterator(); i.hasNext(); ) {
        oPayment = (YFS_Payment) i.next();
        if(YFCUtils.equals(oPayment.getUnlimited_Charges(),"Y")  &&
           YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(),"N") ) {
          oPrimaryPayment = oPayment;
          iTotal++;
        }
      }
      // The count is checked only after the loop, so the last match seen is kept while counting
      // continues.
      if(iTotal > 1) {
        return null;
      }

      return oPrimaryPayment;

    }
    
    protected void readProductServiceAssocsXML(YFCElement element, YFS_Order_HeaderBase retVal) {

        return;
    }
    
    protected void readOrderLineRelationshipsXML(YFCElement element, YFS_Order_HeaderBase retVal) {

        return;
    }

    
    /*
     * This flag is used to indicate whether we should raise secondary payment event.
     */
    private boolean bIncompletePaymentInfoRaiseEventFlag = false;
    public void setIncompletePaymentInfoRaiseEventFlag(boolean bValue) {
      bIncompletePaymentInfoRaiseEventFlag= bValue;
    }

    public boolean getIncompletePaymentInfoRaiseEventFlag() {
      return bIncompletePaymentInfoRaiseEventFlag;
    }
    
    private boolean bLogReleaseAudit = true;
    public boolean getLogReleaseAudit(){
      return bLogReleaseAudit;
    }
    public void setLogReleaseAudit(boolean bLog) {
      bLogReleaseAudit = bLog;
    }
    
    public void setSplitLine45Mode(boolean b) {
      this.bSplitLineCalledIn45Mode = b;
    }

    public boolean getSplitLine45Mode() {
      return bSplitLineCalledIn45Mode;
    }
    
    private boolean bSplitLineCalledIn45Mode = false;

/*************************************************************************************
 * Variables for loading Order Validation Rules
 */
    boolean orderValidationLoaded = false;
    protected YFS_Order_Validation oOrdValidation;

/********************************************************************************************
 * This method is used to get Order Validation Rules for Enterprise and Document Type
 * combination.
 *
 * @return An object of YFS_Order_Validation corresponding to the Enterprise and Document Type.
 */	
    public YFS_Order_Validation getOrderValidation(){
        // The loaded flag, not a null check, stops reloading. After setOrderValidation(null) the
        // getter keeps returning null and never loads the rules.
        if(orderValidationLoaded == false){
            this.loadOrderValidation();
        }
        return oOrdValidation;
    }

/********************************************************************************************
 * This method is used to set Order Validation Rules.
 *
 * @param aValue is an Object of YFS_Order_Validation type to be set to the parent object.
 */
    public void setOrderValidation(YFS_Order_Validation aValue){
        //set the value
        oOrdValidation = aValue;
        // Any explicit set, null included, counts as loaded.
        orderValidationLoaded = true;
    }
    
/********************************************************************************************
 * This method loads the Order Validation Rules for the Enterprise and Document Type
 * combination and sets them to the parent object.
 */	
    protected void loadOrderValidation(){

        this.setOrderValidation( YFSRuleManager.getOrderValidation((YFSContext)getDBContext(), this.getEnterprise_Key(), this.getDocument_Type()) ) ;
        
    }
    
    
    protected List colShipConstraintAttrList = null;
    public List getShipConstraintAttrList() {
      YFSContext oEnv = (YFSContext)this.getDBContext();
      // The list is cached after the first load. If the helper returns null, the next call loads
      // it again.
      if (colShipConstraintAttrList == null) {
        colShipConstraintAttrList = new ArrayList();
        colShipConstraintAttrList = 
          YFSOrderHeaderDBOptimizationHelper.loadShipConstraintAttrList( 
              oEnv, this);
      }
      return colShipConstraintAttrList;
    }
    
    /** List of unprocessed lines */
    private List colLinesNotCreated = null;
    private YFCElement eUnprocessedLinesElement;
  
    public void setLinesNotCreatedList(List colLines){
      colLinesNotCreated =colLines;
    }
    public List getLinesNotCreatedList(){
      return colLinesNotCreated;
    }
    public void setUnprocessedLinesElement(YFCElement eElement){
      eUnprocessedLinesElement =eElement;
    }
    public YFCElement getUnprocessedLinesElement(){
      return eUnprocessedLinesElement;
    }
    
    /** 
     * Unable to cancel event
     */
    public YFCDocument getUnableToCancelEventXML(YFSContext oEnv, String sTranId, String sEventId ){
      
      YFCDocument oEventXML = YFSOrderHeaderEventXMLHelper.getUnableToCancelEventXML(oEnv,this, sTranId, sEventId);
      return oEventXML;
      
    }
    /**
     * This method checks in the order has uncancellable qty. 
     * @return TRUE if order has uncancellable qty. 
     */
    public boolean hasUncancellableQty(){
      // Only an exact "Y" counts. Any other value, or no value, means false.
      if( YFCCommon.equals (getAttribute("HasUnCancellableQty"), "Y" ) )
        return true;
      return false;
    }

    /**
     * This method checks in the system has been configured to have a Single Node for Line Fulfillment. 
     * @return TRUE if system has been configured for Single Node Line Fulfillment. 
     */
    public boolean isLineShipFromSingleNode(YFSContext oEnv){
       String sLineShipFromSingleNode = "";
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", this.getEnterprise_Key());
        oDataBuf.append("DocumentType", this.getDocument_Type());
        // A YFCException while reading the rule counts as "N". Only "Y", in any case, turns the
        // setting on.
        try {
          sLineShipFromSingleNode = YSCFactory.getCache(oEnv).getSystemRules(oEnv,
                                                   oDataBuf,
                                                   "ORDER",
                                                   "USE_SINGLE_NODE_FOR_LINE_FULFILLMENT");
        } catch(YFCException ex) {
          sLineShipFromSingleNode = "N";
        }
        if ( sLineShipFromSingleNode.equalsIgnoreCase("Y") )
          return true;
        return false;
    }

    public boolean isScheduleWithoutAppt(YFSContext env) {
        String sISWoA = "";
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", this.getEnterprise_Key());
        oDataBuf.append("DocumentType", this.getDocument_Type());
        // A failed rule read falls back to "N", as it does for the single-node rule.
        try {
            sISWoA = YFSRuleManager.getSystemRules(env,
                oDataBuf,
                "ORDER",
                "SCHEDULE_WITHOUT_APPT"
            );
        } catch(YFCException ex) {
          sISWoA = "N";
        }
	   if ( sISWoA.equalsIgnoreCase("Y") )
		return true;
	   return false;
    }

    /**
     * This method returns a template based XML of the order, holding only
     * the order lines whose unit cost is 0.
     *  
     * @param oEnv environment object
     * @param templateRoot root node of template
     * @return YFCDocument xml representation of base in template format.
     */
    public YFCDocument getZeroUnitCostEventDocument( YFSContext oEnv, YFCElement templateRoot) {

      YFCDocument outDoc = YFCDocument.createDocument();

      YFCDocument oTempDoc = YFCDocument.createDocument("Temp");
      YFCElement tempElement = oTempDoc.getDocumentElement();
      // Only the template root is imported, with the deep flag false. The header XML is then built
      // against that root, and order lines are added separately below.
      tempElement =oTempDoc.importNode(templateRoot,false);
      
      YFCElement root = super.getXML(outDoc, tempElement, "Order");

      //Figure if the event template has an <OrderLine> element that is not null.  
      //This could be null because of the elements that are to be excluded.
      
      YFCElement temp1 = templateRoot.getChildElement("OrderLines");
      if (temp1 != null) {
        //next we have to go down to the OrderLine element (if there is one) to see what needs to be included.
        YFCElement temp2 = temp1.getChildElement("OrderLine");
        if (temp2 != null) {
          //In this case there is definately an OrderLine element to process.

          YFCElement orderlines = root.createChild("OrderLines");
          List colLine = this.getOrderLineList();
          //generate line xml only for the line for which the unit cost is 0
          Iterator i = colLine.iterator();
          while (i.hasNext()) {
            YFS_Order_Line o = (YFS_Order_Line) i.next();
            // YFCDoubleUtils.equals is used here instead of ==, so the test does not depend on
            // exact binary equality of the cost.
            if(YFCDoubleUtils.equals(o.getUnit_Cost(),0.0))  {
              YFCElement t1 = o.getXML(
                  outDoc, 
                  temp2,
                  "OrderLine" );
                  orderlines.appendChild(t1);
            } 
          }
        }
      }
      
 
      outDoc.appendChild( root );

  
      return outDoc;
      
  }
    
    
    
    
    /**
     * This variable holds all the OrderHoldTypes that have been added.
     */
    
    private List addedOrderHoldTypeList = new ArrayList();
    public List getAddedOrderHoldTypeList(){
        return addedOrderHoldTypeList;
    }
    public void setAddedOrderHoldTypeList(List addedOrderHoldTypeList){
        this.addedOrderHoldTypeList = addedOrderHoldTypeList;
    }

   private boolean exchangeOrderLoaded = false;
   
    
}
