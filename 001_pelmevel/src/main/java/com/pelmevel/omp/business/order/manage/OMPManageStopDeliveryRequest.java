/*
 * Runs the manageStopDeliveryRequest entity API with its configured output template, and
 * separately publishes the ON_SUCCESS event for a stop delivery request header. The two methods
 * share no state. raiseOnSuccessEvent looks up the parent order itself to choose the transaction
 * for that order's document type.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Hdr;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

public class OMPManageStopDeliveryRequest
{
   /**
    * Throws YFS10379 when no API template is configured. The entity API is therefore only ever
    * invoked with a template root element, which shapes its output document.
    */
   public YFCDocument manageStopDeliveryRequest(YFSContext oEnv, YFCDocument oDoc) {
    oDoc.getDocumentElement();
    YFCElement 	tmpElemStopDel = null;
	
    YFCDocument docOutput = null;
	 YFCDocument tmpStopDeliveryRequestHeader = null;
	 	//	 Get API Template
	 	tmpStopDeliveryRequestHeader= YCPTemplateManager.getInstance().getAPITemplate(oEnv,"manageStopDeliveryRequest" , oDoc,null);		

		if(tmpStopDeliveryRequestHeader == null)
			{
				YFCException oErr = new YFCException("YFS10379");
				oErr.setAttribute("API", "manageStopDeliveryRequest" );
				throw oErr;
			}
		tmpElemStopDel=tmpStopDeliveryRequestHeader.getDocumentElement();
		
			//Invoke API
		docOutput = YCPEntityApi.getInstance().invoke(oEnv,"manageStopDeliveryRequest",oDoc,tmpElemStopDel);
		
        
        return docOutput;
        
}
    
   public void raiseOnSuccessEvent(YFSContext oEnv, YFS_Stop_Del_Req_Hdr oStopDel, String sAction)

    {
        YFSEventManager oEventMan = new YFSEventManager();
        
        // Only the order header key is passed, so the order is found by key alone and read with
        // NO_WAIT.
        YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oStopDel.getOrder_Header_Key(), "NO_WAIT", "");
        
        // The transaction id ends with the order's document type; for example, document type 0001
        // gives MANAGE_STOP_DEL.0001, and the event check and template lookup both use that id.
        String sTranID = "MANAGE_STOP_DEL." + oOrder.getDocument_Type();
        if(oEventMan.isRaiseEventReqd(oEnv, sTranID, "ON_SUCCESS")){

         	YFCDocument tmpEvent = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranID, "ON_SUCCESS", null);
            YFCDocument docEvent = YFCDocument.createDocument();
            YFCElement elemEvent = oStopDel.getXML(docEvent, tmpEvent.getDocumentElement());
            // Action is overwritten only when the event template already produced it, so the
            // template decides whether the caller's action appears in the event.
            if(elemEvent.hasAttribute("Action"))
                elemEvent.setAttribute("Action", sAction);
            docEvent.appendChild(elemEvent);
            oEventMan.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), elemEvent.getOwnerDocument(), sTranID, "ON_SUCCESS", "");
         }
    }
}
