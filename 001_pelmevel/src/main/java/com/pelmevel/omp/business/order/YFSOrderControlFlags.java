/*
 * Copies an order header's per-call control values (action, override, four references, audit
 * transaction id, reason, select method, event and audit switches, change XML) into this holder
 * and back onto an order. loadAndResetControlFlags saves the order's current values here and then
 * sets the order's fields to their defaults. pushControlFlags later writes the held values onto an
 * order, and resetControlFlags sets the defaults on an order without saving anything. Only some
 * held values are pushed back, so the holder and the order can differ afterwards.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.util.YFSAPILiterals;

import java.util.Iterator;

public class YFSOrderControlFlags implements YFSAPILiterals{
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderControlFlags.class.getName());

	/**
	 * These defaults last only until loadAndResetControlFlags runs. It overwrites every field
	 * below with the order's value except bDateAttrChanged, which only setDateAttrChanged changes.
	 */
	private String sAction=null;
	private String sOverride=null;
	private String Reference1 =null;
	private String Reference2 = null;
	private String Reference3 = null;
	private String Reference4 = null;
	private String AuditTxnId = null;
	private String ReasonCode =null;
	private String ReasonText = null;
	private String Internal_App = null;
	private String SelectMethod = null;
	private boolean bTaskQUpdateRequired = false;
	private boolean bRaiseEventFlag	= true;
	private boolean bIncompletePaymentInfoRaiseEventFlag = false;
	private boolean bDateAttrChanged 		= false;
	/**
	 * The price, charge and tax changed flags are read from the order and then cleared on it.
	 * pushControlFlags does not restore them, so after a load this holder keeps the only copy of
	 * their earlier values.
	 */
	private boolean bPriceAttrChanged		= false;
	private boolean bChargeAttrChanged		= false;
	private boolean bTaxAttrChanged			= false;
	private boolean bLogAuditRequired		= true;
	private YFCDocument changeXML = null;
	private boolean isAggrXMLComputed = false;
	
	/**
	 * Loaded from the order and reset to true there, but pushControlFlags does not write it back.
	 */
	private boolean bLogReleaseAudit = true;
	
	public boolean getLogReleaseAudit(){
		return bLogReleaseAudit;
	}
	
	public void setLogReleaseAudit( boolean bLog){
		bLogReleaseAudit = bLog;
	}
	
	/**
	 * Defaults to true in the holder, while both reset paths set the order's value to false.
	 * pushControlFlags writes the held value back.
	 */
	private boolean bSplitLineCalledIn45Mode	= true;
	public void setSplitLine45Mode(boolean b){bSplitLineCalledIn45Mode = b;}
	public boolean getSplitLine45Mode(){return bSplitLineCalledIn45Mode;}
	
	public void setAction(String sValue){
		sAction=sValue;
	}

	public void setOverride(String sValue){
		sOverride=sValue;
	}
	
	public void setReference1(String sValue){
		Reference1=sValue;
	}
	
	public void setReference2(String sValue){
		Reference2=sValue;
	}
	public void setReference3(String sValue){
		Reference3=sValue;
	}
	
	public void setReference4(String sValue){
		Reference4=sValue;
	}
	
	public void setAuditTxnId(String sValue){
		AuditTxnId=sValue;
	}

	public void setReasonCode(String sValue){
		ReasonCode=sValue;
	}

	public void setReasonText(String sValue){
		ReasonText=sValue;
	}
	
	public void setInternal_App(String sValue){
		Internal_App=sValue;
	}

	public void setSelectMethod(String sValue){
		SelectMethod=sValue;
	}

	public void setTaskQUpdateRequired(boolean b){
		bTaskQUpdateRequired=b;
	}

	public void setRaiseEventFlag(boolean b){
		bRaiseEventFlag=b;
	}
	
	public void setLogAuditRequired( boolean b){
		bLogAuditRequired = b;
	}
	
	public void setIncompletePaymentInfoRaiseEventFlag(boolean b){
		bIncompletePaymentInfoRaiseEventFlag = b;
	}
	
	public boolean getIncompletePaymentInfoRaiseEventFlag(){
		return bIncompletePaymentInfoRaiseEventFlag;
	}

	public String getSelectMethod(){
		return SelectMethod;
	} 

	
	public String getAction(){
		return sAction;
	}

	public String getOverride(){
		return sOverride;
	}
	
	public String getReference1(){
		return Reference1;
	}

	public String getReference2(){
		return Reference2;
	}
	public String getReference3(){
		return Reference3;
	}
	public String getReference4(){
		return Reference4;
	}
	
	public String getAuditTxnId(){
		return AuditTxnId;
	}

	public String getReasonCode(){
		return ReasonCode;
	}

	public String getReasonText(){
		return ReasonText;
	}
	

	public String getInternal_App(){
		return Internal_App;
	}
	
	public boolean getTaskQUpdateRequired(){
		return bTaskQUpdateRequired;
	}

	public boolean getRaiseEventFlag(){
		return bRaiseEventFlag;
	}
	
	
	public boolean getLogAuditRequired( ){
		return bLogAuditRequired;
	}
	public boolean getDateAttrChanged(){
		return bDateAttrChanged;
	}
	
	public boolean getPriceAttrChanged(){
		return bPriceAttrChanged;
	}
	
	public boolean getChargeAttrChanged(){
		return bChargeAttrChanged;
	}

	public boolean getTaxAttrChanged(){
		return bTaxAttrChanged;
	}
	
	public void setDateAttrChanged(boolean b){
		bDateAttrChanged = b;
	}
	
	public void setPriceAttrChanged(boolean b){
		bPriceAttrChanged = b;
	}

	public void setChargeAttrChanged(boolean b){
		bChargeAttrChanged = b;
	}

	public void setTaxAttrChanged(boolean b ){
		bTaxAttrChanged = b;
	}

	public YFCDocument getChangeXML()
    {
            return changeXML;
    }

    public void setChangeXML( YFCDocument changeDoc )
    {
            changeXML = changeDoc;
    }

    
	/**
	 * Every control value is copied from the order before any reset. Swapping the two halves would
	 * save the defaults instead of the caller's values. The YFS_PEND_CHANGE_CANCELLATION attribute
	 * and the hold condition XML are cleared without being saved, so no later push can bring them
	 * back.
	 */
	public void loadAndResetControlFlags(YFS_Order_Header oOrder ){
		setAction(oOrder.getAction());
		setOverride(oOrder.getOverride());
		setReference1(oOrder.getReference1());
		setReference2(oOrder.getReference2());
		setReference3(oOrder.getReference3());
		setReference4(oOrder.getReference4());
		setAuditTxnId(oOrder.getAuditTxnId());
		setReasonCode(oOrder.getReasonCode());
		setReasonText(oOrder.getReasonText());
		setInternal_App(oOrder.getInternal_App());
		setSelectMethod((String)oOrder.getAttribute("SelectMethod"));
		setTaskQUpdateRequired(oOrder.getTaskQUpdateRequired());
		setRaiseEventFlag(oOrder.getRaiseEventFlag());
		setLogAuditRequired( oOrder.LogAuditRequired());
		setIncompletePaymentInfoRaiseEventFlag( oOrder.getIncompletePaymentInfoRaiseEventFlag());
		setChangeXML(oOrder.getChangeXML());
		setAggrXMLComputed( oOrder.isAggrXMLComputed());
		setPriceAttrChanged( oOrder.priceAttrChanged());
		setChargeAttrChanged( oOrder.chargesChanged());
		setTaxAttrChanged( oOrder.taxesChanged());
		setLogReleaseAudit(oOrder.getLogReleaseAudit());
		setSplitLine45Mode(oOrder.getSplitLine45Mode());

		//Reset control flags
		oOrder.setPriceAttrChanged( false );
		// Reset defaults are empty strings for action, select method, references, audit id and
		// reason. Override and Internal_App get "N". Event raising, release audit and audit
		// logging get true, and the remaining flags and XML references get false or null.
		oOrder.setChargeAttrChanged( false );
		oOrder.setTaxAttrChanged( false );
		oOrder.setAction("");
		oOrder.setAttribute("SelectMethod" , "" );
		oOrder.setAttribute("YFS_PEND_CHANGE_CANCELLATION", "");
		
		oOrder.setOverride("N");
		oOrder.setReference1("");
		oOrder.setReference2("");
		oOrder.setReference3("");
		oOrder.setReference4("");
		oOrder.setAuditTxnId("");
		oOrder.setReasonCode("");
		oOrder.setReasonText("");
		oOrder.setInternal_App("N");
		oOrder.setTaskQUpdateRequired(false);
		oOrder.setRaiseEventFlag(true);
		oOrder.setLogReleaseAudit(true);
		oOrder.setChangeXML( null  );
		oOrder.setIsAggrXMLComputed(false);
		oOrder.setSplitLine45Mode(false);
		oOrder.setIncompletePaymentInfoRaiseEventFlag( false );
		oOrder.setHoldConditionXML( null  );
		oOrder.setLogAuditRequired( true );
		
		// Besides the header, every order line gets CancelProcessed "N" and ValidateItem null. An
		// empty line list leaves only the header reset.
		oOrder.setAttribute("BundleQuantityComputed", "N");
		Iterator itr = oOrder.getOrderLineList().iterator();
		
		while( itr.hasNext() ){
			YFS_Order_Line oLine = (YFS_Order_Line)itr.next();
			oLine.setAttribute("CancelProcessed", "N");
			oLine.setAttribute("ValidateItem", null);
		}
		
		// The state cleared by resetIsAnyLineAdded is not saved in the holder, so pushControlFlags
		// cannot restore it.
		oOrder.resetIsAnyLineAdded();
		
	}
	
	/**
	 * Writes the held values onto the order: SelectMethod as an attribute, and the same change XML
	 * reference that was loaded. The price, charge and tax changed flags, the incomplete-payment
	 * event flag and bLogReleaseAudit are not written, so on an order reset by
	 * loadAndResetControlFlags they keep their reset values.
	 */
	public void pushControlFlags(YFS_Order_Header oOrder ){
		oOrder.setAction(getAction());
		oOrder.setOverride(getOverride());
		oOrder.setReference1(getReference1());
		oOrder.setReference2(getReference2());
		oOrder.setReference3(getReference3());
		oOrder.setReference4(getReference4());
		oOrder.setAuditTxnId(getAuditTxnId());
		oOrder.setReasonCode(getReasonCode());
		oOrder.setReasonText(getReasonText());
		oOrder.setInternal_App(getInternal_App());
		oOrder.setAttribute("SelectMethod", getSelectMethod());
		oOrder.setTaskQUpdateRequired(getTaskQUpdateRequired());
		oOrder.setRaiseEventFlag(getRaiseEventFlag());
		oOrder.setSplitLine45Mode(getSplitLine45Mode());

		oOrder.setLogAuditRequired( getLogAuditRequired());
		oOrder.setChangeXML( getChangeXML());
		oOrder.setIsAggrXMLComputed( isAggrXMLComputed());
		//Do not push PriceAttrChanged etc back to the order
	}
	
	/**
	 * Applies the same defaults as the reset half of loadAndResetControlFlags, but saves nothing
	 * first and touches fewer fields. The changed flags, aggregated XML flag, release audit,
	 * incomplete-payment flag, pending-cancellation and bundle attributes, and the order lines are
	 * left as they are.
	 */
	public static void resetControlFlags(YFS_Order_Header oOrder ){

		oOrder.setAction("");
		oOrder.setAttribute("SelectMethod" , "" );
		oOrder.setOverride("N");
		oOrder.setReference1("");
		oOrder.setReference2("");
		oOrder.setReference3("");
		oOrder.setReference4("");
		oOrder.setAuditTxnId("");
		oOrder.setReasonCode("");
		oOrder.setReasonText("");
		oOrder.setInternal_App("N");
		oOrder.setTaskQUpdateRequired(false);
		oOrder.setRaiseEventFlag(true);
		oOrder.setSplitLine45Mode(false);
		oOrder.setLogAuditRequired( true );
		oOrder.setChangeXML( null );
		oOrder.setHoldConditionXML( null  );
		
	}
	
	public boolean isAggrXMLComputed()
	{
		return isAggrXMLComputed;
	}

	public void setAggrXMLComputed(boolean isAggrXMLComputed)
	{
		this.isAggrXMLComputed = isAggrXMLComputed;
	}
}
