/*
 * Carries out deliverShipment. The document form resolves the shipment into a
 * YDMShipmentMoveStatusStruct and hands it to the struct form. That form validates the struct and
 * fills in a missing transaction id from the pipeline's DELIVER_SHIPMENT transaction.
 * YDMShipmentStatusManager then moves the status, and this class stamps the delivery dates and
 * saves the shipment. An output document from the deliverShipment API template is built only when
 * requested.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

/**
 * This class encapsulates the code for executing the deliverShipment API. 
 *
 */
public class YDMDeliverShipment {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMDeliverShipment.class.getName());
	public YFCDocument deliverShipment(YFSContext oEnv, YFCDocument inDoc)  {

        // Throws YDM00017 when no shipment is found, so the struct passed on always holds a
        // shipment.
        YDMShipmentMoveStatusStruct oMoveStatusStruct = loadMoveStatusStructFromInputDoc(oEnv, inDoc);
		YFCDocument outDoc = deliverShipment(oEnv, oMoveStatusStruct, true);		
		return outDoc;
	}

	public YFCDocument deliverShipment(YFSContext oEnv, YDMShipmentMoveStatusStruct oMoveStatusStruct, boolean bGenerateOutDoc)   {		

        // Must come before the status change, because it sets the transaction id and the
        // bDontExecuteShipmentDBUpdate flag that the manager receives; the shipment is saved
        // afterwards in updateShipment.
        validateInputsAndSetDefaultsForShipmentMoveStatusStruct(oEnv, oMoveStatusStruct);
        (new YDMShipmentStatusManager()).changeShipmentStatus(oEnv, oMoveStatusStruct, false);
		// Runs after the status change because it copies the shipment's status date, as it stands
		// then, into both delivery dates.
		updateShipment(oEnv, oMoveStatusStruct.oShipment);
		YFCDocument outDoc = null;
        if (bGenerateOutDoc) {
            outDoc = getShipmentOutDoc(oEnv, oMoveStatusStruct);
        }		
		return outDoc;
	}	

    private void validateInputsAndSetDefaultsForShipmentMoveStatusStruct(YFSContext oEnv, YDMShipmentMoveStatusStruct oMoveStatusStruct)
    {
        // A null shipment throws YDM00006 with no key attributes, since throwErrorForShipment adds
        // them only for a non-null shipment.
        if (YFCObject.isNull(oMoveStatusStruct.oShipment)) {
			throwErrorForShipment(oEnv, oMoveStatusStruct.oShipment, "YDM00006");
		}
        // An id already on the struct is kept. A void one is looked up by the shipment's pipeline
        // key, an empty second argument and DELIVER_SHIPMENT, and if it is still void, YDM00009
        // names the pipeline and the base id.
        if (YFCObject.isVoid(oMoveStatusStruct.sTransactionId)) {
            oMoveStatusStruct.sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv, 									
                        oMoveStatusStruct.oShipment.getPipeline_Key(), "", "DELIVER_SHIPMENT");
            if (YFCObject.isVoid(oMoveStatusStruct.sTransactionId)) {
                YFCException ex = new YFCException("YDM00009");
                ex.setAttribute("PipelineKey", oMoveStatusStruct.oShipment.getPipeline_Key());
                ex.setAttribute("BaseTransactionId", "DELIVER_SHIPMENT");
                throw ex;
            }
        }
        // Set to true whether the transaction id was supplied or looked up.
        oMoveStatusStruct.bDontExecuteShipmentDBUpdate = true;
    }

    private YDMShipmentMoveStatusStruct loadMoveStatusStructFromInputDoc(YFSContext oEnv, YFCDocument inDoc)    {
        YDMShipmentMoveStatusStruct oMoveStatusStruct = new YDMShipmentMoveStatusStruct();
        YFCElement inDocElem = inDoc.getDocumentElement();
        oMoveStatusStruct.oShipment = getShipment(oEnv, inDocElem);
        if (!YFCObject.isNull(oMoveStatusStruct.oShipment)) {
		    // The ShipmentStatusAudit child may be absent, and it is stored as returned.
		    oMoveStatusStruct.eShipmentStatusAuditElem = inDocElem.getChildElement("ShipmentStatusAudit");
        }
        else {
            YFCException oEx = new YFCException("YDM00017");
		    // The error carries the key and number from the input so the shipment that was not
		    // found can be identified.
		    oEx.setAttribute("ShipmentKey", inDoc.getDocumentElement().getAttribute("ShipmentKey"));
		    oEx.setAttribute("ShipmentNo", inDoc.getDocumentElement().getAttribute("ShipmentNo"));
            throw oEx;
        }
        return oMoveStatusStruct;
    }

	private void updateShipment(YFSContext oEnv, YFS_Shipment oShipment)
    {
        oShipment.setActual_Delivery_Date(oShipment.getStatus_Date());  // date on which final deliver happens
        oShipment.setDelivery_Ts(oShipment.getStatus_Date());
        oShipment.setShipment_Deliver_Updates_Done("Y");
		oShipment.update();
    }

	private YFCDocument getShipmentOutDoc(YFSContext oEnv, YDMShipmentMoveStatusStruct oMoveStatusStruct)
	{
		YFCDocument outDoc =YFCDocument.createDocument();
        // The template is fetched with the shipment's key data map.
        YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "deliverShipment", 
                                            null, oMoveStatusStruct.oShipment.getShipmentKeyDataMap());		
		YFCElement outDocElem = oMoveStatusStruct.oShipment.getXML(outDoc, oTemplate.getDocumentElement());
		outDoc.appendChild(outDocElem);
		return outDoc;
	}
	private void throwErrorForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sErrorCode)
	{
		YFCException oEx = new YFCException(sErrorCode);
		if (!YFCObject.isNull(oShipment)) {
			oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
		}
		throw oEx;
	}
	private YFS_Shipment getShipment(YFSContext oEnv, YFCElement oShipmentElem)
	{
		YFS_Shipment oShipment = null;
		YDMTransactionCache oTranCache =  YDMFactory.getCache(oEnv);
		// A non-void ShipmentKey wins; otherwise ShipmentNo, ShipNode and SellerOrganizationCode
		// identify the shipment.
		if (!YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentKey"))) {
			oShipment = oTranCache.getShipment(oEnv, oShipmentElem.getAttribute("ShipmentKey"), true);
		}		
		else {
			// find the shipment by its unique keys, then read it again by its shipment key
			oShipment = oTranCache.getShipmentWithUniqueKeys(oEnv, oShipmentElem.getAttribute("ShipmentNo"),
											oShipmentElem.getAttribute("ShipNode"), oShipmentElem.getAttribute("SellerOrganizationCode"));
			// When the unique-key search finds nothing, null is returned and the caller throws
			// YDM00017.
			if (!YFCObject.isVoid(oShipment)) {
				oShipment = oTranCache.getShipment(oEnv, oShipment.getShipment_Key(), true);											
			}					
		}		
		return oShipment;
	}
}
