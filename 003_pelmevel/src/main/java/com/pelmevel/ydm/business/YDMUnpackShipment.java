/*
 * Unpacks one container from a shipment. The shipment is loaded through the transaction cache and
 * checked against its modification rules. The first Container element of the input is then matched
 * to a container already on the shipment. That container's details, tag serials, instructions,
 * additional attributes and special service references are deleted before the container itself.
 * Each deleted detail lowers the shipment's containerized quantity, and the container's delete
 * subtracts its freight charge and drops it from the shipment's in-memory container list. The
 * shipment is saved and the success event and output document are produced while the shipment
 * temporarily holds only the unpacked container; the original list is restored afterwards.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YDMUnpackShipment {

    private static YFCLogCategory cat;
    static
    {
        cat = YFCLogCategory.instance(YDMUnpackShipment.class.getName());
    }

    /**
     * 
     *   This function is used for unpacking a Shipment container.
     * 
     * 
     * @param oEnv     Environment object.
     * @param oInDoc   Input XML containing the container to be unpacked.
     * @return the shipment output document
     */
    public YFCDocument unpackShipment(
        YFSContext oEnv,
        YFCDocument oInDoc) {
        // Convenience overload that always builds and returns the output document.
        return unpackShipment(oEnv, oInDoc, true);
    }
    public YFCDocument unpackShipment(
        YFSContext oEnv,
        YFCDocument oInDoc,
        boolean bReturnOutDoc) {
        // Validation runs first and throws if the shipment cannot be found or may not be modified,
        // so nothing is deleted for a rejected request.
        YFS_Shipment oShipment = validateShipmentForUnpack(oEnv, oInDoc);
        // The input must carry a Containers child, because unpackContainers calls getChildren on
        // this element without a null check.
        YFCElement oContainersElem =
            oInDoc.getDocumentElement().getChildElement(
                "Containers");
        // The transaction id is resolved from the shipment's pipeline for the base transaction
        // UNPACK_SHIPMENT, before any record changes.
        String sTransactionId =
            YDMWorkflowBridge.getTransactionIdForBaseTransactionId(
                oEnv,
                oShipment.getPipeline_Key(),
                "",
                "UNPACK_SHIPMENT");
        List listUnpackContainers = unpackContainers(oEnv, oShipment, oContainersElem);
        // This reference is to the shipment's real list, which by now has already lost the
        // unpacked container through deleteShipmentContainer; it is put back at the end.
        List oSavedContainerList = oShipment.getContainerList();
        // The event and the output document then describe only the unpacked container. If the
        // input had no Container element the list is empty, so the swap is skipped and the
        // shipment keeps its own list.
        if (listUnpackContainers.size() > 0) {
            oShipment.setContainerList(listUnpackContainers);
        }
        updateShipment(oEnv, oShipment);
        YDMWorkflowBridge.raiseOnSuccessEventForShipment(
            oEnv,
            sTransactionId,
            oShipment);
        YFCDocument oOutDoc = null;
        // When bReturnOutDoc is false all updates and the event still happen, and null is
        // returned.
        if(bReturnOutDoc){
            oOutDoc =
                YDMWorkflowBridge.getShipmentOutDoc(
                    oEnv,
                    "unpackShipment",
                    oShipment);
        }
        // Restores the real list so later users of the cached shipment see the remaining
        // containers, not the one just deleted.
        oShipment.setContainerList(oSavedContainerList);
        return oOutDoc;
    }
    
    /**
     * Resolves the XML container to the shipment's own container object, then deletes it along
     * with all its dependent records.
     */
    private YFS_Shipment_Container unpackContainer(YFSContext oEnv,
        YFCDocument oContainerDoc,
        YFS_Shipment oShipment){
        YFS_Shipment_Container oContainer = getContainerFromXML(oEnv, oContainerDoc, oShipment);
        handleDelete( oEnv, oShipment, oContainer );
        return oContainer;
    }
    
    /**
     * Builds a probe container from ShipmentContainerKey, the shipment key and ContainerNo, and
     * finds its match with List.indexOf, which compares with YFS_Shipment_Container's equals. A
     * miss raises YDM00072 with shipment and container identifiers. A hit returns the shipment's
     * own instance, so the later deletes act on the cached object and its child lists.
     */
    private YFS_Shipment_Container getContainerFromXML(
        YFSContext oEnv,
        YFCDocument oContainerDoc,
        YFS_Shipment oShipment) {
        YFCElement oContainerElem =
            oContainerDoc.getDocumentElement();
        YFS_Shipment_Container oContainer =
            YFS_Shipment_Container.newInstance(oEnv);
        oContainer.setShipment_Container_Key(
            oContainerElem.getAttribute("ShipmentContainerKey"));
        oContainer.setShipment_Key(oShipment.getShipment_Key());
        oContainer.setContainer_No(
            oContainerElem.getAttribute("ContainerNo"));
        List oShipmentContainerList = oShipment.getContainerList();
        int iIndex = oShipmentContainerList.indexOf(oContainer);
        if (iIndex < 0) {
            throwErrorForShipmentContainer(
                oEnv,
                oShipment,
                oContainer,
                "YDM00072");
        } else {
            oContainer = (YFS_Shipment_Container) oShipmentContainerList.get(iIndex);
        }
        
        return oContainer;
    }
    
    /**
     * 
     *   This function is used for unpacking a Shipment container.
     * 
     * 
     * @param oEnv        Environment object.
     * @param oShipment   Shipment the container belongs to.
     * @param oContainer  Container to be unpacked.
     */
    public void unpackContainer(
        YFSContext oEnv,
        YFS_Shipment oShipment,
        YFS_Shipment_Container oContainer) {
        // Callers that already hold both objects use this path, which skips the XML lookup,
        // shipment validation, shipment update and success event.
        handleDelete(oEnv, oShipment, oContainer);
    }

    /**
     * Dependent records are deleted before the container row. Containers that name this one as
     * parent are updated last, after it has left the shipment's list, and only when
     * Has_Other_Containers is "Y".
     */
    private void handleDelete(
        YFSContext oEnv,
        YFS_Shipment oShipment,
        YFS_Shipment_Container oContainer) {
        deleteContainerDetails(oEnv, oContainer,oContainer.getContainerDetailList());
        deleteInstructions(oEnv, oContainer);
        deleteAdditionalAttributes(oEnv, oContainer);
        deleteSpecialServiceCodes(oEnv, oContainer);
        deleteShipmentContainer(oEnv, oShipment, oContainer);
        if(YFCObject.equals(oContainer.getHas_Other_Containers(), "Y")) {
            updateChildContainers( oEnv, oShipment, oContainer );
        }
    }
  
  private void deleteContainerDetails (
      YFSContext oEnv,
      YFS_Shipment_Container oContainer,
      List oContainerDetailList){
      // Walks the container's own detail list, so this list is emptied as its rows are deleted.
      Iterator oIter = oContainerDetailList.iterator();
      YFS_Container_Details oContainerDetail = null;
      while( oIter.hasNext()  ){
          oContainerDetail = (YFS_Container_Details) oIter.next();
          deleteContainerDetail( oEnv, oContainerDetail, oContainer.getShipment() );
          // Removing through the iterator lets the loop shrink the list while walking it.
          oIter.remove();
      }
  }
  /**
   * Passes the detail's quantity negated to lower the shipment's containerized quantity; for
   * example, a detail of 5 units passes -5.0. Tag serials are deleted before the detail row they
   * hang from.
   */
  private void deleteContainerDetail(YFSContext oEnv,
                                     YFS_Container_Details oContainerDetail,
                                     YFS_Shipment oShipment) {
        YDMChangeShipmentImpl shipmentChanger = new YDMChangeShipmentImpl();
        shipmentChanger.updateShipmentContainerizedQty( oEnv,
                                                        oShipment,
                                                        (-1.0 *
                                                         oContainerDetail.getQuantity())
                                                        );
        //Remove tag serials if any
        deleteTagSerials( oEnv, oContainerDetail.getShipmentTagSerialList() );
        
        //delete container detail
        oContainerDetail.delete();
    }
  
    /**
     * Deletes each tag serial record in turn; nothing is removed from the list itself.
     */
    private void deleteTagSerials(YFSContext oEnv, List oShipmentTagSerialList) {
        Iterator oIter = oShipmentTagSerialList.iterator();
        YFS_Shipment_Tag_Serial tagSerial;
        while (oIter.hasNext()) {
            tagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
            tagSerial.delete();
        }
    }
    /**
     * Children are matched by container number, not by key. Every container of the shipment whose
     * parent number equals this container's number gets an empty parent number and is saved on its
     * own.
     */
    private void updateChildContainers( YFSContext oEnv,
                                        YFS_Shipment oShipment,
                                        YFS_Shipment_Container 
                                                oParentShipmentContainer ){
       List oShipmentContainerList = oShipment.getContainerList();
       Iterator oIter = oShipmentContainerList.iterator();
       YFS_Shipment_Container oChildShipmentContainer = null;
       while( oIter.hasNext() ){
           oChildShipmentContainer = (YFS_Shipment_Container)oIter.next();
           if(YFCObject.equals(oParentShipmentContainer.getContainer_No(),
                oChildShipmentContainer.getParent_Container_No())){
               oChildShipmentContainer.setParent_Container_No( "" );
               oChildShipmentContainer.update();
           }
       } 
    }
  
  private void deleteInstructions(YFSContext oEnv,
                                  YFS_Shipment_Container oContainer) {
      // Deletes each instruction record attached to the container.
      Iterator oIter = oContainer.getContainerInstructionList().iterator();
      YFS_Instruction_Detail oInstr = null;
      while (oIter.hasNext()) {
          oInstr = (YFS_Instruction_Detail) oIter.next();
          oInstr.delete();
      }
  }
  
  private void deleteAdditionalAttributes(YFSContext oEnv,
                                          YFS_Shipment_Container oContainer) {
      // Deletes each additional attribute record attached to the container.
      Iterator oIter = oContainer.getAdditional_AttributeList().iterator();
      YFS_Additional_Attribute oRef = null;
      while (oIter.hasNext()) {
          oRef = (YFS_Additional_Attribute) oIter.next();
          oRef.delete();
      }
  }
  
  private void deleteSpecialServiceCodes(YFSContext oEnv,
                                         YFS_Shipment_Container oContainer) {
      // Deletes each special service reference attached to the container.
      Iterator oIter = oContainer.getSpecial_Service_RefList().iterator();
      YFS_Special_Service_Ref oSpecialServiceRef = null;
      while (oIter.hasNext()) {
          oSpecialServiceRef =
                  (YFS_Special_Service_Ref) oIter.next();
          oSpecialServiceRef.delete();
      }
  }
  
  private void updateShipment(YFSContext oEnv, YFS_Shipment oShipment) {
       // The no-argument setter sets the containerized flag. When the result equals "01", the
       // manifest key is cleared too, and the single update call saves both changes.
       oShipment.setShipment_Containerized_Flag();
       if(YFCObject.equals(oShipment.getShipment_Containerized_Flag(), "01")){
           oShipment.setManifest_Key(null);
       }
       oShipment.update();
  }
  
  /**
   * Only elements tagged Container are used, and the loop breaks after the first one. The returned
   * list therefore holds at most one container and is empty when Containers has no Container
   * child.
   */
  private List unpackContainers(
       YFSContext oEnv,
       YFS_Shipment oShipment,
       YFCElement oContainersElem){
       List listUnpackContainers = new ArrayList();
       YFCIterable children = oContainersElem.getChildren();
       while(children.hasNext()){
          YFCElement oContainerElem = (YFCElement)children.next();
           if(YFCObject.equals(oContainerElem.getTagName(), "Container")){
             YFCDocument oNewContainerDoc = YFCDocument.createDocument();
             // A deep import copies the element and its subtree, so the ShipmentKey attribute
             // added next lands on the copy rather than on the caller's input.
             YFCElement oNewContainerElem = oNewContainerDoc.importNode(oContainerElem, true);
             oNewContainerElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
             oNewContainerDoc.appendChild(oNewContainerElem);
             YFS_Shipment_Container oContainer = unpackContainer(oEnv, oNewContainerDoc, oShipment);
             listUnpackContainers.add(oContainer);
             // only the first Container element is unpacked
             break;
           }
       }
       return  listUnpackContainers;
  } 
  
  private void deleteShipmentContainer(
          YFSContext oEnv,
          YFS_Shipment oShipment,
          YFS_Shipment_Container oContainer) {
        // The freight charge is adjusted first, while the container's charge can still be read.
        // The container is then removed from the cached list so that updateChildContainers and the
        // output no longer see it.
        updateShipmentFreightCharge(oEnv, oShipment, oContainer);
        oContainer.delete();
        oShipment.getContainerList().remove(oContainer);
    }
    
  private void updateShipmentFreightCharge(
          YFSContext oEnv,
          YFS_Shipment oShipment,
          YFS_Shipment_Container oContainer) {
        // For example, a shipment charge of 100.0 minus a container charge of 30.0 leaves 70.0;
        // the result is saved later by updateShipment.
        oShipment.setActual_Freight_Charge(
            oShipment.getActual_Freight_Charge() - oContainer.getActual_Freight_Charge());        
   }
  
   private YFS_Shipment validateShipmentForUnpack(
             YFSContext oEnv,
             YFCDocument oShipmentDoc) {
        // Returns null when no shipment matches; the exception then echoes the ShipmentKey and
        // ShipmentNo from the input.
        YFS_Shipment oShipment = getShipment(oEnv, oShipmentDoc.getDocumentElement());
        if(YFCObject.isNull(oShipment)) {
            YFCException oEx = new YFCException("YDM00017");
            oEx.setAttribute("ShipmentKey",
                        oShipmentDoc.getDocumentElement().getAttribute("ShipmentKey"));
            oEx.setAttribute("ShipmentNo",
                oShipmentDoc.getDocumentElement().getAttribute("ShipmentNo"));
            throw oEx;
        }
        // Modification rules are checked for SHIPMENT_UNPACK, with the input's
        // OverrideModificationRules value passed through unchanged.
        YDMShipmentStatusModify.validateModification(
           oEnv,
           "SHIPMENT_UNPACK",
           oShipment,
           oShipmentDoc.getDocumentElement().getAttribute("OverrideModificationRules"));
        return oShipment;
    }
    
    private void throwErrorForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sErrorCode) {
        YFCException oEx = new YFCException(sErrorCode);
        if(!YFCObject.isNull(oShipment)) {
            oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
            oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
        }
        throw oEx;
    }    
    
    /**
     * Identifying attributes are added only when a container is given, and the shipment must then
     * be non-null as well.
     */
    private void throwErrorForShipmentContainer(
            YFSContext oEnv,
            YFS_Shipment oShipment,
            YFS_Shipment_Container oContainer,
            String sErrorCode) {
        YFCException oEx = new YFCException(sErrorCode);
        if(!YFCObject.isNull(oContainer)) {
            oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
            oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
            oEx.setAttribute("ShipmentContainerKey",
                             oContainer.getShipment_Container_Key());
            oEx.setAttribute("ContainerNo", oContainer.getContainer_No());
        }
        throw oEx;
    }
    
    private YFS_Shipment getShipment(
    YFSContext oEnv,
    YFCElement oShipmentElem) {
    YFS_Shipment oShipment = null;
    YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
    // A ShipmentKey in the input takes precedence. Otherwise the shipment is found by ShipmentNo,
    // ShipNode and SellerOrganizationCode and then fetched again by its key with the same third
    // argument, so both paths end in the same keyed cache call. Null is returned when nothing
    // matches.
    if(!YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentKey"))) {
        oShipment = oTranCache.getShipment(
            oEnv,
            oShipmentElem.getAttribute("ShipmentKey"),
            true);
    } else {
        oShipment = oTranCache.getShipmentWithUniqueKeys(oEnv,
            oShipmentElem.getAttribute("ShipmentNo"),
            oShipmentElem.getAttribute("ShipNode"),
            oShipmentElem.getAttribute("SellerOrganizationCode"));
        if(!YFCObject.isVoid(oShipment)) {
            oShipment = oTranCache.getShipment(
                oEnv,
                oShipment.getShipment_Key(),
                true);
        }
    }
    return oShipment;
}
}
