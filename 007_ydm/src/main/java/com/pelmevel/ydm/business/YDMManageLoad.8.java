package com.pelmevel.ydm.business;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_FlowDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Current_Pro_No_Detail;
import com.pelmevel.shared.dbi.YFS_Flow;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Pro_No_Data;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMCheckDigitInterface;
import com.pelmevel.shared.ydm.YDMCheckDigitManager;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.japi.ue.YDMComputeCheckDigitUE;
import com.pelmevel.ydm.japi.ue.YDMGetNextProNoUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Load management helpers covering pro number issue with check digits, manifest and hold
 * validation, and buyer and instruction upkeep.
 */
public class YDMManageLoad {
  private static YFCLogCategory cat = YFCLogCategory.instance(YDMManageLoad.class.getName());

	private String _sTransactionId = "";

	private String getNextProNumber(YFSContext oEnv, YFS_Pro_No_Data oProNoSetUp ) {
	    cat.beginTimer("getNextProNumber");

		try{
			
    	//use Lock method to get and update current pro number value.
    	
     	String sRetVal = "";
    	long lCurrentProNo = 0;
    	String sPrefix = "";
    			
		boolean bIsAnyProNoLeftinFirstSet = true;
		boolean bIsAnyProNoLeftinSecondSet = true;
		boolean bInvokeNotificationService = false;
	      
		if (YFCObject.isVoid(oProNoSetUp))
			return null;
			
	   
		// The counter row is taken locked so that concurrent callers cannot hand out the same
		// number.
		YFS_Current_Pro_No_Detail oCurrentProNoDetail = oProNoSetUp.getLockedCurrentProNoDetail();		
		
		// check if first pro no set is exhausted for this scac
		if (oProNoSetUp.getPro_No_1_End()<= oProNoSetUp.getPro_No_1_Start()){
			bIsAnyProNoLeftinFirstSet = false;
		}
		if (bIsAnyProNoLeftinFirstSet && !(YFCObject.isVoid(oCurrentProNoDetail)) && 
				oProNoSetUp.getPro_No_1_End() <= oCurrentProNoDetail.getCurrent_Pro_No_1()){
			bIsAnyProNoLeftinFirstSet = false;
		}

		// check if second pro no set is exhausted for this scac
		if (oProNoSetUp.getPro_No_2_End() <= oProNoSetUp.getPro_No_2_Start()){
			bIsAnyProNoLeftinSecondSet = false;
		}	
		if (bIsAnyProNoLeftinSecondSet && !(YFCObject.isVoid(oCurrentProNoDetail)) &&
				oProNoSetUp.getPro_No_2_End() <= oCurrentProNoDetail.getCurrent_Pro_No_2()){
				bIsAnyProNoLeftinSecondSet = false;
		}
		if (!bIsAnyProNoLeftinFirstSet && ! bIsAnyProNoLeftinSecondSet){
			YFCException ex = new YFCException("YDM00254");
			ex.setAttribute("Scac", oProNoSetUp.getScac());
			ex.setAttribute("Node", oProNoSetUp.getNode_Key());
			ex.setAttribute("ProNo1Start", new Long(oProNoSetUp.getPro_No_1_Start()).toString());
			ex.setAttribute("ProNo1End", new Long(oProNoSetUp.getPro_No_1_End()).toString());
			ex.setAttribute("ProNo2Start", new Long(oProNoSetUp.getPro_No_2_Start()).toString());			
			ex.setAttribute("ProNo2End", new Long(oProNoSetUp.getPro_No_2_End()).toString());		
			throw ex;			
		}
		// When both sets still have numbers, a saved non-zero set-1 counter keeps issuing from set
		// 1. Otherwise set 2 is used. With no saved row yet, both flags stay true and set 1 wins
		// below.
		if (bIsAnyProNoLeftinFirstSet && bIsAnyProNoLeftinSecondSet){
			if (!YFCObject.isVoid(oCurrentProNoDetail)){
				if(oCurrentProNoDetail.getCurrent_Pro_No_1()  != 0){
					bIsAnyProNoLeftinSecondSet = false;
				}else{
					bIsAnyProNoLeftinFirstSet = false;
				}						
			}
		}

		// get the pro number from data where scac and node to be processed		
		if (YFCObject.isVoid(oCurrentProNoDetail)){
				// this is the first time the user is creating data for the node scac combination
				oCurrentProNoDetail = YFS_Current_Pro_No_Detail.newInstance(oEnv);
				oCurrentProNoDetail.setPro_No_Data_Key(oProNoSetUp.getPro_No_Data_Key());
		} 
		if(bIsAnyProNoLeftinFirstSet){
			if (oCurrentProNoDetail.getCurrent_Pro_No_1() <=0)
				oCurrentProNoDetail.setCurrent_Pro_No_1(oProNoSetUp.getPro_No_1_Start());
			else
				oCurrentProNoDetail.setCurrent_Pro_No_1(oCurrentProNoDetail.getCurrent_Pro_No_1() + 1);
				
			lCurrentProNo = oCurrentProNoDetail.getCurrent_Pro_No_1();
			// This fires only on exact equality. With end 1000 and threshold 50 it fires once,
			// when 950 is issued, and never again for that set.
			bInvokeNotificationService = ((oProNoSetUp.getPro_No_1_End() 
									- lCurrentProNo) == oProNoSetUp.getNotification_Threshold());
	    	if (cat.isDebugEnabled()) {
	        	cat.debug("for set 2 bInvokeNotificationService : " + bInvokeNotificationService);
	    	}
			sPrefix = oProNoSetUp.getPro_No_1_Prefix();
		}else if(bIsAnyProNoLeftinSecondSet){
			if (oCurrentProNoDetail.getCurrent_Pro_No_2() <=0)
				oCurrentProNoDetail.setCurrent_Pro_No_2(oProNoSetUp.getPro_No_2_Start());
			else
				oCurrentProNoDetail.setCurrent_Pro_No_2(oCurrentProNoDetail.getCurrent_Pro_No_2()+ 1);		
			lCurrentProNo = oCurrentProNoDetail.getCurrent_Pro_No_2();
			bInvokeNotificationService = ((oProNoSetUp.getPro_No_2_End() 
					- lCurrentProNo) == oProNoSetUp.getNotification_Threshold());
	    	if (cat.isDebugEnabled()) {
	        	cat.debug("for set 2 bInvokeNotificationService : " + bInvokeNotificationService);
	    	}

			sPrefix = oProNoSetUp.getPro_No_2_Prefix();
		}else{
			return null;
		} 
		// The check digit is computed before the counter row is written, so if no number comes
		// back the advanced counter is never saved and the same number is issued again on the next
		// call.
		sRetVal = getProNumberWithCheckDigit(oEnv, lCurrentProNo, sPrefix, oProNoSetUp);
		if (!YFCObject.isVoid(sRetVal)) {
			if (oCurrentProNoDetail.isNewRecord())
				oCurrentProNoDetail.insert();
			else
				oCurrentProNoDetail.update();
			if (cat.isDebugEnabled()) {
	        	cat.debug("bInvokeNotificationService : " + bInvokeNotificationService);
	    	}

			if (bInvokeNotificationService)
				this.invokeNotificationService(oEnv, oProNoSetUp, sRetVal, bIsAnyProNoLeftinFirstSet);			
		}

		return sRetVal;
    	 
    }catch(Exception ex){
    	
    	// Every failure is rethrown wrapped in a new YFCException, including the YDM00254
    	// exhaustion error raised above.
    	throw new YFCException(ex);
    } finally {
	      cat.endTimer("getNextProNumber");
	   }

     }
    private void invokeNotificationService(YFSContext oEnv, YFS_Pro_No_Data oProNoSetUp, 
    		String sCurrentProNo, boolean isFirstSet){
    	YIFApi api=null;
	    YFCDocument inDoc = YFCDocument.createDocument("ProNoData");
	    YFCElement inRootElem = inDoc.getDocumentElement();
	    inRootElem.setAttribute("Scac",oProNoSetUp.getScac());
	    inRootElem.setAttribute("Node",oProNoSetUp.getNode_Key());
	    // OrganizationCode carries the node key as well.
	    inRootElem.setAttribute("OrganizationCode",oProNoSetUp.getNode_Key());
	    inRootElem.setAttribute("ProNoLength",oProNoSetUp.getSCAC().getPro_No_Length());
	    inRootElem.setAttribute("TransactionId", getTransactionId());
	    inRootElem.setAttribute("ProNo1Start", oProNoSetUp.getPro_No_1_Start());
	    inRootElem.setAttribute("ProNo1End", oProNoSetUp.getPro_No_1_End());
	    inRootElem.setAttribute("ProNo2Start", oProNoSetUp.getPro_No_2_Start());
	    inRootElem.setAttribute("ProNo2End", oProNoSetUp.getPro_No_2_End());
	    inRootElem.setAttribute("NotificationThreshold", oProNoSetUp.getNotification_Threshold());	    
	    inRootElem.setAttribute("CurrentProNumber", sCurrentProNo);
	    inRootElem.setAttribute("ExceptionType", "PRO_NUMBER");
	    	    
	    if (isFirstSet){
		    inRootElem.setAttribute("ProNoSet1ReachedLimit", "Y");	    	
		    inRootElem.setAttribute("ProNoSet2ReachedLimit", "N");
	    } else{
		    inRootElem.setAttribute("ProNoSet1ReachedLimit", "N");	    	
		    inRootElem.setAttribute("ProNoSet2ReachedLimit", "Y");
	    }
    	try{	    	    
	    
    	// Without a notification service key, or when the key matches no flow, the document built
    	// above is dropped and nothing is notified.
    	if(!YFCObject.isVoid(oProNoSetUp.getNotification_Service_Key())){			
			api =YIFClientFactory.getInstance().getLocalApi();
			YFS_Flow oService = YFS_FlowDBHome.getInstance().selectWithPK(oEnv, oProNoSetUp.getNotification_Service_Key());			
			if(!YFCObject.isVoid(oService)){
				if (cat.isDebugEnabled()) {
		        	cat.debug("Calling Service : " + oService.getFlowName());
		    	}
				
				api.executeFlow(oEnv, oService.getFlowName(), inDoc.getDocument());
				
			}
			
		}
    	}catch (Exception ex) {
    		
    		throw new YFCException (ex);
    	}
    }
    
    private String getProNumberWithCheckDigit(YFSContext oEnv, long lProNo, String sPrefix, YFS_Pro_No_Data oProNoSetUp){	
		YFS_SCAC oScac = oProNoSetUp.getSCAC();
    	StringBuffer sRetVal = new StringBuffer(sPrefix);
		
    	// get length of pro number for this scac
		long lProNoLength = oScac.getPro_No_Length();
		
		StringBuffer sProNo = new StringBuffer();
		sProNo.append(sPrefix).append(lProNo);
		/*
		 * if ProNo generated by LAF is less than its length by 1, assuming check digit of 1 char
		 * then need to pad zeros in between it and Pro Number
		 */
		if(sProNo.length() < lProNoLength - 1){
			// The pad count includes the prefix length, but the prefix is then dropped from sProNo
			// and added back through sRetVal. For example, length 10, prefix "AB" and number 123
			// give "AB" + "0000123" + a one-character check digit, ten characters in all. Numbers
			// already long enough are neither padded nor truncated.
			int count = (int)(lProNoLength - 1 - sProNo.length());
			sProNo = new StringBuffer();
			for(int i = 0; i < count; i++){
				sProNo.append("0");
			}
			sProNo.append(lProNo);
		} else{		
			sProNo = new StringBuffer();
			sProNo.append(lProNo);
		}
		String sCheckDigit = "";
		
		YDMCheckDigitInterface oChkDgtMgr = YDMCheckDigitManager.getInstance().getCheckDigitGenerator(oProNoSetUp.getCheck_Digit_Algo()); 
	    YFCDocument inUEDoc = YFCDocument.createDocument("CheckDigit");		
	    YFCElement inUERootElem = inUEDoc.getDocumentElement();
	    inUERootElem.setAttribute("Scac",oProNoSetUp.getScac());
	    inUERootElem.setAttribute("Node",oProNoSetUp.getNode_Key());
	    inUERootElem.setAttribute("CheckDigitAlgo",oProNoSetUp.getCheck_Digit_Algo());
	    // The check digit is computed over the padded number without the prefix.
	    inUERootElem.setAttribute("CurrentProNo",sProNo.toString());			
					
		// No generator for the configured algorithm means the digit comes from the
		// compute-check-digit user exit. If the exit returns nothing, the digit stays empty.
		if (YFCObject.isVoid(oChkDgtMgr)){
			// this means that algo has been set to User_Exit. 
			// So create document with node scac pro number and call UE to retrieve check digit.
			 
			
			if (cat.isDebugEnabled()) {
	        	cat.debug("calling check digit gen UE with :" + inUERootElem.toString());
	    	}
													
			YFCDocument outUEDoc = callComputeCheckDigitUE(oEnv,inUEDoc);
			
			if (!YFCObject.isVoid(outUEDoc))
				sCheckDigit = outUEDoc.getDocumentElement().getAttribute("CheckDigit");		
			
		}else{					
			sCheckDigit = oChkDgtMgr.getCheckDigit(inUEDoc);			
		}	
		sRetVal.append(sProNo).append(sCheckDigit);		
        return sRetVal.toString();
    }
    
    /*
     * This function calls the UE to return the next pro number.
     */
    private YFCDocument callGetNextProNoUE(YFSContext oEnv, YFCDocument oInDoc) {		
		try {
    		YFCDocument oExtDoc= oInDoc;
    		String eCode="";
    		cat.debug("YDMGetNextProNoUE : loadElement" + oInDoc.getDocumentElement());
    		// Unlike the check-digit exit, the enterprise code here is taken from the root
    		// element.
    		eCode= oInDoc.getDocumentElement().getAttribute("EnterpriseCode");
    		cat.debug("Enterprise Code For the YDMGetNextProNoUE is "+eCode);
   		YDMGetNextProNoUE oUe = (YDMGetNextProNoUE) YFSUserExitHelper.getUserExit(oEnv,eCode, "ydm.ue.getNextProNo.class"); 
   		 if(oUe != null) {
    			oExtDoc = YFCDocument.getDocumentFor(
					oUe.getNextProNo ( oEnv.getEnvironment(),oInDoc.getDocument() )
    			);
				
			}
			
			return oExtDoc;

		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.getNextProNo.class");
			throw ex;
		}	
    }
    
    private YFCDocument  callComputeCheckDigitUE(YFSContext oEnv, YFCDocument oInDoc) {		
		try {
    		// When no exit is configured, the input document is returned unchanged.
    		YFCDocument oExtDoc= oInDoc;
    		String eCode="";
				 // The enterprise code is read from the root's first child element, not the root
				 // itself. When there is no such child, the exit is looked up with an empty
				 // enterprise code.
				 if(!YFCObject.isNull(oInDoc.getDocumentElement().getFirstChildElement())) {
					YFCElement loadElement=oInDoc.getDocumentElement().getFirstChildElement();
					cat.debug("YDMComputeCheckDigitUE : loadElement" + loadElement);
					if(!YFCObject.isNull(loadElement)) {
						if(loadElement.hasAttribute("EnterpriseCode"))
						eCode=loadElement.getAttribute("EnterpriseCode");
					}
				 }
			cat.debug("Enterprise Code For the YDMComputeCheckDigitUE is "+eCode);
       		YDMComputeCheckDigitUE oUe = (YDMComputeCheckDigitUE) YFSUserExitHelper.getUserExit(oEnv,eCode, "ydm.ue.computeCheckDigit.class"); 
	    		if(oUe != null) {
			     	((YDMUserExitProxy)oUe).setDefaultErrorCode ( "YDM00051" );				
			    	oExtDoc = YFCDocument.getDocumentFor(
				    oUe.computeCheckDigit ( oEnv.getEnvironment(),oInDoc.getDocument() )
			    	);	
		    	}
		  
				return oExtDoc;

		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.computeCheckDigit.class");
			throw ex;
		}
    	
    }

    private void validateManifestStartedForLoad(YFSContext oEnv,YFS_Load oLoad ) {
	// The check applies only to manifested loads whose carrier service needs shipment-level
	// integration and that already have manifested containers.
	if ( !YFCObject.isVoid ( oLoad.getManifest_Key() ) ) {
		YFS_SCAC_And_Service oScacAndService = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv,oLoad.getScac(),oLoad.getCarrier_Service_Code());
		String sIsShipmentLevelIntg = oScacAndService.getIs_Shipment_Level_Intg_Reqd();
		if ( YFCObject.equals ( sIsShipmentLevelIntg, "Y" ) && 
			 oLoad.getAllManifestedContainersInLoadOrigin().size() > 0 ) {
			throwErrorForLoad ( oEnv, oLoad, "YDM00291" );
		}
	}
	}
	private void validateManifestStartedForShipment ( YFSContext oEnv,YFS_Shipment oShipment ) {
		
		// This applies the same rule as the load check, but the error carries shipment identifiers
		// instead of load ones.
		if ( !YFCObject.isVoid ( oShipment.getManifest_Key() ) ) {
			YFS_SCAC_And_Service oScacAndService = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv,oShipment.getScac(),oShipment.getCarrier_Service_Code());
			String sIsShipmentLevelIntg = oScacAndService.getIs_Shipment_Level_Intg_Reqd();
			if ( YFCObject.equals ( sIsShipmentLevelIntg, "Y" ) && 
				 oShipment.getManifestedContainerList().size() > 0 ) {
				YFCException oEx = new YFCException ( "YDM00291" );
				oEx.setAttribute( "ShipmentKey", oShipment.getShipment_Key() );
				oEx.setAttribute ( "ShipmentNo", oShipment.getShipment_No() );
				throw oEx;
			}
		}
    }

	/**
	 * This method adds sequence numbers to instructions in a collection
	 * @param colInstr - List of shipment instructions
	 */
	private void fillInstructionSeqNo ( YFSContext oEnv, List colInstr  ) {
		// The first pass must finish before any numbering starts, so the maximum covers every
		// instruction in the list.
		long maxSeqNo = 0;
		for (Iterator i = colInstr.iterator(); i.hasNext(); ) {
    
		  YFS_Instruction_Detail obj = (YFS_Instruction_Detail)i.next();
		  maxSeqNo = (obj.getSequence_No() > maxSeqNo) ? obj.getSequence_No() : maxSeqNo;
		}
		// This second pass numbers unsequenced instructions in list order after the highest
		// existing number, so they never collide. For example, 3, 0, 5, 0 becomes 3, 6, 5, 7.
		for (Iterator i = colInstr.iterator(); i.hasNext(); ) {
    
		  YFS_Instruction_Detail obj = (YFS_Instruction_Detail)i.next();
		  if (obj.getSequence_No() <= 0 ) {
			maxSeqNo++;
		    obj.setSequence_No(maxSeqNo);
		  }
		  if(YFCUtils.isVoid(obj.getInstruction_Type())) {
			  obj.setInstruction_Type("OTHER");		  
		  }
		}
	}
	

	/**
	 * This function gets list of buyer organization code for a load and identifies the correct buyer on the load
	 * @param oEnv - used to get DB connection
	 * @param oLoad - BBL object
	 */
	private void resetBuyerOrganizationCode ( YFSContext oEnv, YFS_Load oLoad ) {
		List oBuyerOrgList = getBuyerOrgList ( oEnv, oLoad );
		if (!YFCObject.isVoid(oBuyerOrgList) && oBuyerOrgList.size() > 0 ) {
			// Exactly one distinct buyer is copied onto the load, and several buyers blank it out.
			// With no shipments the load keeps its current buyer.
			if ( oBuyerOrgList.size() == 1) {
				String sBuyerOrg = (String)oBuyerOrgList.get(0);
				if ( !YFCObject.equals(sBuyerOrg , oLoad.getBuyer_Organization_Code()) ){
					oLoad.setBuyer_Organization_Code ( sBuyerOrg );
				}
			}else{
				oLoad.setBuyer_Organization_Code ( "" );
			}
		}
	}
	
	private List getBuyerOrgList ( YFSContext ctx, YFS_Load load ) {
		
		Statement stmt = null;
		ResultSet oRs = null;
		String sQuery = getQueryForBuyer(load);
		List oBuyerOrgList = new ArrayList();
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, YFS_ShipmentDBHome.getInstance()).createStatement();
			cat.sqldebug("Executing sql [" + sQuery + "]");					
			cat.beginTimer("getQueryForBuyer() SQL") ;
			oRs = stmt.executeQuery(sQuery);
			cat.endTimer("getQueryForBuyer() SQL") ;
			while ( oRs.next() ){
				ResultSetMetaData rsmd = oRs.getMetaData();
				for(int i=1; i<=rsmd.getColumnCount(); i++) {
					String colName = rsmd.getColumnName(i);
				 	// Identity comparison works here only because the upper-cased name is
				 	// interned, matching the interned literal.
				 	colName = (colName == null) ? null: colName.toUpperCase().intern();
					if( "BUYER_ORGANIZATION_CODE" == colName ){	
						String sBuyer = oRs.getString(i);
						// A null buyer is stored as an empty string, and values are trimmed.
						oBuyerOrgList.add( sBuyer ==null ? "":sBuyer.trim());
					}							
				}
			}
		if (oRs != null) oRs.close();		
		}catch(SQLException ex) {

			YFCException e = new YFCException(ex);
			throw e;
		} finally {
			if ( stmt != null ) {
				YFSEntityDBHome.closeStatement(stmt);
			}
		}
		return oBuyerOrgList;
	}
    
	/**
	 * This function returns SQL for retrieving buyer organization code for all shipments on a Load
	 * @param load YFS_Load object
	 * @return SQL
	 */
	private String getQueryForBuyer ( YFS_Load load ){
		StringBuffer sQuery = new StringBuffer ( "SELECT DISTINCT " );
		sQuery.append ( YFS_Shipment.getTableCode() ).append(".");
		sQuery.append ( YFS_ShipmentDBHome.getInstance().getColumnName( "BuyerOrganizationCode" ) );
		sQuery.append ( " FROM " );
		sQuery.append ( YFS_Shipment.getTableCode() );
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// The result is "SELECT DISTINCT <shipment>.<buyer> FROM <shipment> WHERE <shipment>.<key>
		// IN (SELECT <load shipment>.<key> FROM <load shipment> WHERE <load key> = ?)".
		getBuyerWhereClause( load.getLoad_Key(), builder );
		
		sQuery.append(builder.getReadableWhereClause(true));
		return sQuery.toString();
	}
	/**
	 * This returns the same builder it was given, so callers can keep appending.
	 */
	PLTQueryBuilder getBuyerWhereClause( String sLoadKey, PLTQueryBuilder builder) {

		builder.append( YFS_Shipment.getTableCode() + "." + YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey") );	
		builder.append(" IN (SELECT ");	
		builder.append( YFS_Load_Shipment.getTableCode()+ "." + 
					YFS_Load_ShipmentDBHome.getInstance().getColumnName("ShipmentKey") );
		builder.append(" FROM ");	
		builder.append(  YFS_Load_Shipment.getTableCode() );
		builder.appendWHERE();
		builder.appendString( 
			YFS_Load_Shipment.getTableCode()+ "." + 
			YFS_Load_ShipmentDBHome.getInstance().getColumnName("LoadKey") , "=", sLoadKey);
		// This closes the " IN (" opened above.
		builder.appendCloseParenthesis();
		
		return builder;
	}
	
	private void validateLoadForHolds( YFSContext oEnv, YFS_Load oLoad ){
		// Hold checks use the transaction id held by this instance, which starts empty.
		oLoad.canLoadBeProcessedForHoldType( oEnv, _sTransactionId);
	}	
	
	private void deleteLoadIfRequired ( YFSContext oEnv, YFS_Load oLoad ) {
	cat.debug("checking if BBL is to be deleted : Load Key " + oLoad.getLoad_Key());
		// The attribute-change checks run first, so the delete-required check only runs when
		// weight or volume changed since the checkpoint.
		if (( oLoad.hasAttributeChanged ( getCheckPointId(), "TotalWeight" ) ||
			  oLoad.hasAttributeChanged ( getCheckPointId(), "TotalVolume" ) ) &&
			  oLoad.isDeleteLoadRequired( oEnv ) ) {
		cat.debug("BBL is being deleted : Load Key " + oLoad.getLoad_Key());
			deleteLoad(oEnv, oLoad, "Y", "Y");
		}
	}
	
	/**
	 * This method will validate change ITNNo request. If the change ITN No event or business transitions are not allowed, 
	 * exception will be thrown.
	 * @param oEnv - YFSContext object
	 * @param oLoad - YFS_Load object
	 */

	private void validateChangeITNNo( YFSContext  oEnv, YFS_Load oLoad ){
		// Modification rules are applied only when an ITN number is present and has changed.
		if (!YFS_Shipment.isVoid(oLoad.getITN_No())){
			if(hasAttributeChanged(oLoad, "ITNNo"))
				YDMLoadStatusModify.validateModification(oEnv, "CHANGE_ITNNO", oLoad, getOverrideFlag());					
		}
	}	
}
