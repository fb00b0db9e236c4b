package com.pelmevel.omp.business.order.schedule;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSScheduleUpdate
    implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn,OMPLiterals, YFSStatusDefns, INVRuleDefn {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

    /**
     * Checks if there is a release document template attached to the mode. If there is no document type applicable
     * then returns true. If there is a document type attached it checks if the release that is being formed to an
     * extent complies to the document type provided. Document types are a subset of the fields in the base or extended
     * table. They can be made up of attributes of Order, OrderLine, OrderLineOption etc or even attributes of extended
     * table OrderExtn, OrderLineExtn etc It compares the values of the fields that are passed to the document template
     * and returns true only if the values of fields match.
     *
     * @param oThisOrderLine
     * @param oOrderRelease
     * @param dDocumentTemplate
     * @return
     */
    private static boolean applyDocumentTemplate(YFS_Order_Line oThisOrderLine, YFS_Order_Release oOrderRelease,
            YFCDocument dDocumentTemplate) {
        // With no template, every line is acceptable, so this returns true.
        boolean bThisReleaseOk = false;
        if (dDocumentTemplate == null)
            return bThisReleaseOk == false;

        Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
        Map mTemplate = getAttributeMap(dDocumentTemplate);
        Set sTemplateAttrs = mTemplate.keySet();
        bThisReleaseOk = true;
        YFS_Order_Line oOrderLine = oOrderRelease.getBaseOrderLineForReleaseConsolidation();
        // When the release has no base line yet, the first line defines the release and is always
        // accepted.
        if (oOrderLine != null) {
            // Only the presence of options is compared, not their count or content. For example,
            // lines with 2 options and 1 option match, but lines with 0 options and 1 option do
            // not.
            if ((mTemplate.containsKey("HasOrderLineOptions")
                    && (oThisOrderLine.getOrderLineOptionList().size() > 0 ? 1 : 0) != (oOrderLine.getOrderLineOptionList()
                            .size() > 0 ? 1 : 0))) {
                bThisReleaseOk = false;
                return false;
            } else {
                for (Iterator iTemplateAttrs = sTemplateAttrs.iterator(); iTemplateAttrs.hasNext();) {
                    String sTemplateAttr = (String) iTemplateAttrs.next();
                    // Template names that are extended line attributes are looked up under the
                    // "Extn_" prefix.
                    if (sOrderLineExtnAttrs != null && sOrderLineExtnAttrs.contains(sTemplateAttr))
                        sTemplateAttr = "Extn_" + sTemplateAttr;
                    // A value that is void on the line falls back to the order header. This lets
                    // header-level template attributes be compared too, and the same fallback is
                    // applied to the release's base line.
                    Object oCurrentValue = YFCCommon.isVoid((Object) oThisOrderLine.getValue(sTemplateAttr)) ? oThisOrderLine
                            .getOrder().getValue(sTemplateAttr)
                            : oThisOrderLine.getValue(sTemplateAttr);
                    Object oReleaseValue = YFCCommon.isVoid((Object) oOrderLine.getValue(sTemplateAttr)) ? oOrderLine
                            .getOrder().getValue(sTemplateAttr)
                            : oOrderLine.getValue(sTemplateAttr);
                    if (!YFCCommon.equals(oReleaseValue, oCurrentValue)) {
                        bThisReleaseOk = false;
                        break;
                    }
                }

            }
        } else {
            bThisReleaseOk = true;
        }
        return bThisReleaseOk;
    }

    /**
     * Only the attribute names collected here are used by applyDocumentTemplate; the template's
     * values are never read. The root's attributes are always taken, but a child's attributes are
     * taken only when YFS_Order_Line recognises the child's node name.
     */
    private static Map getAttributeMap(YFCDocument dDocumentTemplate) {
        YFCElement eDocumentTemplate = dDocumentTemplate.getDocumentElement();

        Map mAttrs = new HashMap();
        eDocumentTemplate.getAttributes(mAttrs, false);
        Iterator iChildNode = eDocumentTemplate.getChildren();
        while (iChildNode.hasNext()) {
            YFCElement eChild = (YFCElement) iChildNode.next();
            String sNodeName = eChild.getNodeName();
            if (YFS_Order_Line.getXMLAttributeNames(sNodeName) != null)
                eChild.getAttributes(mAttrs, false);
        }
        return mAttrs;
    }

    /**
     * The release keeps the earliest requested ship, delivery and cancel dates across its lines. A
     * date is replaced only when it is unset or later than the line's date; a void line date
     * leaves it unchanged.
     */
    private static void setDatesFromOrderLine(YFSContext oEnv, YFS_Order_Release oReturnRelease,
            YFS_Order_Line oOrderLine) {
        if (!YFCCommon.isVoid(oOrderLine.getReq_Ship_Date())) {
            if (oReturnRelease.getCust_Req_Ship_Date() == null
                    || YFCDateUtils.GT(oReturnRelease.getCust_Req_Ship_Date(), oOrderLine.getReq_Ship_Date(), true))
                oReturnRelease.setCust_Req_Ship_Date(oOrderLine.getReq_Ship_Date());
        }

        if (!YFCCommon.isVoid(oOrderLine.getReq_Delivery_Date())) {
            if (oReturnRelease.getCust_Req_Delivery_Date() == null
                    || YFCDateUtils.GT(oReturnRelease.getCust_Req_Delivery_Date(), oOrderLine.getReq_Delivery_Date(),
                            true))
                oReturnRelease.setCust_Req_Delivery_Date(oOrderLine.getReq_Delivery_Date());
        }

        if (!YFCCommon.isVoid(oOrderLine.getReq_Cancel_Date())
                && (oReturnRelease.getReq_Cancel_Date() == null || YFCDateUtils.GT(oReturnRelease.getReq_Cancel_Date(),
                        oOrderLine.getReq_Cancel_Date(), true)))
            oReturnRelease.setReq_Cancel_Date(oOrderLine.getReq_Cancel_Date());
    }

    private static boolean compareUsingAdditionalConstraints(YFSContext oEnv, YFS_Order_Line oOrderLine,
            YFS_Order_Release oOrderRelease) {
        boolean bThisReleaseOk = false;

        List colConstraintAttrList = oOrderLine.getShipAndRoutingConstraintAttrList();
        Set colOrderLineExtnAttrSet = YFS_Order_Line.getXMLExtendedAttributeNames();
        Set colOrderRelExtnAttrSet = YFS_Order_Release.getXMLExtendedAttributeNames();

        bThisReleaseOk = true;
        for (Iterator oIter = colConstraintAttrList.iterator(); oIter.hasNext();) {
            String sAttrName = (String) oIter.next();
            sAttrName.trim();
            String sAttrName1 = sAttrName;
            // The constraint list and the release use "CustomerPoNo", but the line exposes the
            // same value as "CustomerPONo". The line is read with sAttrName1 and the release with
            // sAttrName.
            if (YFCCommon.equals(sAttrName, "CustomerPoNo")) {
                sAttrName1 = "CustomerPONo";
            }

            // The release's item classification is compared with the line's routing guide classification.
            if (YFCCommon.equals(sAttrName, "ItemClassification")) {
                // Only the first routing guide classification is compared. A line with no such
                // classification passes this attribute.
                List colItemClassList = oOrderLine.getClassificationValues("ROUTING_GUIDE_CLASS");
                if (colItemClassList != null
                        && colItemClassList.size() > 0
                        && !YFCCommon.equals(oOrderRelease.getAttrForXMLName(sAttrName),
                                (String) colItemClassList.get(0))) {
                    return false;
                }
                continue;
            }

            // A constraint is compared only when it is a base or extended attribute of both the
            // line and the release; any other name is skipped. An empty constraint list accepts
            // the release.
            if ((YFS_Order_Line.getXMLAttributeNames().contains(sAttrName1) || (colOrderLineExtnAttrSet != null && colOrderLineExtnAttrSet.contains(sAttrName1)))
                    && (YFS_Order_Release.getXMLAttributeNames().contains(sAttrName) || (colOrderRelExtnAttrSet != null && colOrderRelExtnAttrSet.contains(sAttrName)))) {
                if (!YFCCommon
                        .equals(oOrderRelease.getAttrForXMLName(sAttrName), oOrderLine.getAttrForXMLName(sAttrName1))) {
                    bThisReleaseOk = false;
                    return false;
                }
            }
        }
        return bThisReleaseOk;
    }

    /**
     * The ship node must exist (YFS10048) and have an owning organization (YFS10145); otherwise
     * nothing is copied onto the release.
     */
    private static void populateReleaseElements(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
            YFS_Order_Header oOrder, YFS_Order_Line oOrderLine, YFS_Order_Release objOrdRel) {
        YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, objOrdRel.getShipnode_Key());
        if (oShipNode == null) {
            YFCException ex = new YFCException("YFS10048");
            ex.setAttribute("ShipNode", objOrdRel.getShipnode_Key());
            throw ex;
        }
        objOrdRel.setShipNode(oShipNode);
        
        YFS_Organization oSupplierOrg = oShipNode.getOrganization();
        if (oSupplierOrg == null) {
            YFCException ex = new YFCException("YFS10145");
            ex.setAttribute("ShipNode", objOrdRel.getShipnode_Key());
            ex.setAttribute("Supplier", oShipNode.getOwner_Key());
            throw ex;
        }

        objOrdRel.setShip_Node_Class(oShipNode.getShip_Node_Class());
        objOrdRel.setSupplier_Code(oSupplierOrg.getOrganization_Code());
        objOrdRel.setSupplier_Name(oSupplierOrg.getOrganization_Name());
        objOrdRel.setOrder_Header_Key(oOrder.getOrder_Header_Key());
        // setShipAdviceNo reads Sales_Order_No and Release_No from the release, so the order
        // number must be copied first and the release number must already be set.
        objOrdRel.setSales_Order_No(oOrder.getOrder_No());
        setShipAdviceNo(oEnv, objOrdRel, oOrder);
        objOrdRel.setOrder_Name(oOrder.getOrder_Name());
        objOrdRel.setOrder_Date(oOrder.getOrder_Date());
        objOrdRel.setOrder_Type(oOrder.getOrder_Type());
        objOrdRel.setEnterprise_Key(oOrder.getEnterprise_Key());
        objOrdRel.setPriority_Code(oOrder.getPriority_Code());
        objOrdRel.setPersonalize_Code(oOrder.getPersonalize_Code());
        objOrdRel.setHold_Flag(oOrder.getHold_Flag());
        objOrdRel.setHold_Reason_Code(oOrder.getHold_Reason_Code());

        objOrdRel.setDivision(oOrder.getDivision());
        objOrdRel.setNotify_After_Shipment_Flag(oOrder.getNotify_After_Shipment_Flag());
        objOrdRel.setNotification_Type(oOrder.getNotification_Type());
        objOrdRel.setNotification_Reference(oOrder.getNotification_Reference());
        objOrdRel.setShip_Complete_Flag(oPromiseHeader.isShipOrderComplete() ? "Y" : "N");
        objOrdRel.setBuyer_Organization_Code(oOrder.getBuyer_Organization_Code());
        objOrdRel.setSeller_Organization_Code(oOrder.getSeller_Organization_Code());
        objOrdRel.setDocument_Type(oOrder.getDocument_Type());

        objOrdRel.setBill_To_Id(oOrder.getBill_To_Id());
    }

    private static void setShipAdviceNo(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Order_Header oOrder) {
        // By default the ShipAdviceNo is the order number and release number joined by '_', for
        // example order "100" with release 2 gives "100_2".
        String sShipAdviceNo = oOrderRelease.getSales_Order_No() + '_' + oOrderRelease.getRelease_No();
        // Check the system rule to decide whether a numeric ShipAdviceNo is used.
        String sUseNumericShipAdviceNo = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION",
                "USE_NUMERIC_SHIP_ADVICE_NO");
        if (YFCCommon.equals(sUseNumericShipAdviceNo, "Y")) { // Create a numeric ShipAdviceNo
            String sMaxShipAdviceLength = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION",
                    "MAX_SHIP_ADVICE_NO_SEQ_LENGTH");
            // Take the Ship Advice No from the database sequence.
            long lShipAdviceNo = oEnv.getNextDBSeqNo("SEQ_YFS_SHIP_ADVICE_NO", Integer.parseInt(sMaxShipAdviceLength));
            sShipAdviceNo = Long.toString(lShipAdviceNo);
        }
        oOrderRelease.setShip_Advice_No(sShipAdviceNo);
    }

    

    /**
     * This builds the assignment, consumes quantity from the choice, and settles the base drop
     * status. It may postpone the line, and every postponement pulls the header's next processing
     * time forward.
     */
    private static YFSSchStatusAssignment getStatusAssignment(YFSContext oEnv, YFSSchHeader schHeader,YFSSchGraphNode node, YFSPromiseSavedProdChoice choice, YFSPromiseSavedProdChoice supportChoice, YFS_Order_Release_Status oSts, double dAssignQty) {
        YFSSchStatusAssignment stsAssignment = new YFSSchStatusAssignment();
        stsAssignment.setPrimaryChoice(choice);
        stsAssignment.setSupporingChoice(supportChoice);
        stsAssignment.setAssignedQty(dAssignQty);
        stsAssignment.setOrderRelStatus(oSts);
        stsAssignment.setGraphNode(node);

        if (choice != null) {
        	stsAssignment.setItemId(choice.getItemID());
        	stsAssignment.setUom(choice.getUOM());
        	stsAssignment.setPc(choice.getProductClass());
            // A supporting choice is attached to the promise line it supports rather than to its
            // own line.
            if (YFCCommon.isVoid(choice.getSupportType())) {
                stsAssignment.setPromiseLine((YFSSchPromiseLine) choice.getPromiseLine());
            } else {
                stsAssignment.setPromiseLine((YFSSchPromiseLine) choice.getPromiseLine().getPromiseLineExtension().getSupportedLine());
            }

            // This consumes quantity from the choice and, when there is one, from its parent.
            // Calling this method twice for the same assignment counts the quantity twice.
            choice.incrementUsedQty(dAssignQty, supportChoice);
            if (choice.getParentChoice() != null) {
                // The parent choice is updated with the same quantity.
                choice.getParentChoice().incrementUsedQty(dAssignQty, null);
            }
        }

        String sBaseDropStatus = getBaseDropStatus(oEnv, schHeader,node, choice, supportChoice, oSts);

        // A drop to 1200 needs a later retry, so the next processing time is pulled forward.
        if (YFCCommon.equals(sBaseDropStatus, "1200")) {
            YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader,node);
            schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
        }
        // compareTo is a plain string comparison. With four-digit status codes, "3200" sorts after
        // "1500", while "1500.100" is kept out by the startsWith check.
        if (!schHeader.isRescheduling() && (!oSts.getStatus().startsWith("1500")) && (oSts.getStatus()
            .compareTo("1500") > 0)) {
            // Reservation-only nodes or choices postpone the release instead of releasing the
            // line.
            if (node.isOnlyReservationsAllowed() || (choice != null && choice.isReservationOnly())) {
                sBaseDropStatus = "POSTPONED_RELEASE";
                YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader,node);
                schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
            }
        }
        if (!oSts.getStatus().startsWith("1500")) {
        }

        // The schedule lead time applies only to product lines dropping to 1500 or 2140 with no
        // delivery service line, and only when the allocate date is not ignored.
        if ((YFCUtils.equals(sBaseDropStatus, "1500")
              || YFCUtils.equals(sBaseDropStatus, "2140"))
              && node.isProductLine()
              && !node.hasSrvcLineAssociatedForDelivery()
              && !schHeader.isIgnoreAllocateDate()) {
          YFS_Ship_Node shipNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, choice.getNodeKey());
          if ( shipNode.getMax_Days_To_Sch_Before() > 0 ) {
            // The offset is in seconds. For example, a ship start on day 10 with
            // Max_Days_To_Sch_Before of 3 gives a shift of 259200 s, so the schedule date is day
            // 7. If the database date is still before day 7, scheduling is postponed.
            YTimestamp scheduleDate = YTimestamp.newTimestamp(choice.getShipStartTS(), (int) (-1*shipNode.getMax_Days_To_Sch_Before() * 24 * 3600));
            if ( scheduleDate.after(oEnv.getDBDate()) ) {
              cat.debug("Skipping scheduling after finding the node due to node's schedule lead time");
        	  sBaseDropStatus = "POSTPONED_SCHEDULING";
        	  YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv,schHeader,node);
        	  node.addValidationFailures(YFSSchConsts.DATE_BEYOND_MAX_SCHEDULE);
          	  String sScheduleError = YFSScheduleUtil.getErrorWithHighestPriority(oEnv,node.getEliminationReasons());
        	  node.getOrderLine().setSched_Failure_Reason_Code(sScheduleError);
        	  // The next processing time is capped at the schedule date so the line is picked up
        	  // again as soon as it enters the node's scheduling window.
        	  if ( defaultNextTimestamp.after(scheduleDate) ) {
        		  defaultNextTimestamp = scheduleDate;
        	  }
        	  schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
            }
          }
        } else if (YFCUtils.equals(sBaseDropStatus, "3200")) {
          // An existing release is looked up and marked as modified.
          YFS_Order_Release oOrderRelease = findOrderRelease(oEnv, node, stsAssignment.getPromiseLine(),
                  choice.getShipStartTS(), choice.getDeliverStartTS(), choice.getNodeKey(), choice.getMergeNode());
          // A drop to 3200 reuses a matching existing release and flags it as modified.
          oOrderRelease.setAttribute("ModifiedRelease", "true");
          stsAssignment.setOrderRelease(oOrderRelease);
        }
        if ((oSts.getStatus().startsWith("2160")
               || oSts.getStatus().startsWith("2130")
               || oSts.getStatus().startsWith("2140"))
              && YFCUtils.equals(schHeader.getMode(), "Release")
              && (YFCUtils.equals(sBaseDropStatus, "1300")
               || YFCUtils.equals(sBaseDropStatus, "9000"))) {
            cat.debug("Not going to POSTPONED_RELEASE in case of PO/TO");
        }

        // A line still at 1200 is raised from 1140 to 1200. In Schedule mode, a drop to 1300 or
        // 9000 is postponed instead of backordered.
        if (oSts.getStatus().startsWith("1200")) {
          if (YFCCommon.equals(sBaseDropStatus, "1140")) {
            sBaseDropStatus = "1200";
          }
          if (YFCUtils.equals(schHeader.getMode(), "Schedule")
              && (YFCUtils.equals(sBaseDropStatus, "1300")
               || YFCUtils.equals(sBaseDropStatus, "9000"))) {
            sBaseDropStatus = "POSTPONED_SCHEDULING";
            YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv,schHeader,node);
            schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
          }
        } else if (YFCCommon.equals(sBaseDropStatus, "2130")
           || YFCCommon.equals(sBaseDropStatus, "2160")
           || YFCCommon.equals(sBaseDropStatus, "2030")
           || YFCCommon.equals(sBaseDropStatus, "2060")) {
          // These procurement statuses rely on supportChoice being set. A procure-from node that
          // requires transfer acceptance holds the line at 1140.
          YFS_Ship_Node oProcureFromNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, supportChoice.getNodeKey());
          if ("Y".equalsIgnoreCase(oProcureFromNode.getRequire_Transfer_Acceptance())) {
            sBaseDropStatus = "1140";
          }
        }
        // The status is stored only after every adjustment above, because isAlternateNodeNeeded
        // reads it from the assignment.
        stsAssignment.setBaseDropStatus(sBaseDropStatus);

        if (isAlternateNodeNeeded(oEnv, stsAssignment, schHeader)) {
          // Setting these flags asks for a later inventory search on the order and marks the line
          // as backordered.
          schHeader.getOrderHeader().setAttribute("FindInventoryCallNeeded", "Y");
          stsAssignment.getGraphNode().getOrderLine().setAttribute("HasBackorderedStatus", "Y");
        }

        return stsAssignment;
    }

    /**
     * This is true only when the order rule is "Y", the node is a product line, the drop status
     * starts with 1300, and the line's node is not firm. A failed rule lookup counts as "N".
     */
    private static boolean isAlternateNodeNeeded(YFSContext oEnv, YFSSchStatusAssignment stsAssignment,YFSSchHeader schHeader) {
        String sBackOrderToHighestPriorityNode = "";
        try {
            sBackOrderToHighestPriorityNode = schHeader.getOrderHeader().getOrderRule(oEnv,
                    "BACKORDER_LINE_TO_HIGHEST_PRIORITY_NODE");
        } catch (YFCException ex) {
            sBackOrderToHighestPriorityNode = "N";
        }
        if (!sBackOrderToHighestPriorityNode.equalsIgnoreCase("Y"))
            return false;
        else if (stsAssignment.getGraphNode().isProductLine()
                && stsAssignment.getBaseDropStatus().startsWith("1300")) {
            boolean bIsFirmNodeIssue = true;
            if (stsAssignment.getGraphNode().getOrderLine().isNodeFirm(oEnv))
                bIsFirmNodeIssue = false;
            return bIsFirmNodeIssue;
        } else {
            return false;
        }
    }
    
    /**
     * Returns the first assigned choice which still has unused quantity.
     * 
     * @param collectionvalChoices
     * @return
     */
    private static YFSPromiseSavedProdChoice getNextMainAssignment(Collection collectionvalChoices) {
	YFSPromiseSavedProdChoice savedChoice = null;
	if (collectionvalChoices != null) {
	    for (Iterator i = collectionvalChoices.iterator(); i.hasNext();) {
		savedChoice = (YFSPromiseSavedProdChoice) i.next();
		if (YFCUtils.isVoid(savedChoice.getAssignmentKey()) == false) {
		    if ((savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned()))
		    {
			break;
		    } else {
			// The variable is cleared so that a last element that does not qualify is never
			// returned.
			savedChoice = null;
		    }
		} else {
		    savedChoice = null;
		}
	    }
	}
	return savedChoice;
    }

	// Returns the first assigned work order, substitute or replenishment choice which still has unused quantity.
	private static YFSPromiseSavedProdChoice getSupportChoice(YFSPromiseSavedProdChoice choice) {
	    YFSPromiseSavedProdChoice savedChoice = null;
	
	    if (choice.getWorkOrderChoices() != null) {
	        for (Iterator i = choice.getWorkOrderChoices().iterator(); i.hasNext();) {
	            savedChoice = (YFSPromiseSavedProdChoice) i.next();
	            if (YFCUtils.isVoid(savedChoice.getAssignmentKey()) == false) {
	                if (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned()) {
	                    break;
	                } else {
	                    savedChoice = null;
	                }
	            } else {
	                savedChoice = null;
	            }
	        }
	    }
	    if (savedChoice == null && choice.getSubstituteChoices() != null) {
	        for (Iterator i = choice.getSubstituteChoices().iterator(); i.hasNext();) {
	            savedChoice = (YFSPromiseSavedProdChoice) i.next();
	            if (YFCUtils.isVoid(savedChoice.getAssignmentKey()) == false) {
	                if (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned()) {
	                    break;
	                } else {
	                    savedChoice = null;
	                }
	            } else {
	                savedChoice = null;
	            }
	        }
	    }
	    if (savedChoice == null && choice.getReplenChoices() != null) {
	        for (int i = 0; i < choice.getReplenChoices().size(); i++) {
	            savedChoice = (YFSPromiseSavedProdChoice) choice.getReplenChoices().get(i);
	            if (YFCUtils.isVoid(savedChoice.getAssignmentKey()) == false) {
	                if (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned()) {
	                    break;
	                } else {
	                    savedChoice = null;
	                }
	            } else {
	                savedChoice = null;
	            }
	        }
	    }
	    return savedChoice;
	}
   


}
