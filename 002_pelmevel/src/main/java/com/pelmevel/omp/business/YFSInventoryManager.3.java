package com.pelmevel.omp.business;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVNodeCapacityAdjustmentStruct;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.YFSInventoryManagerInterface;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Map;

/**
 * Implements the constants interfaces so their literals can be used unqualified. The manager
 * implements YFSInventoryManagerInterface.
 */
public class YFSInventoryManager implements YFSInventoryManagerInterface, YFSConsts, YFSAPILiterals, YFSErrors,
    YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, INVRuleDefn {
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSInventoryManager.class);

  public enum UpdateInventoryMode {
    NO_INVENTORY,
    ONLY_INVENTORY,
    BOTH
  }

  // Applies seller-side demand changes for an order line: removes the demand of the from status
  // and adds the demand of the to status, covering procurement nodes, capacity and kit lines.
  private static void updateDemandForSeller(
      YFSContext oEnv,
      YFS_INVENTORY_MAIN_STRUCT oFromInv,
      YFSInventoryStatusStruct oInventoryStatus,
      Map mapItemPublishData,
      YFCElement eTemplate, UpdateInventoryMode invMode) {

    cat.beginTimer("updateDemandForSeller");

    YFSInventoryUpdate oInvUpd =
      INVFactory.getInstance().getInventoryUpdate(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code());

    // The demand type comes from the from status. An empty type means that status holds no seller
    // demand, so the whole removal block is skipped and only the to side runs.
    String sDemandType = getSellerDemandType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
        oInventoryStatus.sFromOrderStatus, oInventoryStatus.oOrderLine.getFob(),
        oInventoryStatus.sFromChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
        oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));

    if (!YFCUtils.isVoid(sDemandType))
    {

      // A from schedule replaces any tag on oFromInv with one built from the schedule. The same
      // tag then flows into the published demand and the demand adjustment below.
      if (oInventoryStatus.getFromSchedule() != null) {
        oFromInv.oTag =
          createInvTagFromSchedule(oEnv, oInventoryStatus.getFromSchedule(), oInventoryStatus.oOrderLine
              .getItemDetails(false), oInventoryStatus.getTagCriteria());
        String sTagNo = oInventoryStatus.getFromSchedule().tagNumber;
        oFromInv.oTag.setTag_Number(sTagNo);
        oFromInv.sTagNumber = sTagNo;
      }
      if (cat.isDebugEnabled()) {
        cat.debug("From Demand Type Found :%s", sDemandType);
      }

      // This is evaluated before any demand change, against the from status and from procurement
      // node, because oFromInv's ship node is overwritten later in the procurement branch.
      boolean bProcurementUpdateNeeded =
        isProcurementInventoryUpdateNeeded(oEnv, oInventoryStatus.sFromOrderStatus,
            oInventoryStatus.sFromProcureFromNode);
      String isIBAReservation = oInventoryStatus.getOrderLineIBAReservationUpdate();
      if (cat.isDebugEnabled()) {
        cat.debug("Reservation created by IBA? - " + isIBAReservation);
      }
      boolean bReservationCheckNeeded = reservationCheckNeeded(oInventoryStatus);

      // Lines with kit code LK or BUNDLE skip the whole node, procurement and capacity path below.
      // adjustKitDemand receives a negative quantity to remove demand, and true here versus false
      // on the to side.
      if (YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "LK") || YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "BUNDLE")) {
        adjustKitDemand(oEnv, oInventoryStatus.getKitLines(), oFromInv, sDemandType, -1.0 * oInventoryStatus.dQty,
            oInventoryStatus, mapItemPublishData, eTemplate, true);
      } else {
        if (cat.isDebugEnabled()) {
          cat.debug("Value Of FromShipNode: " +
              oInventoryStatus.sFromShipNode +
              ", isAvailabilityExternal: " +
              oFromInv.bExternalAvailability);
          cat.debug("value of mapItemPublishData  " + mapItemPublishData);
        }

        // On the from side, publish data is built when inventory or availability is external at
        // the node, on the struct, or at the enterprise. Nothing is published when
        // mapItemPublishData is null.
        if ((isInventoryExternallyMaintained(oEnv, oInventoryStatus.sFromShipNode) || oFromInv.bExternalAvailability ||
          isAvailabilityExternallyMaintained(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code())) && mapItemPublishData != null) {
          if (cat.isDebugEnabled()) {
            cat.debug("Inside Publish data For " + sDemandType);
          }
          YFS_Inventory_Demand oNewDemand =
            INVFactory.getInstance().getAvailabilityManager(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code())
                .constructDemandFromInput(oEnv, oFromInv, sDemandType);
          if (oFromInv.oTag != null && !oFromInv.oTag.areAllAttributesEmpty()) {
            oNewDemand.setTag(oFromInv.oTag);
          }
          if (!YFCCommon.isVoid(oInventoryStatus.sFromProcureFromNode)) {
            //Demand has been updated from proc. node. Set AgainstProcurement flag on demand so that we can
            //avoid double publishing this demand from source node.
            oNewDemand.setAttribute("AgainstProcurement", "Y");
          } else {
            oNewDemand.setAttribute("AgainstProcurement", "N");
          }
          String sSupplyType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
              oInventoryStatus.sFromOrderStatus, oInventoryStatus.oOrderLine.getFob(),
              oInventoryStatus.sFromChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
              oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
          setAdjustmentTypeOnInventoryStruct(oFromInv, oInventoryStatus);
          // Publish data uses the full line quantity, negated. The reservation deduction computed
          // below does not apply here.
          getAndPutDemandPublishDataToMap(oEnv, oFromInv, oNewDemand, -1.0 * oInventoryStatus.dQty,
              sSupplyType, mapItemPublishData, eTemplate);
        }

        // The from demand removed is the line quantity less the part held by reservations. For
        // example, dQty 10 with a reservation adjustment of 4 removes 6.
        double dQtyAdjustment = oInventoryStatus.dQty;
        if (bReservationCheckNeeded) {
          dQtyAdjustment -= oInventoryStatus
              .getOrderLineQuantityAdjustmentDueToReservations();
        }
        oInvUpd.adjustDemand(oEnv, oFromInv, sDemandType, -1.0 * dQtyAdjustment);

        // Capacity is released only when the from node is flagged for a capacity update and the
        // status pair calls for reservation pool consumption. The same adjusted quantity is used,
        // negated.
        if( oInventoryStatus.isCapacityUpdateRequiredForFromShipNode() &&
            isInvResPoolConsumptnNeeded(oEnv, oInventoryStatus.sFromOrderStatus,
                oInventoryStatus.sToOrderStatus) ) {
          // With no from schedule, the consumption date passed to capacity is null.
          YTimestamp consumptionDate = oInventoryStatus.getFromSchedule() == null ? null : oInventoryStatus.getFromSchedule().expectedShipmentDate;
          INVNodeCapacityAdjustmentStruct struct =
            INVFactory.getInstance().getCapacityManager().getNodeCapacityAdjustmentStruct(oFromInv, oFromInv.oNewDemand, -1.0 * dQtyAdjustment, oInventoryStatus,
                oInventoryStatus.isPromisingCalled(), consumptionDate);
          INVFactory.getInstance().getCapacityManager().handleCapacityAllocation(oEnv, struct);
        }
        triggerIBARunRequiredIfNeeded(oEnv, oInventoryStatus, oFromInv);
        if (bProcurementUpdateNeeded) {
          // This is the same object as oFromInv, not a copy. Setting the ship node here also
          // changes oFromInv, so the procurement publish below, built from oFromInv, carries the
          // procurement node. oFromInv reaches getSellerToInvStruct still modified.
          YFS_INVENTORY_MAIN_STRUCT oFromProcureStruct = oFromInv;
          oFromProcureStruct.sShipNode = oInventoryStatus.sFromProcureFromNode;

          //To Check if the Proc Date is PAD or not
          if (!YFCCommon.isVoid(oInventoryStatus.tFromProdAvailDate) &&
              isValidStatusToUsePAD(oInventoryStatus.sFromOrderStatus, oFromProcureStruct.sShipNode)) {
            // The defaults matter when the from ship node is empty. The organization code stays
            // empty and the address data stays null, so the check below falls back to the product
            // availability date.
            String sOrganizationCode = "";
            boolean endOfShift = false;
            YCPAddressData oAddressData = null;
            if (!YFCCommon.isVoid(oInventoryStatus.sFromShipNode)) {
              YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oInventoryStatus.sFromShipNode);
              String endOfShiftStr = oShipNode.getUse_End_Of_Shift_Time();
              endOfShift = YFCCommon.equals("Y", endOfShiftStr);
              sOrganizationCode = oShipNode.getOrganization().getParent_Organization_Code();
              YFS_Node_Transfer_Schedule oTransferSchedule =
                YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, oInventoryStatus.sFromProcureFromNode, oInventoryStatus.sFromShipNode);
              String sCarrierService = "";
              // The rule lookup for a default carrier service runs only when no transfer schedule
              // links the two nodes. A YFCException from the lookup leaves the carrier service
              // empty instead of failing the update.
              if (oTransferSchedule == null) {
                YFCDataBuf oDataBuf = new YFCDataBuf();
                oDataBuf.append("EnterpriseCode", sOrganizationCode);
                try {
                  sCarrierService = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
                } catch (YFCException ex) {
                  sCarrierService = "";
                }
              }
              oAddressData =
                YSCFactory.getCache(oEnv).getAddressData(oEnv, sOrganizationCode, oInventoryStatus.sFromProcureFromNode, oInventoryStatus.sFromShipNode, "", sCarrierService, (oTransferSchedule != null), "");
            }
            // The ship date is derived only with an organization, a from ship date and address
            // data. It is the latest procurement ship date that still meets the final node's ship
            // date, with end-of-shift timing when the node uses it.
            if (!YFCObject.isVoid(sOrganizationCode) &&
                !YFCObject.isVoid(oInventoryStatus.tFromShipDate) && oAddressData != null) {
              YTimestamp sDemandShipDate = YFSTransitTimeAndDateCalculator
                  .getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,
                      oAddressData,
                      oInventoryStatus.tFromShipDate.getYTimestamp(), endOfShift);
              // If no date can be derived, tRequiredShipDate keeps its prior value. The product
              // availability date is not used as a fallback here.
              if (!YFCObject.isVoid(sDemandShipDate)) {
                oFromProcureStruct.tRequiredShipDate = sDemandShipDate;
              }
            } else {
              // Without the data needed to derive a date, the product availability date becomes
              // the procurement node's required ship date.
              oFromProcureStruct.tRequiredShipDate = oInventoryStatus.tFromProdAvailDate.getYTimestamp();
            }
          }
          if ((isInventoryExternallyMaintained(oEnv, oFromProcureStruct.sShipNode) ||
            oFromProcureStruct.bExternalAvailability) && mapItemPublishData != null) {
            YFS_Inventory_Demand oNewProcureDemand =
              INVFactory.getInstance().getAvailabilityManager(oEnv, oFromInv.sOrganizationCode)
                  .constructDemandFromInput(oEnv, oFromInv, sDemandType);
            if (oFromInv.oTag != null && !oFromInv.oTag.areAllAttributesEmpty()) {
              oNewProcureDemand.setTag(oFromInv.oTag);
            }
            String sSupplyType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
                oInventoryStatus.sFromOrderStatus, oInventoryStatus.oOrderLine.getFob(),
                oInventoryStatus.sFromChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
            setAdjustmentTypeOnInventoryStruct(oFromInv, oInventoryStatus);
            getAndPutDemandPublishDataToMap(oEnv, oFromInv, oNewProcureDemand, -1.0 * oInventoryStatus.dQty,
                sSupplyType, mapItemPublishData, eTemplate);
          }

          // This is recomputed from the full quantity, because the procurement node has its own
          // reservation deduction, separate from the ship node's.
          dQtyAdjustment = oInventoryStatus.dQty;
          if (bReservationCheckNeeded) {
            dQtyAdjustment -= oInventoryStatus
                .getOrderLineProcurementQuantityAdjustmentDueToReservations();
          }
          oInvUpd.adjustDemand(oEnv, oFromProcureStruct, sDemandType,
              (double) -1 * dQtyAdjustment);
          if( oInventoryStatus.isCapacityUpdateRequiredForFromProcureFromNode() &&
              isInvResPoolConsumptnNeeded(oEnv, oInventoryStatus.sFromOrderStatus,
                  oInventoryStatus.sToOrderStatus) ) {
            INVNodeCapacityAdjustmentStruct struct =
              INVFactory.getInstance().getCapacityManager().getNodeCapacityAdjustmentStruct(oFromProcureStruct, oFromProcureStruct.oNewDemand, -1.0 * dQtyAdjustment,
                  oInventoryStatus, oInventoryStatus.isPromisingCalled(),
                  oFromProcureStruct.tRequiredShipDate);
            INVFactory.getInstance().getCapacityManager().handleCapacityAllocation(oEnv, struct);
          }
        }
      }
    }

    // The to struct is derived from oFromInv after the from block has run. That block may have
    // changed oFromInv's tag, ship node and required ship date.
    YFS_INVENTORY_MAIN_STRUCT oToInv = getSellerToInvStruct(oEnv, oInventoryStatus, oFromInv);
    // Like the from side, an empty to demand type means nothing is added.
    sDemandType = getSellerDemandType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
        oInventoryStatus.sToOrderStatus, oInventoryStatus.oOrderLine.getFob(),
        oInventoryStatus.sToChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
        oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
    cat.debug("To DemandType Found :%s", sDemandType);
    if (!YFCUtils.isVoid(sDemandType)) {
      if (oInventoryStatus.getToSchedule() != null) {
        oToInv.oTag =
          createInvTagFromSchedule(oEnv, oInventoryStatus.getToSchedule(), oInventoryStatus.oOrderLine.getItemDetails(
              false), oInventoryStatus.getTagCriteria());
        String sTagNo = oInventoryStatus.getToSchedule().tagNumber;
        oToInv.oTag.setTag_Number(sTagNo);
        oToInv.sTagNumber = sTagNo;
        // When a to schedule supplies a tag, the inventory tag key is reset to empty. Only the new
        // tag number is then carried.
        oToInv.sInventoryTagKey = "";
      }
      // This is evaluated before oToInv's ship node is overwritten in the procurement branch
      // below.
      boolean bToProcurementUpdateNeeded =
        isProcurementInventoryUpdateNeeded(oEnv, oInventoryStatus.sToOrderStatus, oInventoryStatus.sToProcureFromNode);
      if (YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "LK") || YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "BUNDLE")) {
        adjustKitDemand(oEnv, oInventoryStatus.getKitLines(), oToInv, sDemandType, oInventoryStatus.dQty,
            oInventoryStatus, mapItemPublishData, eTemplate, false);
      } else {

        if (cat.isDebugEnabled()) {
          cat.debug("Value Of ToShipNode: " +
              oInventoryStatus.sToShipNode +
              "isAvailabilityExternal  " +
              oToInv.bExternalAvailability);
          cat.debug("value of mapItemPublishData  " + mapItemPublishData);
        }
        // Unlike the from side, this check does not consult enterprise-level external
        // availability.
        if ((isInventoryExternallyMaintained(oEnv, oInventoryStatus.sToShipNode) ||
          oToInv.bExternalAvailability) && mapItemPublishData != null) {
          YFS_Inventory_Demand oNewDemand =
            INVFactory.getInstance().getAvailabilityManager(oEnv, oToInv.sOrganizationCode)
                .constructDemandFromInput(oEnv, oToInv, sDemandType);
          if (oToInv.oTag != null && !oToInv.oTag.areAllAttributesEmpty()) {
            oNewDemand.setTag(oToInv.oTag);
          }
          if (!YFCCommon.isVoid(oInventoryStatus.sToProcureFromNode)) {
            //Demand has been updated from proc. node. Set AgainstProcurement flag on demand so that we can
            //avoid double publishing this demand from source node.
            oNewDemand.setAttribute("AgainstProcurement", "Y");
          } else {
            oNewDemand.setAttribute("AgainstProcurement", "N");
          }
          cat.debug("Inside Publish data For %s", sDemandType);
          String sSupplyType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
              oInventoryStatus.sToOrderStatus, oInventoryStatus.oOrderLine.getFob(),
              oInventoryStatus.sToChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
              oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
          setAdjustmentTypeOnInventoryStruct(oToInv, oInventoryStatus);
          getAndPutDemandPublishDataToMap(oEnv, oToInv, oNewDemand,
              oInventoryStatus.dQty, sSupplyType,
              mapItemPublishData, eTemplate);
        }

        // The full line quantity is added as to demand, with no reservation deduction.
        oInvUpd.adjustDemand(oEnv, oToInv, sDemandType, oInventoryStatus.dQty);
        // The status pair passed here is the to status twice, so only the to status decides pool
        // consumption.
        if( oInventoryStatus.isCapacityUpdateRequiredForToShipNode() &&
            isInvResPoolConsumptnNeeded(oEnv, oInventoryStatus.sToOrderStatus,
                oInventoryStatus.sToOrderStatus) ) {
          YTimestamp consumptionDate = oInventoryStatus.getToSchedule() == null ? null : oInventoryStatus.getToSchedule().expectedShipmentDate;
          INVNodeCapacityAdjustmentStruct struct =
            INVFactory.getInstance().getCapacityManager().getNodeCapacityAdjustmentStruct(oToInv, oToInv.oNewDemand, oInventoryStatus.dQty,
                oInventoryStatus, oInventoryStatus.isPromisingCalled(),
                consumptionDate);
          INVFactory.getInstance().getCapacityManager().handleCapacityAllocation(oEnv, struct);
        }
        triggerIBARunRequiredIfNeeded(oEnv, oInventoryStatus, oToInv);

        if (bToProcurementUpdateNeeded) {
          // This is the same object as oToInv, so oToInv's ship node becomes the procurement node
          // from here on.
          YFS_INVENTORY_MAIN_STRUCT oToProcureStruct = oToInv;
          oToProcureStruct.sShipNode = oInventoryStatus.sToProcureFromNode;

          //To Check if the Proc Date is PAD or not
          if (!YFCCommon.isVoid(oInventoryStatus.tToProdAvailDate) &&
              isValidStatusToUsePAD(oInventoryStatus.sToOrderStatus, oToProcureStruct.sShipNode)) {
            // The ship node is looked up directly from sToShipNode, with no empty check like the
            // one on the from side.
            YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oInventoryStatus.sToShipNode);
            String endOfShiftStr = oShipNode.getUse_End_Of_Shift_Time();
            boolean endOfShift = YFCCommon.equals("Y", endOfShiftStr);
            String sOrganizationCode =
              oShipNode.getOrganization().getParent_Organization_Code();
            YFS_Node_Transfer_Schedule oTransferSchedule =
              YSCFactory.getCache(oEnv).getTransferSchedule(oEnv,oInventoryStatus.sToProcureFromNode, oInventoryStatus.sToShipNode);
            String sCarrierService="";
            if(oTransferSchedule==null)
            {
              YFCDataBuf oDataBuf = new YFCDataBuf();
              oDataBuf.append("EnterpriseCode", sOrganizationCode);
              try {
                sCarrierService = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER","DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
              }
              catch(YFCException ex)
              {
                sCarrierService="";
              }
            }
            YCPAddressData oAddressData =
              YSCFactory.getCache(oEnv).getAddressData(oEnv, sOrganizationCode, oInventoryStatus.sToProcureFromNode, oInventoryStatus.sToShipNode, "", sCarrierService, (oTransferSchedule!=null) , "");
            // There is no null check on the address data here, unlike the from side.
            if (!YFCObject.isVoid(sOrganizationCode) &&
                !YFCObject.isVoid(oInventoryStatus.tToShipDate)) {
              YTimestamp sDemandShipDate = YFSTransitTimeAndDateCalculator
                  .getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,
                      oAddressData,
                      oInventoryStatus.tToShipDate.getYTimestamp(), endOfShift);
              if (!YFCObject.isVoid(sDemandShipDate)) {
                oToProcureStruct.tRequiredShipDate = sDemandShipDate;
              }
            } else {
              // Without an organization code or to ship date, the product availability date is
              // used as the required ship date.
              oToProcureStruct.tRequiredShipDate = oInventoryStatus.tToProdAvailDate.getYTimestamp();
            }
          }
          if ((isInventoryExternallyMaintained(oEnv, oToProcureStruct.sShipNode) ||
            oToInv.bExternalAvailability) && mapItemPublishData != null) {
            YFS_Inventory_Demand oNewProcureDemand =
              INVFactory.getInstance().getAvailabilityManager(oEnv, oToInv.sOrganizationCode)
                  .constructDemandFromInput(oEnv, oToInv, sDemandType);
            if (oToInv.oTag != null && !oToInv.oTag.areAllAttributesEmpty()) {
              oNewProcureDemand.setTag(oToInv.oTag);
            }
            String sSupplyType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
                oInventoryStatus.sToOrderStatus, oInventoryStatus.oOrderLine.getFob(),
                oInventoryStatus.sToChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
            getAndPutDemandPublishDataToMap(oEnv, oToInv, oNewProcureDemand,
                oInventoryStatus.dQty, sSupplyType,
                mapItemPublishData, eTemplate);
          }

          // This adds the same full quantity at the procurement node that was added at the ship
          // node.
          oInvUpd.adjustDemand(oEnv, oToProcureStruct, sDemandType, oInventoryStatus.dQty);
          if( oInventoryStatus.isCapacityUpdateRequiredForToProcureFromNode() &&
              isInvResPoolConsumptnNeeded(oEnv, oInventoryStatus.sToOrderStatus,
                  oInventoryStatus.sToOrderStatus) ) {
            INVNodeCapacityAdjustmentStruct struct =
              INVFactory.getInstance().getCapacityManager().getNodeCapacityAdjustmentStruct(oToProcureStruct, oToProcureStruct.oNewDemand, oInventoryStatus.dQty,
                  oInventoryStatus, oInventoryStatus.isPromisingCalled(),
                  oToProcureStruct.tRequiredShipDate);
            INVFactory.getInstance().getCapacityManager().handleCapacityAllocation(oEnv, struct);
          }
          triggerIBARunRequiredIfNeeded(oEnv, oInventoryStatus, oToProcureStruct);
        }
      }
    }

    cat.endTimer("updateDemandForSeller");
  }
}
