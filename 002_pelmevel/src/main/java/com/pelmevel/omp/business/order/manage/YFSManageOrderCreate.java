/*
 * Runs the configurable user exits around order creation: before-create, before-change,
 * order-number generation and verification. Each exit call first sets the `DocumentType` and
 * `EnterpriseCode` UE parameters, then looks the exit up on the context and skips it when none is
 * configured. Any `YFSUserExitException` is rethrown as a `YFCException` tagged with the exit's
 * name. The class also builds the starting document for a new order, either from the enterprise's
 * default template order or from an existing order to copy. Both paths render the source order
 * through a template taken from the document type's parameters, then merge the caller's input into
 * it with `YFSCopyOrder.mergeXMLs`. `handleBackOrder` raises the `BACKORDER_AT_CREATE` event for a
 * back-ordered line.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.api.OMPUserExitProxy;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSCopyOrder;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeChangeOrderUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE;
import com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE;
import com.pelmevel.yfs.japi.ue.YFSVerifyOrderUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.ysc.util.YSCQueryBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class invokes user exits during create
 */
public class YFSManageOrderCreate extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn{
	
	private static YFCLogCategory cat= YFCLogCategory.instance(YFSManageOrderCreate.class);
	/**
	 * Eagerly created shared instance with a private constructor. The class keeps no instance
	 * fields, so callers share no state through it.
	 */
	private static YFSManageOrderCreate _instance = new YFSManageOrderCreate();
	private YFSManageOrderCreate(){}
	public static YFSManageOrderCreate getInstance(){return _instance;}
    /**
     * Invokes before Create Order User Exit
     * @param inXMLDoc - YFCDocument
     * @return YFCDocument
     */
    public YFCDocument beforeCreateOrder(YFSContext oEnv, YFCDocument inXMLDoc){	     	
    	YFCElement root =inXMLDoc.getDocumentElement();        
		try{
		    //this method sets the Context Attributes .. 
			oEnv.setUEParam("DocumentType",root.getAttribute("DocumentType"));			
			oEnv.setUEParam("EnterpriseCode",root.getAttribute("EnterpriseCode"));
			cat.debug("beforeCreateOrder <----- begin ---->");			
			YFSBeforeCreateOrderUE ue = (YFSBeforeCreateOrderUE)oEnv.getUserExit("yfs.ue.beforeCreateOrder.class");			
			// With no exit configured, the very same input document is returned; otherwise a new
			// document is built from the exit's output in the input's locale.
			if(ue==null){
				return inXMLDoc;
			}
			// The exit object must also be an `OMPUserExitProxy`, or this cast throws
			// `ClassCastException`.
			OMPUserExitProxy proxy = (OMPUserExitProxy)ue;
			proxy.setDefaultErrorCode("YFS10206");				
			YFCDocument extDoc = YFCDocument.getDocumentFor(ue.beforeCreateOrder(oEnv.getEnvironment(), inXMLDoc.getDocument()),inXMLDoc.getLocale());
			cat.debug("beforeCreateOrder <----- end ---->");
			return extDoc;
		}catch(YFSUserExitException e){
	        YFCException ex = new YFCException(e,e.getMessage());
	        ex.setAttribute("UserExit","yfs.ue.beforeCreateOrder.class");
	        throw ex;
		}
    }
    
    /*	Invokes before Change Order User Exit
     * @param inXMLDoc - YFCDocument
     * @return YFCDocument
     */
    public YFCDocument beforeChangeOrder(YFSContext oEnv, YFCDocument inXMLDoc,YFS_Order_Header order){	     	
    	YFCElement root =inXMLDoc.getDocumentElement();
		try{			
			// For an existing order, the stored document type and enterprise code take precedence
			// over the attributes in the input XML.
			if(order!=null)
			{
				oEnv.setUEParam("DocumentType",order.getDocument_Type());			
				oEnv.setUEParam("EnterpriseCode",order.getEnterprise_Code());
			}
			else
			{
				oEnv.setUEParam("DocumentType",root.getAttribute("DocumentType"));			
				oEnv.setUEParam("EnterpriseCode",root.getAttribute("EnterpriseCode"));
			}
			cat.debug("beforeChangeOrder <----- begin ---->");
			YFSBeforeChangeOrderUE ue = (YFSBeforeChangeOrderUE)oEnv.getUserExit("yfs.ue.beforeChangeOrder.class");			
			
			if(ue==null)
			{
				cat.debug(" ue is null");
				return inXMLDoc;	
			}
			// Unlike `beforeCreateOrder`, no default error code is set on a proxy before this exit
			// runs.
			YFCDocument extDoc = YFCDocument.getDocumentFor(ue.beforeChangeOrder(oEnv.getEnvironment(), inXMLDoc.getDocument()),inXMLDoc.getLocale());
			cat.debug("beforeChangeOrder <----- end ---->");
			return extDoc;
		}catch(YFSUserExitException e){
	        YFCException ex = new YFCException(e,e.getMessage());
	        ex.setAttribute("UserExit","yfs.ue.beforeChangeOrder.class");
	        throw ex;
		}
	}
    
    
    /**
     * This method calls the getOrderNo user exit if implemented or else
     * call the OMP default implementation of order no generation.
     * @param oEnv
     * @param oOrder
     */
    public void setOrderNo(YFSContext oEnv, YFS_Order_Header oOrder) {
		// An order that already has a number keeps it, and neither the exit nor the default
		// generator is called.
		if(YFCUtils.isVoid(oOrder.getOrder_No())){
			try{
                oEnv.setUEParam( "DocumentType",  oOrder.getDocument_Type( ) );
                oEnv.setUEParam( "EnterpriseCode",  oOrder.getEnterprise_Key( ) );

                YFSGetOrderNoUE ue = (YFSGetOrderNoUE)oEnv.getUserExit("yfs.ue.getOrderNo.class");
                if(ue!=null){
        			OMPUserExitProxy proxy = (OMPUserExitProxy)ue;
        			proxy.setDefaultErrorCode("YFS10439");				
        			// The exit receives a map of every XML attribute of the header, built by
        			// `getOrderAttributes`. The context parameter here is the enterprise key,
        			// while the fallback below passes the enterprise code.
        			oOrder.setOrder_No(ue.getOrderNo(oEnv.getEnvironment(),getOrderAttributes(oOrder)));
        		}
        		else{
					oOrder.setOrder_No(YFSBusinessCommon.getOrderNo(oEnv,oOrder.getEnterprise_Code( )));
        		}
			}catch(YFSUserExitException e){
		        YFCException ex = new YFCException(e,e.getMessage());
		        ex.setAttribute("UserExit","yfs.ue.getOrderNo.class");
		        throw ex;
			}
		}
    }
    
    /**
     * Appends the line's fields to the order header buffer, and only if the event is configured
     * for the order's transaction also adds `BackOrderedQty`. The same buffer is passed as both
     * the key data and the event data, and any failure while raising is rethrown as a
     * `YFCException`.
     */
    public static void handleBackOrder(YFSContext oEnv,double dBackOrderedQty,YFS_Order_Header oOrder,YFS_Order_Line oLine){
		cat.debug("YFSManageOrderCreate.handleBackOrder <----- begin ---->");
		// The quantity is appended with no separator: for 5.0 the message reads
		// `YFSManageOrderCreate.handleBackOrder5.0`. The guard avoids building the string when
		// debug is off.
		if ( cat.isDebugEnabled( ) ) cat.debug("YFSManageOrderCreate.handleBackOrder" + String.valueOf(dBackOrderedQty));
	    boolean bcontinueTxn=false;
	    YFSEventManager oEventManager= new YFSEventManager( );	    
	    YFCDataBuf headerBuf= oOrder.getOrderHeaderBuf(oEnv);
	    oLine.loadOrderLineBuf(oEnv, headerBuf);
	    String sTranId= YFSManageOrderUtils.getTransactionId(oEnv,oOrder);
		boolean bRaiseEventOnBackOrder=oEventManager.isRaiseEventReqd(oEnv,sTranId,"BACKORDER_AT_CREATE");
        if(bRaiseEventOnBackOrder){
			headerBuf.append("BackOrderedQty",String.valueOf(dBackOrderedQty));
			try {
				bcontinueTxn=oEventManager.raiseEvent(oEnv,headerBuf,headerBuf,sTranId, "BACKORDER_AT_CREATE", oLine.getShipnode_Key());
			} catch (Exception ex) {
				throw new YFCException(ex,"YFS10167");
			}
        }
		cat.debug("YFSManageOrderCreate.handleBackOrder <----- end ---->");
    }

	/**
     * Method returns the default template order details merged with the input,
     * or null if no default template order exists
	 */
	public YFCDocument getDefaultTemplateOrder(YFSContext oEnv,YFCElement root) {
		// Returns null when no default template order matches; otherwise it returns the template
		// order's details with the input merged in. The template order's document type comes from
		// the parameters of the input's document type.
		YFCDocument srcDoc=null;
		String sOrderDocumentType=root.getAttribute("DocumentType");
		YFS_Document_Params oDocParams=(YFS_Document_Params)(YCPFactory.getInstance().getDocument(oEnv,sOrderDocumentType));
		String sTemplateOrderDocumentType=oDocParams.getTemplateOrderDocumentType();
		String sEnterpriseCode =root.getAttribute("EnterpriseCode"); 
		String sBuyerOrg=root.getAttribute("BuyerOrganizationCode");
		String sSellerOrg =root.getAttribute("SellerOrganizationCode");
		// Defaults apply in order: an empty enterprise becomes `DEFAULT`, then an empty seller
		// takes the enterprise value. So with neither given, both become `DEFAULT`.
		if(YFCUtils.isVoid(sEnterpriseCode)){
			sEnterpriseCode="DEFAULT";
		}
		if(YFCUtils.isVoid(sSellerOrg)){
			sSellerOrg=sEnterpriseCode;
		}
		YFS_Order_Header oOrder= getDefaultTemplateOrderObject(oEnv,sEnterpriseCode,sBuyerOrg,sSellerOrg,sTemplateOrderDocumentType);
		    // Get the template from the document type
		    if(oOrder!=null){
				// The `CreateOrderDefaultTemplate` lookup throws rather than returning null, so
				// `getDocumentElement` below always has a document.
				YFCDocument defaultTemplate = getTemplateFromDocTemplateTable(oEnv,sOrderDocumentType,"CreateOrderDefaultTemplate");	
					YFCElement templateRootNode = null;
		    templateRootNode =defaultTemplate.getDocumentElement();
			srcDoc=YFSOrderDetail_New.getOrderDetailXML(oEnv,oOrder,templateRootNode);	
            if ((srcDoc !=null) && (srcDoc.getDocumentElement() != null)) {
                YFSCopyOrder.mergeXMLs(srcDoc.getDocumentElement(),root,oOrder);
            }
		    }
		return srcDoc;    
 	}
	
	/**
	 * Selects the header whose enterprise key, buyer, seller and document type all match and whose
	 * `DEFAULT_TEMPLATE` is `Y`, joining the five equality conditions with AND.
	 */
	public YFS_Order_Header getDefaultTemplateOrderObject(YFSContext oEnv,String sEnterpriseCode,String sBuyerOrg,String sSellerOrg,String sTemplateOrderDocumentType) {
			//
		    // Gets the default template order for the given enterprise, buyer, seller and document type
		    //
		    YFCEntityDBHome oOHDBHome = YFS_Order_HeaderDBHome.getInstance();
	        YSCQueryBuilder qry = new YSCQueryBuilder(oEnv,oOHDBHome);
	        qry.appendString(oOHDBHome,"ENTERPRISE_KEY","=",sEnterpriseCode);
	        // An empty buyer or seller is compared as a single space, so an absent organization
	        // matches rows whose column holds one space rather than being dropped from the filter.
	        if(YFCUtils.isVoid(sBuyerOrg)){
	        	sBuyerOrg=" ";
	        }
	        qry.appendAND( );
	        qry.appendString(oOHDBHome,"BUYER_ORGANIZATION_CODE","=",sBuyerOrg);
	        if(YFCUtils.isVoid(sSellerOrg)){
	        	sSellerOrg=" ";
	        }
	        qry.appendAND( );
	        qry.appendString(oOHDBHome,"SELLER_ORGANIZATION_CODE","=",sSellerOrg);
	        qry.appendAND( );
	        qry.appendString(oOHDBHome,"DOCUMENT_TYPE","=",sTemplateOrderDocumentType);
		    qry.appendAND( );
		    qry.appendString(oOHDBHome,"DEFAULT_TEMPLATE","=","Y");
			YFS_Order_Header	oOrder =(YFS_Order_Header)qry.selectWithWhere(oEnv, oOHDBHome);
		return oOrder;
	}

	/**
	 * Method returns the details of the order to copy from, merged with the input
	 */
	public YFCDocument getCopyFromOrder(YFSContext oEnv, YFCElement root) {
		YFS_Order_Header oCopyFromOrder=null;
		YFCDocument srcDoc=null;
		String sOrderHeaderKey=root.getAttribute("CopyFromOrderHeaderKey");
		String sOrderNo=root.getAttribute("CopyFromOrderNo");
		String sEnterpriseCode=root.getAttribute("CopyFromEnterpriseCode");
		String sCopyDocType=root.getAttribute("CopyFromDocumentType");
		String sDocType=root.getAttribute("DocumentType");
		// The source order can be identified by header key or by enterprise plus order number,
		// optionally narrowed by `CopyFromDocumentType`.
		oCopyFromOrder =  YFSSuperOrderManager.getOrderHeader(oEnv, sEnterpriseCode, sOrderNo, sOrderHeaderKey,"",sCopyDocType);		    
		if(oCopyFromOrder!=null) {
			// A missing `DocumentType` is taken from the source order and written back onto the
			// caller's root, so the caller's element changes as a side effect.
			if(YFCUtils.isVoid(sDocType))
			{
				sDocType=oCopyFromOrder.getDocument_Type();
				root.setAttribute("DocumentType",sDocType);
			}
			YFCDocument copyTemplate = getTemplateFromDocTemplateTable(oEnv,sDocType,"CopyOrderTemplate");	
			YFCElement templateRootNode = null;
	    	templateRootNode = copyTemplate.getDocumentElement();
	    	srcDoc=YFSOrderDetail_New.getOrderDetailXML(oEnv,oCopyFromOrder,templateRootNode);	
	        if ((srcDoc !=null) && (srcDoc.getDocumentElement() != null)) {
	            YFSCopyOrder.mergeXMLs(srcDoc.getDocumentElement(),root,oCopyFromOrder);
	            YFCElement srcRoot=srcDoc.getDocumentElement();
	            // The merged root is marked with the create action, so the copied details are
	            // processed as a new order.
	            srcRoot.setAttribute("Action",YFSManageOrderUtils.YFS_ACTION_CREATE);            
	        }
	        return srcDoc;				
		}
		else{
			// An unknown source order fails, and the error reports the enterprise, key and order
			// number that were searched.
			YFCException ex = new YFCException("YFS10242");
			ex.setAttribute("EnterpriseCode",sEnterpriseCode);			
			ex.setAttribute("OrderHeaderKey",sOrderHeaderKey);
			ex.setAttribute("OrderNo",sOrderNo);
			throw ex;
		}
	}
    /**
     * Method returns appropriate template from the document template table
     * @param oEnv
     * @param sDocumentType
     * @param sTemplateType
     * @return
     */
    public YFCDocument getTemplateFromDocTemplateTable(YFSContext oEnv, String sDocumentType,String sTemplateType){
        // Never returns null: missing document parameters and a missing template of the given type
        // both end in the same exception, carrying the template and document types.
        YFCDocument template = null;
        YFS_Document_Params oDocParams=(YFS_Document_Params)(YCPFactory.getInstance().getDocument(oEnv,sDocumentType));
        if (oDocParams !=null){
            template = oDocParams.getTemplate(sTemplateType);
        		        }
        if (template == null){
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TemplateType",sTemplateType);
            ex.setAttribute("DocumentType",sDocumentType);
            throw ex;
        }
        return template;
    }
    
    public void verifyOrder(YFSContext oEnv,YFS_Order_Header oOrder) {
		// The exit receives only the header key, order number, enterprise key and document type,
		// not the full order.
		YFCDataBuf oVerifyOrderDataBuf = new YFCDataBuf();
		oVerifyOrderDataBuf.append(
			"OrderHeaderKey",
			oOrder.getOrder_Header_Key());
		oVerifyOrderDataBuf.append(
			"OrderNo",
			oOrder.getOrder_No());
		oVerifyOrderDataBuf.append(
			"EnterpriseKey",
			oOrder.getEnterprise_Key());
		oVerifyOrderDataBuf.append("DocumentType",oOrder.getDocument_Type());
		try{
            oEnv.setUEParam( "DocumentType",  oOrder.getDocument_Type( ) );
            oEnv.setUEParam( "EnterpriseCode",  oOrder.getEnterprise_Key( ) );
			YFSVerifyOrderUE ue = (YFSVerifyOrderUE)oEnv.getUserExit("yfs.ue.verifyOrder.class");
			// With no exit configured there is no verification; because the exit returns nothing,
			// it can reject an order only by throwing.
			if(ue!=null){
				OMPUserExitProxy proxy = (OMPUserExitProxy)ue;
				proxy.setDefaultErrorCode("YFS10208");				
				ue.verifyOrder(oEnv.getEnvironment(), oVerifyOrderDataBuf);       
			}
		}catch(YFSUserExitException e){
	        YFCException ex = new YFCException(e,e.getMessage());
	        ex.setAttribute("UserExit","yfs.ue.verifyOrder.class");
	        throw ex;
		}
    }
    
	/**
	 * Builds one map entry per XML attribute name of the header, keyed by that name. Values come
	 * from the order as they stand, including nulls, which `HashMap` accepts.
	 */
	private static Map getOrderAttributes(YFS_Order_Header oOrder) {
		Map map = new HashMap();
		Set attrList = YFS_Order_Header.getXMLAttributeNames();
		Iterator i = attrList.iterator();
		while (i.hasNext()) {
			String name = (String) i.next();
			Object value = oOrder.getValue(name);
			map.put(name, value);
		}
		return map;
	}    
    
}
