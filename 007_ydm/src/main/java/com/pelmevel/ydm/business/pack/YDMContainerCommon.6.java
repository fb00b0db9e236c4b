package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.ydm.business.YDMItemUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMContainerCommon {

  private static YFCLogCategory cat =
      YFCLogCategory.instance(YDMContainerCommon.class.getName());

  public void setDefaultsFromChildren(
      YFSContext oEnv,
      YFS_Shipment_Container oParentContainer,
      YFS_Shipment_Container oContainer) {
    // Only load containers are adjusted. The first child is read without a size check, so a load
    // container here must have at least one child.
    if (!oParentContainer.isLoadContainer()) return;
    YFS_Shipment_Container oFirstChildContainer =
        (YFS_Shipment_Container) (oParentContainer.getChildContainerList()).get(0);
    String sShipmentKey = oFirstChildContainer.getShipment_Key();
    Iterator oIter = (oParentContainer.getChildContainerList()).iterator();
    while (oIter.hasNext()) {
      YFS_Shipment_Container oChildContainer =
          (YFS_Shipment_Container) oIter.next();
      // Any child on a different shipment blanks the key, which ends the method below with the
      // parent left on its load.
      if (!YFCObject.equals
          (sShipmentKey, oChildContainer.getShipment_Key())) {
        sShipmentKey = "";
        break;
      }
    }
    if (YFCObject.isVoid(sShipmentKey)) return;
    if (YFCLogUtil.isVerboseEnabled())
      cat.verbose("Setting ShipmentKey " + sShipmentKey + " and resetting LoadKey "
          + "to ParentContainer " + oParentContainer.getContainer_Scm());
    // All children share one shipment, so the parent moves from the load group to that shipment
    // and its load key is cleared; each child is then regrouped under SHIPMENT to match.
    oParentContainer.setShipment_Key(sShipmentKey);
    oParentContainer.setShipment(getShipment(oEnv, sShipmentKey));
    oParentContainer.setContainer_Group("SHIPMENT");
    oParentContainer.setLoad_Key("");
    Iterator oIter1 =
        (oParentContainer.getChildContainerList()).iterator();
    while (oIter1.hasNext()) {
      YFS_Shipment_Container oChildContainer =
          (YFS_Shipment_Container) oIter1.next();
      if (YFCLogUtil.isDebugEnabled())
        cat.debug("Resetting ParentContainerType to SHIPMENT for Container"
            + oChildContainer.getContainer_Scm());
      oChildContainer.setParent_Container_Group("SHIPMENT");
    }
  }

  public double getContainerDetailWeight(YFSContext oEnv,
                                         YFS_Shipment_Container oContainer,
                                         YFS_Container_Details oContainerDetail,
                                         String sNode,
                                         YFCLocale oNodeLocale) {
    return getContainerDetailWeight(oEnv,oContainer,oContainerDetail,sNode,oNodeLocale,true);
  }

  /**
   * Computes the weight of a container detail in the node locale's weight UOM,
   * based on either the placed quantity or the total quantity.
   */
  private double getContainerDetailWeight(YFSContext oEnv,
                                         YFS_Shipment_Container oContainer,
                                         YFS_Container_Details oContainerDetail,
                                         String sNode,
                                         YFCLocale oNodeLocale,
                                         boolean bUsePackedQuantity) {
    YFS_Item oItem = YDMItemUtils.getItem(oEnv, oContainerDetail, oContainerDetail.getShipment());
    YFS_Shipment_Line shipLine = oContainerDetail.getShipmentLine();
    if(shipLine != null) {
      oItem = shipLine.getItemOverride(oContainerDetail.getShipment().getEnterprise_Code(), oItem);
    }
    // A new, unsaved item record is passed as null so the package breakup does not use it as an
    // override.
    YFS_Item oOverridenItem =
        oItem.isNewRecord() ? null : oItem ;
    Map oItemUomMap =
        YCMFactory.getInstance().getUomFactory().getPackageBreakUp
            (oEnv, oOverridenItem, oContainerDetail.getItem_Id(), oItem.getUom(),
                oContainerDetail.getProduct_Class(), oContainer.getEnterprise_Code(),
                sNode, 0.0, new ArrayList(), new ArrayList(), true);
    YFS_Item_UOM oTempItemUom = YFS_Item_UOM.newInstance(oEnv);
    oTempItemUom.setUom(oContainerDetail.getUom());
    oTempItemUom.setItem_Key(oItem.getItem_Key());
    List oItemUomList = new ArrayList(oItemUomMap.keySet());
    // The package breakup is searched for the detail's UOM on this item; when it is not found the
    // detail counts as weightless and 0 is returned.
    int iIndex = oItemUomList.indexOf(oTempItemUom);
    if (iIndex >= 0) {
      oTempItemUom = (YFS_Item_UOM) oItemUomList.get(iIndex);
      double dItemUnitWeightInNodeLocale = oTempItemUom.getWeight();
      if (!YFCObject.equals(oTempItemUom.getWeight_Uom(), oNodeLocale.getWeightUOM())) {
        dItemUnitWeightInNodeLocale =
            new YFCUOMUtils().convertUOM(oEnv, oTempItemUom.getWeight_Uom(),
                oNodeLocale.getWeightUOM(), oTempItemUom.getWeight(), "DEFAULT");
      }
      // With the packed flag set, the placed quantity is used, otherwise the full detail quantity.
      // For example a unit weight of 1.5 with 4 placed gives 6.0.
      double dQtyToCalc = bUsePackedQuantity?oContainerDetail.getQuantity_Placed():oContainerDetail.getQuantity();
      return dItemUnitWeightInNodeLocale * dQtyToCalc;
    }
    return 0;
  }

  private void setContainerNetWeight(YFSContext oEnv,
                                     YFS_Shipment_Container oContainer,
                                     String sNode,
                                     YFCLocale oNodeLocale,
                                     boolean bUsePackedQuantity) {
    double dTotWeight = 0.0;
    Iterator oIter = (oContainer.getContainerDetailList()).iterator();
    while (oIter.hasNext()) {
      YFS_Container_Details oContainerDetail =
          (YFS_Container_Details) oIter.next();
      dTotWeight = dTotWeight + getContainerDetailWeight(oEnv,oContainer,
          oContainerDetail, sNode, oNodeLocale, bUsePackedQuantity);
    }

    Iterator oIter1 =
        (oContainer.getChildContainerList()).iterator();
    while (oIter1.hasNext()) {
      YFS_Shipment_Container oChildContainer =
          (YFS_Shipment_Container) oIter1.next();
      // Child containers add their gross weight, so a child's gross weight must be computed before
      // its parent's.
      dTotWeight = dTotWeight + oChildContainer.getContainer_Gross_Weight();
    }

    oContainer.setContainer_Net_Weight(dTotWeight);
    oContainer.setContainer_Net_Weight_Uom(oNodeLocale.getWeightUOM());
  }

  public void setContainerGrossWeight(YFSContext oEnv,
      YFS_Shipment_Container oContainer,
      String sNode, YFCLocale oNodeLocale) {
    YFS_Item oCorrugationItem = oContainer.getCorrugation_Item();
    double dContainerWeight = 0.0;
    if (oCorrugationItem != null) {
      dContainerWeight = oCorrugationItem.getUnit_Weight();
      // A zero corrugation weight skips conversion; a weight whose UOM differs from the locale is
      // converted first.
      if (!YFCObject.equals(oCorrugationItem.getUnit_Weight_Uom(),
          oNodeLocale.getWeightUOM()) &&
          !YFCDoubleUtils.equals(oCorrugationItem.getUnit_Weight(), 0.0)) {
        dContainerWeight = new YFCUOMUtils().convertUOM(oEnv,
            oCorrugationItem.getUnit_Weight_Uom(), oNodeLocale.getWeightUOM(),
            oCorrugationItem.getUnit_Weight(), "DEFAULT");
      }
    }
    // The gross weight depends on the net weight set just before, so setContainerNetWeight must
    // run first.
    oContainer.setContainer_Gross_Weight(oContainer.getContainer_Net_Weight() + dContainerWeight);
    oContainer.setContainer_Gross_Weight_Uom(oNodeLocale.getWeightUOM());
  }


  public void computeWeights(YFSContext oEnv,
                             YFS_Shipment_Container oContainer,
                             String sNode) {
      computeWeights(oEnv,oContainer,sNode,true);
  }

    public void computeWeights(YFSContext oEnv,
                             YFS_Shipment_Container oContainer,
                             String sNode,boolean bUsePackedQuantity) {
        YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
        YFCLocale oNodeLocale = YFCLocale.getYFCLocale(oNode.getLocalecode());
        // Net weight must be set before gross weight, which reads it.
        setContainerNetWeight(oEnv, oContainer, sNode, oNodeLocale,bUsePackedQuantity);
        setContainerGrossWeight(oEnv, oContainer , sNode, oNodeLocale);
  }

  /**
   * The weights for all the containers are accumulated and set in
   * the shipment
   * */
  public void computeWeights(YFSContext oEnv, YFS_Shipment oShipment) {

    double dTotGrossWeight = 0.0;
    YFCUOMUtils oUomUtil = new YFCUOMUtils();
    String sGrossWeightUom = "";

    // Only a blank shipment UOM is defaulted, and only from the first container's gross weight
    // UOM; containers in other UOMs are converted to it below.
    if (YFCObject.isVoid(oShipment.getTotal_Weight_Uom())) {

      if (oShipment.getContainerList().size() > 0) {
        sGrossWeightUom =
            ((YFS_Shipment_Container)oShipment.getContainerList().get(0)).
            getContainer_Gross_Weight_Uom();
      }

      if (!YFCObject.isVoid(sGrossWeightUom)) {
        oShipment.setTotal_Weight_Uom(sGrossWeightUom);
      }
    }


    Iterator oIter = (oShipment.getContainerList()).iterator();
    while (oIter.hasNext()) {
      YFS_Shipment_Container oContainer =
          (YFS_Shipment_Container) oIter.next();
      // Children grouped under a SHIPMENT parent are skipped because the parent's gross weight
      // already includes them; counting both would double the total.
      if (!YFCObject.isVoid(oContainer.getParent_Container_Key()) &&
          YFCObject.equals(oContainer.getParent_Container_Group(),
                          "SHIPMENT")
          ) {
        continue; // The parent container weight includes sub-containers
      }
      // A zero actual weight means none was captured, so the computed gross weight is used
      // instead.
      if (YFCDoubleUtils.equals(oContainer.getActual_Weight(), 0.0)) {
        if(isUOMConversionRequired(oContainer.getContainer_Gross_Weight_Uom(),
                                 oShipment.getTotal_Weight_Uom()) ) {
            dTotGrossWeight += oUomUtil.convertUOM(oEnv,
                                                   oContainer.getContainer_Gross_Weight_Uom(),
                                                   oShipment.getTotal_Weight_Uom(),
                                                   oContainer.getContainer_Gross_Weight(),"DEFAULT");
        } else {
        dTotGrossWeight += oContainer.getContainer_Gross_Weight();
        }
      } else {
      //if actual weight uom is void then get the UOM from the ShipNode/locale.
        if(YFCObject.isVoid(oContainer.getActual_Weight_UOM())) {
        	String sFromUOM = getUOMFromNodeLocale(oEnv, oShipment);
            oContainer.setActual_Weight_UOM(sFromUOM);
        }
        if(isUOMConversionRequired(oContainer.getActual_Weight_UOM(),
                oShipment.getTotal_Weight_Uom())) {
          dTotGrossWeight += oUomUtil.convertUOM(oEnv,
                                                 oContainer.getActual_Weight_UOM(),
                                                 oShipment.getTotal_Weight_Uom(),
                                                 oContainer.getActual_Weight(),"DEFAULT");
        } else {
        	dTotGrossWeight += oContainer.getActual_Weight();
        }
      }

    }

    oShipment.setTotal_Weight(dTotGrossWeight);

    cat.debug("oShipment.getTotal_Weight_Uom: "+oShipment.getTotal_Weight_Uom());
    cat.debug("oShipment.getTotal_Weight: "+oShipment.getTotal_Weight());

  }

  private boolean isUOMConversionRequired(String sFromUOM, String sToUOM) {
    cat.debug("UOM conversion from : "+ sFromUOM + " To  " + sToUOM);
    // A blank UOM on either side means the value is added unconverted.
    if(YFCObject.isVoid(sFromUOM) || YFCObject.isVoid(sToUOM)) {
      cat.debug("Either FromUOM or ToUOM is void : returning false ...");
      return false;
    } else if (YFCObject.equals(sFromUOM,sToUOM)) {
      cat.debug("FromUOM and ToUOM are same : returning false...");
      return false;
    }
    return true;
  }
  private String getUOMFromNodeLocale(YFSContext oEnv, YFS_Shipment oShipment) {
	  // Only outbound shipments with a ship node and a resolvable locale take the node's weight
	  // UOM; everything else falls back to the shipment's total weight UOM, which may itself be
	  // blank.
	  if(oShipment.isOutbound()) {
		  YFS_Ship_Node oNode = oShipment.getShipNode();
		  if(oNode != null) {
			  YFCLocale oNodeLocale = YFCLocale.getYFCLocale(oNode.getLocalecode());
			  if(oNodeLocale != null) {
		          cat.debug("Returning UOM from node locale...");
				  return oNodeLocale.getWeightUOM();
			  }
		  }
	  }
	  // default it to the shipment's weight UOM
	  return oShipment.getTotal_Weight_Uom();
  }
    
  public double getWeightForContainer(YFSContext oEnv,
                                      YFS_Shipment_Container oContainer,
                                      String sNode,
                                      String sUnitWeightUom) {

      YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
      YFCLocale oNodeLocale = YFCLocale.getYFCLocale(oNode.getLocalecode());
      // Packed quantity is used only when the node's real time DCM integration flag is Y.
      boolean bUsePackedQty = YFCObject.equals(oNode.getDcm_Integration_Real_Time(), "Y");
      return getWeightForContainer(oEnv,oContainer,oNode,oNodeLocale,bUsePackedQty,sUnitWeightUom);
  }

  private double getWeightForContainer(YFSContext oEnv,
                                       YFS_Shipment_Container oContainer,
                                       YFS_Ship_Node oNode,
                                       YFCLocale oNodeLocale,
                                       boolean bUsePackedQty,
                                       String sUnitWeightUom) {
    // An actual weight wins over everything when it is positive and has a UOM; a zero or missing
    // UOM falls through to the gross weight, then to a sum built from the parts.
    if (!YFCObject.isVoid(oContainer.getActual_Weight_UOM()) && (oContainer.getActual_Weight() > 0.0) ) {
        return  convertToTargetUOM(oEnv,   sUnitWeightUom,
                                           oContainer.getActual_Weight_UOM(),
                                           oContainer.getActual_Weight());
    }
    if (!YFCObject.isVoid(oContainer.getContainer_Gross_Weight_Uom()) && (oContainer.getContainer_Gross_Weight() > 0.0) ) {
        return  convertToTargetUOM(oEnv,   sUnitWeightUom,
                                          oContainer.getContainer_Gross_Weight_Uom(),
                                          oContainer.getContainer_Gross_Weight());
    }
    double dWeight = 0.0;

    YFS_Item oCorrugationItem = oContainer.getCorrugation_Item();
    if (!YFCObject.isVoid(oCorrugationItem) && !YFCObject.isVoid(oCorrugationItem.getUnit_Weight_Uom()) &&
        !YFCDoubleUtils.equals(oCorrugationItem.getUnit_Weight(), 0.0)) {
        // The corrugation weight is converted into the node locale UOM, not into sUnitWeightUom,
        // unlike the other terms added to dWeight.
        dWeight += new YFCUOMUtils().convertUOM(oEnv,
                       oCorrugationItem.getUnit_Weight_Uom(),
                       oNodeLocale.getWeightUOM(),
                       oCorrugationItem.getUnit_Weight(),
                       "DEFAULT");
    }
    
    // A positive net weight already covers the contents, so children and details are only walked
    // when it is missing or zero, which keeps them from being counted twice.
    if (!YFCObject.isVoid(oContainer.getContainer_Net_Weight_Uom()) && (oContainer.getContainer_Net_Weight() > 0.0) ) {
        dWeight +=  convertToTargetUOM(oEnv,   sUnitWeightUom,
                               oContainer.getContainer_Net_Weight_Uom(),
                               oContainer.getContainer_Net_Weight());
    } else {
      List oChildContainers = oContainer.getChildContainerList();
      for (int i = 0; i < oChildContainers.size(); i++) {
        YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container) oChildContainers.get(i);
        dWeight += getWeightForContainer(oEnv, oChildContainer, oNode, oNodeLocale,bUsePackedQty,sUnitWeightUom);
      }

      if(oContainer.isShipmentContainer()) {
        List oContainerDtlList = oContainer.getContainerDetailList();
        YFS_Shipment oShipment = oContainer.getShipment();
        for (int j = 0; j < oContainerDtlList.size(); j++) {
          YFS_Container_Details oContainerDtl = (YFS_Container_Details)oContainerDtlList.get(j);
          // Each detail is pointed at the container's shipment before its weight is read, since
          // the detail weight looks up the item through that shipment.
          oContainerDtl.setShipment(oShipment);
          // Details with no positive quantity add nothing and are not looked up.
          if(oContainerDtl.getQuantity() > 0.0)
            dWeight += getContainerDetailWeight(oEnv, oContainer, oContainerDtl,
                                           oNode.getShipnode_Key(), oNodeLocale, bUsePackedQty);
        }
      }
    }
    return dWeight;
  }

 public double getVolumeForContainer(YFSContext oEnv,
                                      YFS_Shipment_Container oContainer,
                                      String sUnitVolumeUom) {
    if (!YFCObject.isVoid(oContainer.getContainer_Length_Uom()) &&
        !YFCObject.isVoid(oContainer.getContainer_Height_Uom()) &&
        !YFCObject.isVoid(oContainer.getContainer_Width_Uom()) &&
         (oContainer.getContainer_Length() *
          oContainer.getContainer_Width() *
          oContainer.getContainer_Height()) > 0.0) {

        // Width and height are first converted into the length UOM so the product is a cube of one
        // unit; the length itself is used as is. For example 2 by 3 by 4 in the same unit gives
        // 24, which is then tagged with the volume UOM derived from the length UOM.
        double dVolume = oContainer.getContainer_Length() *
                         convertToTargetUOM(oEnv, oContainer.getContainer_Length_Uom(),
                                            oContainer.getContainer_Width_Uom(), oContainer.getContainer_Width()) *
                         convertToTargetUOM(oEnv, oContainer.getContainer_Length_Uom(),
                                            oContainer.getContainer_Height_Uom(), oContainer.getContainer_Height());

        return convertToTargetUOM(oEnv, sUnitVolumeUom,
                                  getVolumeUOM(oEnv,
                                               oContainer.getContainer_Length_Uom()),
                                  dVolume);
    }

    double dVolume = 0.0;
    List oChildContainers = oContainer.getChildContainerList();
    for (int i = 0; i < oChildContainers.size(); i++) {
      YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container) oChildContainers.get(i);
      dVolume += getVolumeForContainer(oEnv, oChildContainer, sUnitVolumeUom);
    }
    if(oContainer.isShipmentContainer()) {
      List oContainerDtlList = oContainer.getContainerDetailList();
      YFS_Shipment oShipment = oContainer.getShipment();
      for (int j = 0; j < oContainerDtlList.size(); j++) {
          YFS_Container_Details oContainerDtl = (YFS_Container_Details)oContainerDtlList.get(j);
          oContainerDtl.setShipment(oShipment);
          if(oContainerDtl.getQuantity() > 0.0)
            dVolume += getVolumeForContainerDtl(oEnv, oShipment, oContainerDtl, sUnitVolumeUom);
      }
    }
    return dVolume;
  }

  private double getVolumeForContainerDtl(YFSContext oCtx,
                                         YFS_Shipment oShipment,
                                         YFS_Container_Details oContainerDtl,
                                         String sUnitVolumeUom) {
      double dVolume = 0.0;
      YFS_Shipment_Line oShipmentLine = null;
      // Details with no shipment line key, or whose line or item cannot be found, count as zero
      // volume.
      if(!YFCObject.isVoid(oContainerDtl.getShipment_Line_Key())) {
          oShipmentLine = oShipment.getShipmentLine(oContainerDtl.getShipment_Line_Key());
      }
      if(!YFCObject.isVoid(oShipmentLine)) {
          YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx,
                          oShipment.getEnterprise_Code(), oShipmentLine.getItem_Id(),
                          oShipmentLine.getProduct_Class(), oShipmentLine.getUom());
          if(oItem != null) {
              dVolume = oContainerDtl.getQuantity() * oItem.getUnit_Volume();
              dVolume = convertToTargetUOM(oCtx, sUnitVolumeUom,
                          oItem.getUnit_Volume_Uom(), dVolume);
          }
      }
      return dVolume;
  }

  public void recomputeShipmentVolume(YFSContext oEnv,
                                      YFS_Shipment oShipment) {
    //current total volume is set to zero, because it is dependent on the
    //active containers. Whenever the container details are changed, the volume
    //needs to be recomputed.
    double dTotalVolume = 0.0;
    String sUnitVolumeUom = oShipment.getShipNodeItemVolumeUom(oEnv);
    Iterator oIter = (oShipment.getContainerList()).iterator();
    while (oIter.hasNext()) {
      YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter.next();
      if (!YFCObject.isVoid(oContainer.getParent_Container_Key()) &&
          YFCObject.equals(oContainer.getParent_Container_Group(),
                           "SHIPMENT")
          ) {
        continue; // The parent container volume includes sub-containers
      }
      dTotalVolume += getVolumeForContainer(oEnv, oContainer, sUnitVolumeUom);
    }

    //Compute the volume of un-containerized lines.
    Iterator oIter1 = (oShipment.getShipmentLineList()).iterator();
    while (oIter1.hasNext()) {
        YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter1.next();
        // Parent lines are skipped, and only the quantity not yet placed in containers is added,
        // so line volume is not counted twice with container volume.
        if(oShipmentLine.isParentLine()) continue;
        double dUncontainerizedQty = oShipmentLine.getShipmentLineActualQuantity() -
                                    oShipmentLine.getContainerizedQty();
        if( YFCDoubleUtils.greaterThan(dUncontainerizedQty,0.0)) {
            double dVolume = 0.0;
            YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
                                oShipment.getEnterprise_Code(), oShipmentLine.getItem_Id(),
                                oShipmentLine.getProduct_Class(), oShipmentLine.getUom());
            if(oItem != null) {
                dVolume = dUncontainerizedQty * oItem.getUnit_Volume();
                dTotalVolume += convertToTargetUOM(oEnv, sUnitVolumeUom,
                            oItem.getUnit_Volume_Uom(), dVolume);
            }
        }
    }
    // A zero total leaves the shipment's existing volume and UOM unchanged rather than clearing
    // them.
    if(dTotalVolume > 0.0) {
      oShipment.setTotal_Volume(dTotalVolume);
      oShipment.setTotal_Volume_Uom(sUnitVolumeUom);
    }
  }


  public void setDefaultsForContainerDetails(YFSContext oEnv,
                                             YFS_Container_Details oContainerDetail,
                                             YFS_Shipment_Line oShipmentLine) {
      oContainerDetail.setShipment_Key(oShipmentLine.getShipment_Key());
      oContainerDetail.setOrder_Header_Key(oShipmentLine.getOrder_Header_Key());
      oContainerDetail.setOrder_Line_Key(oShipmentLine.getOrder_Line_Key());
      oContainerDetail.setOrder_Release_Key(oShipmentLine.getOrder_Release_Key());
  }
}
