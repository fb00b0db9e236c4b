package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_StopDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class YDMManageLoad
{
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMManageLoad.class.getName());

    // Names of the carrier attributes changed on the load, to be copied to its shipments.
    private List<String> listChangedCarrierAttrs = new ArrayList<>();
    
    private boolean hasCarrierAttibutesChanged()
    {
      // True only when the list is non-null and holds at least one name.
      return(! (YFCObject.isVoid(listChangedCarrierAttrs) || listChangedCarrierAttrs.size() <= 0));
    }

    private void updateShipmentAttributes(YFSContext oEnv, YFS_Load_Shipment oLoadShipment,
            YFS_Shipment oShipment, boolean bIsPickupStop, boolean bAddShipment)
    {
        if (cat.isDebugEnabled())
        {
            cat.debug("listChangedCarrierAttrs size :" + listChangedCarrierAttrs.size());
            for (int i = 0; i < listChangedCarrierAttrs.size(); i++)
            {
                cat.debug("listChangedCarrierAttrs :" + listChangedCarrierAttrs.get(i));
            }
        }

        // first determine the stop of the load shipment

        YFS_Load_Stop oLoadStop = getStopForLoadShipment(oEnv, oLoadShipment, bIsPickupStop);

        // Only update the shipment when its receiving node or ship-to address is the stop.
        // bAddShipment copies all carrier attributes, not only the changed ones.

        if (!YFCObject.isVoid(oShipment.getReceiving_Node()) && (YFCObject.equals(oShipment.getReceiving_Node(), oLoadStop
                .getStop_Node()))
                || !YFCObject.isVoid(oShipment.getTo_Address_Key())
                && (YFCObject.equals(oShipment.getTo_Address_Key(), oLoadStop
                        .getStop_Address_Key())))
        {
            if (cat.isDebugEnabled())
                cat.debug("inside updateShipmentAttributes if condition");
            // update the carrier attributes of the shipment.

            YFS_Load oLoad = oLoadShipment.getLoad();

            if ((listChangedCarrierAttrs.contains("TrailerNo") || bAddShipment))
            {
                oShipment.setTrailer_No(oLoad.getTrailer_No());
            }

            if (listChangedCarrierAttrs.contains("Scac") || bAddShipment) {
				oShipment.setScac(oLoad.getScac());
				setCarrierIntegrationRequiredFlag(oEnv, oShipment);
			}

            if (listChangedCarrierAttrs.contains("CarrierServiceCode") || bAddShipment)
            {
                oShipment.setCarrier_Service_Code(oLoad.getCarrier_Service_Code());
            }

            // If the SCAC and service code are changing then the carrier type
            // needs to be updated.
            if (!YFCObject.isVoid(oLoad.getCarrier_Service_Code())
                    && !YFCObject.isVoid(oLoad.getScac())
                    && (listChangedCarrierAttrs.contains("CarrierServiceCode")
                            || listChangedCarrierAttrs.contains("Scac") || bAddShipment))
            {
                oShipment.setCarrier_Type(oLoad.getCarrier_Type());
            }

            if (listChangedCarrierAttrs.contains("ShipMode") || bAddShipment)
            {
                oShipment.setShip_Mode(oLoad.getShip_Mode());
            }

            // PRO and BOL numbers are also copied whenever the load has one.
            if (listChangedCarrierAttrs.contains("ProNo") || bAddShipment
                    || !YFCObject.isVoid(oLoad.getPro_No()))
            {
                oShipment.setPro_No(oLoad.getPro_No());
            }

            if (listChangedCarrierAttrs.contains("BolNo") || bAddShipment
                    || !YFCObject.isVoid(oLoad.getBol_No()))
            {
                oShipment.setBol_No(oLoad.getBol_No());
            }

            if (listChangedCarrierAttrs.contains("RoutingSource") || bAddShipment)
            {
                oShipment.setRouting_Source(oLoad.getRouting_Source());
            }

            // The manifest is shared only with shipments that leave from the load's origin node.
            // Other shipments keep their own manifest.
            if (YFCObject.equals(oLoad.getOrigin_Node(), oShipment.getShipnode_Key()))
            {
                if (listChangedCarrierAttrs.contains("ManifestKey") || bAddShipment)
                {
                    // only update the manifest Key if the shipment ships from
                    // the load's origin.
                    oShipment.setManifest_Key(oLoad.getManifest_Key());
                    if (YFCObject.isVoid(oLoad.getManifest_Key()))
                    {
                        oShipment.setManifest_No(null);
                    }
                    else
                    {
                        // The shipment is validated for manifesting before it takes the manifest
                        // number. An empty manifest key clears the number instead.
                        oShipment.validateProcessShipment("MANIFEST");
                        oShipment.setManifest_No(oLoad.getManifest().getManifest_No());
                    }
                }
            }

            // reset the routing errors after the carrier is fully populated.

            if (!YFCObject.isVoid(oShipment.getScac())
                    && !YFCObject.isVoid(oShipment.getCarrier_Service_Code())
                    && !YFCObject.isVoid(oShipment.getCarrier_Type()))
            {
                // reset error only if the carrier information is valid.
                oShipment.setRouting_Error_Code("");
            }

        }
    }

    private void validateCreateLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment)
    {
        YFS_Shipment oShipment = oLoadShipment.getShipment();

        YFS_Load oLoad = oLoadShipment.getLoad();

        // A load shipment without a shipment is only allowed when the
        // installation rule permits it.
        // If the installation level rule is not present, assume it is "N".

        YFCDataBuf oDataBuf = new YFCDataBuf();

        if (!YFCObject.isVoid(oLoad.getEnterprise_Code()))
        {
            oDataBuf.append("EnterpriseCode", oLoad.getEnterprise_Code());
        }

        // An absent rule is not "Y", so a load shipment without a shipment gets YDM00017 unless
        // the rule is explicitly Y, in any letter case. EnterpriseCode is passed only when the
        // load has one.
        if (!"Y".equalsIgnoreCase(YSCFactory.getCache(oEnv).getSystemRules(oEnv, oDataBuf,
            "INSTALLATION", "ALLOW_ADDITION_OF_SHIPMENT_NA_YANTRA_TO_LOAD"))
                && oShipment == null)
        {
            throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00017");
        }

        // Check that the shipment may be included in a load.
        if (oShipment != null)
        {
            YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_INCLUDE_IN_LOAD",
                    oShipment, getOverrideFlag());
        }

        // Apply the hold type updates of the shipment under a new audit key.

        if (!YFCObject.isVoid(oShipment))
        {
            oShipment.performHoldTypeUpdates(oEnv, null);
            oShipment.registerHoldTypeChanges(oEnv);
            // Each call takes a fresh audit key for the shipment's hold type changes. The mod type
            // set is cleared afterwards.
            String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
            oShipment.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
            oShipment.setModTypeSet(null);
        }

        // A load still being created has no status to check against adding a shipment.
        if (!YFCObject.equals(oLoad.getAction(), ("Create")))
        {
            // only check for modification if the load is not being created.

            YDMLoadStatusModify.validateModification(oEnv, "LOAD_ADD_SHIPMENT", oLoad,
                getOverrideFlag());
        }

        if ((oShipment != null) && (!YFCObject.isVoid(oShipment.getManifest_Key())))
        {
            if (!YFCObject.isVoid(oLoad.getManifest_Key()))
            {
                // Both shipment and load have a manifest; they must be the same.
                cat.debug("Shipment Manifest :" + oShipment.getManifest_Key());
                cat.debug("Load Manifest :" + oLoad.getManifest_Key());

                if (!YFCObject.equals(oShipment.getManifest_Key(), oLoad.getManifest_Key()))
                {
                    throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00270");
                }
                else
                {
				// No shipment can be added to a load that is explicitly
				// included in the manifest.
					if (YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(), "Y"))
						throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00276");
                }
            }
            else
            {
                // Only the shipment has a manifest; validate its manifest.
                validateManifestStartedForShipment(oEnv, oShipment);
            }
        }

        // Validate the manifest of the load.

        validateManifestStartedForLoad(oEnv, oLoad);
    }

    private void setStopForLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment,
            boolean bIsPickupStop)
    {
        cat.beginTimer("setStopForLoadShipment");

        YFS_Load_Stop oLoadStop = getStopForLoadShipment(oEnv, oLoadShipment, bIsPickupStop);

        // A drop-off stop that was already reached gets a new stop after it.
        if (oLoadStop == null)
        {
            oLoadStop = createStopForLoadShipment(oEnv, oLoadShipment, bIsPickupStop);
        }
        else if (YFCObject.equals(oLoadStop.getStop_Reached(), "Y")
                && (!bIsPickupStop))
        {
            oLoadStop = createStopWithNewSequence(oEnv, oLoadShipment, oLoadStop);
        }

        if (bIsPickupStop)
        {
            oLoadShipment.setPickup_Stop_Key(oLoadStop.getLoad_Stop_Key());
            oLoadShipment.setPickup_Stop(oLoadStop);

            // dynamically add to the list
            if (oLoadStop.isPickupLoadStopDetailsListLoaded())
            {
                List oLoadShipmentList = oLoadStop.getPickupLoadStopDetailsList();
                oLoadShipmentList.add(oLoadShipment);

            }
        }
        else
        {
            oLoadShipment.setDropoff_Stop_Key(oLoadStop.getLoad_Stop_Key());
            oLoadShipment.setDropoff_Stop(oLoadStop);

            // dynamically add to the list
            if (oLoadStop.isDropoffLoadStopDetailsListLoaded())
            {
                List oLoadShipmentList = oLoadStop.getDropoffLoadStopDetailsList();
                oLoadShipmentList.add(oLoadShipment);
            }
        }

        // Stop weight and volume are adjusted only when lockLoad() is true.
        if (lockLoad())
        {
            updateShipmentWeightVolumeOnLoadStop(oEnv, oLoadShipment, oLoadStop, true,
                    bIsPickupStop);
        }

        cat.endTimer("setStopForLoadShipment");
    }

    private YFS_Load_Stop createStopWithNewSequence(YFSContext oEnv,
            YFS_Load_Shipment oLoadShipment, YFS_Load_Stop oLoadStop)
    {
        cat.beginTimer("createStopWithNewSequence");

        try
        {
            // First see what is the new sequence number

            YFS_Load oLoad = oLoadStop.getLoad();

            List oLoadStopList = oLoad.getLoad_StopList();

            // sort the stops by descending sequence number
            Collections.sort(oLoadStopList, new Comparator()
            {
                public int compare(Object arg1, Object arg2)
                {
                    YFS_Load_Stop oStop1 = (YFS_Load_Stop) arg1;
                    YFS_Load_Stop oStop2 = (YFS_Load_Stop) arg2;

                    long seq1 = oStop1.getStopSequenceNo();
                    long seq2 = oStop2.getStopSequenceNo();

                    if (seq1 > seq2)
                        return -1;
                    if (seq1 < seq2)
                        return 1;

                    return 0;
                }
            });

            // highest sequence number below the destination stop's 99999
            long seq = 99999;
            for (int i = 0; i < oLoadStopList.size(); i++)
            {
                YFS_Load_Stop oStop = (YFS_Load_Stop) oLoadStopList.get(i);
                if (YFCObject.equals(oStop.getStopSequenceNo(), 99999L))
                    continue;
                else
                {
                    seq = oStop.getStopSequenceNo();
                    break;
                }
            }

            cat.debug("Sequence No for the old Load Stop is " + seq);

            // A highest sequence of 99998 leaves no free number below the destination's 99999, so
            // no stop can be inserted before it.
            if (YFCObject.equals(seq, 99998L))
            {
                // CAN'T CREATE A SEQUENCE - SO THROW AN ERROR
                YFCException ex = new YFCException();
                ex.setErrorDescription("Destination Load Stop already exists");
                throw ex;
            }

            YFS_Shipment oShipment = oLoadShipment.getShipment();

            String sReceivingNodeKey = (oShipment == null) ? "" : oShipment.getReceiving_Node();

            String sToAddressKey = (oShipment == null) ? "" : oShipment.getTo_Address_Key();

            YFS_Load_Stop oNewLoadStop = YFS_Load_Stop.newInstance();

            oNewLoadStop.setLoad_Key(oLoad.getLoad_Key());
            oNewLoadStop.setStopType("I");

            if (!YFCObject.isVoid(sReceivingNodeKey))
            {
                oNewLoadStop.setStop_Node(sReceivingNodeKey);
            }
            else
            {
                oNewLoadStop.setStop_Address_Key(sToAddressKey);
            }

            fillDefaultsForCreateLoadStop(oEnv, oNewLoadStop);
            cat.debug("Setting the new Sequence number " + (seq + 1));
            oNewLoadStop.setStopSequenceNo(seq + 1);

            // Either branch leaves the stop stored with the new sequence. It is then added to the
            // load's in-memory stop list.
            if (oNewLoadStop.isNewRecord())
            {
                YFS_Load_StopDBHome.getInstance().insert(oEnv, oNewLoadStop);
            }
            else
            {
                YFS_Load_StopDBHome.getInstance().update(oEnv, oNewLoadStop);
            }

            List oLoadStopListNew = oLoad.getLoad_StopList();
            oLoadStopListNew.add(oNewLoadStop);
            oNewLoadStop.setLoad(oLoad);

            return oNewLoadStop;

        }
        finally
        {
            cat.endTimer("createStopWithNewSequence");
        }
    }

    /**
     * Finds the pickup or drop-off stop of the load for the load shipment. An
     * empty origin or destination stop is filled with the shipment's node or
     * address; returns null when no stop matches.
     */
    public YFS_Load_Stop getStopForLoadShipment(YFSContext oEnv,
            YFS_Load_Shipment oLoadShipment, boolean bIsPickupStop)
    {
        cat.beginTimer("getStopForLoadShipment");
        cat.debug("bIsPickupStop: " +  bIsPickupStop);
        YFS_Shipment oShipment = oLoadShipment.getShipment();

        String sShipNodeKey = (oShipment == null) ? oLoadShipment.getShipnode_Key()
                : oShipment.getShipnode_Key();

        String sReceivingNodeKey = (oShipment == null) ? "" : oShipment.getReceiving_Node();

        String sToAddressKey = (oShipment == null) ? "" : oShipment.getTo_Address_Key();

        YFS_Load oLoad = oLoadShipment.getLoad();

        YFS_Load_Stop oOutLoadStop = null;
        YFS_Load_Stop oOriginLoadStop = null;
        YFS_Load_Stop oDestLoadStop = null;

        // Look for the matching stop, and keep the origin and destination
        // stops as fall-backs.

        List oLoadStopList = oLoad.getLoad_StopList();

        // The loop stops at the first match. The origin and destination fall-backs are used only
        // when nothing matched, and in that case every stop has been visited, so they are
        // complete.
        boolean bFoundAlready = false;
        for (Iterator oIter = oLoadStopList.iterator(); oIter.hasNext();)
        {
            YFS_Load_Stop oLoadStop = (YFS_Load_Stop) oIter.next();

            if (YFCObject.equals(oLoadStop.getStopType(), "O"))
            {
                oOriginLoadStop = oLoadStop;
            }
            else if (YFCObject.equals(oLoadStop.getStopType(),
                    "D"))
            {
                oDestLoadStop = oLoadStop;
            }

            if (bIsPickupStop)
            {
                if (YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y"))
                {
                    if (YFCObject.equals(sShipNodeKey, oLoadStop.getStop_Node()))
                    {
                        oOutLoadStop = oLoadStop;
                        bFoundAlready = true;
                    }
                }
                else if (YFCObject.equals(oLoadStop.getStopType(), "O"))
                {
                    oOutLoadStop = oLoadStop;
                    bFoundAlready = true;
                }
            }
            else if (YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y"))
            {

                // The receiving node takes precedence. The ship-to address is matched only when
                // the shipment has no receiving node.
                if (YFCObject.isVoid(sReceivingNodeKey))
                {
                    if (YFCObject.equals(sToAddressKey, oLoadStop.getStop_Address_Key()))
                    {
                        bFoundAlready = true;
                        oOutLoadStop = oLoadStop;
                    }
                }
                else
                {
                    if (YFCObject.equals(sReceivingNodeKey, oLoadStop.getStop_Node()))
                    {
                        bFoundAlready = true;
                        oOutLoadStop = oLoadStop;
                    }
                }
            }
            else if (YFCObject.equals(oLoadStop.getStopType(), "D"))
            {
                bFoundAlready = true;
                oOutLoadStop = oLoadStop;
            }

            if (bFoundAlready)
                break;
        } // end for

        if ((oOutLoadStop == null))
        {
            if (bIsPickupStop)
            {
                if (!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y"))
                {
                    // if the load cannot handle ship node pick up then throw
                    // error
                    throwErrorForLoad(oEnv, oLoad, "YDM00040");
                }
                else if (!YFCObject.isVoid(oOriginLoadStop))
                {
                    cat.debug("oOriginLoadStop is not void.: "
                            + oOriginLoadStop.getStop_Node() + ":"
                            + oOriginLoadStop.getStop_Address_Key());

                    // Only a blank origin stop, with neither node nor address, is claimed for the
                    // ship node. An origin already set elsewhere leaves the result null, so the
                    // caller creates a new stop.
                    if (YFCObject.isVoid(oOriginLoadStop.getStop_Node())
                            && YFCObject.isVoid(oOriginLoadStop.getStop_Address_Key()))
                    {
                        oOriginLoadStop.setStop_Node(sShipNodeKey);
                        oOutLoadStop = oOriginLoadStop;
                    }
                }
            }
            else
            {
                if (!(YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")))
                {
                    // if cannot deliver to destination, throw error.
                    throwErrorForLoad(oEnv, oLoad, "YDM00045");
                }
                else if (!YFCObject.isVoid(oDestLoadStop))
                {
                    cat.debug("oDestLoadStop is not void.: "
                            + oDestLoadStop.getStop_Node() + ":"
                            + oDestLoadStop.getStop_Address_Key());

                    if (YFCObject.isVoid(oDestLoadStop.getStop_Node())
                            && YFCObject.isVoid(oDestLoadStop.getStop_Address_Key()))
                    {
                        // Both fields are copied. The one the shipment lacks is set to an empty
                        // value, so the stop holds either the receiving node or the ship-to
                        // address.
                        oDestLoadStop.setStop_Node(sReceivingNodeKey);
                        oDestLoadStop.setStop_Address_Key(sToAddressKey);
                        oOutLoadStop = oDestLoadStop;
                    }
                }
            }
        }

        cat.endTimer("getStopForLoadShipment");
        return oOutLoadStop;
    }

    private YFS_Load_Stop createStopForLoadShipment(YFSContext oEnv,
            YFS_Load_Shipment oLoadShipment, boolean bIsPickupStop)
    {
        cat.beginTimer("createStopForLoadShipment");
        YFS_Load oLoad = oLoadShipment.getLoad();
        YFS_Shipment oShipment = oLoadShipment.getShipment();

        String sShipNodeKey = (oShipment == null) ? oLoadShipment.getShipnode_Key()
                : oShipment.getShipnode_Key();

        String sReceivingNodeKey = (oShipment == null) ? "" : oShipment.getReceiving_Node();

        String sToAddressKey = (oShipment == null) ? "" : oShipment.getTo_Address_Key();

        // without a shipment there is no shipment destination to drop at

        if (oShipment == null)
        {
            // This changes the load itself. Without a shipment, a new drop-off stop can become the
            // destination only when isGeneratingOneLoadPerShipment() is true, and a later
            // unmatched drop-off lookup reaches the YDM00045 branch.
            oLoad.setDrop_At_Shipment_Destination("N");
        }

        YFS_Load_Stop oLoadStop = YFS_Load_Stop.newInstance(oEnv);

        oLoadStop.setLoad_Key(oLoad.getLoad_Key());
        // Sequence numbers order the stops: 0 for an intermediate stop, -1 for an origin and 99999
        // for a destination. createStopWithNewSequence relies on 99999 marking the destination.
        oLoadStop.setStopSequenceNo(0);
        oLoadStop.setStopType("I");

        if (bIsPickupStop)
        {
            // The pickup stop becomes the origin when the load has no origin
            // and picks up at the shipment origin.
            if (isGeneratingOneLoadPerShipment()
                    || (YFCObject.isVoid(oLoad.getOrigin_Node())
                            && YFCObject.isVoid(oLoad.getOrigin_Address_Key()) && (YFCObject
                            .equals(oLoad.getPickup_From_Shipment_Origin(), "Y"))))
            {
                oLoadStop.setStopType("O");
                oLoadStop.setStopSequenceNo(-1);
            }
            oLoadStop.setStop_Node(sShipNodeKey);
        }
        else
        {
            // The drop-off stop becomes the destination when the load has no
            // destination and drops at the shipment destination.
            if (isGeneratingOneLoadPerShipment()
                    || (YFCObject.isVoid(oLoad.getDestination_Node())
                            && YFCObject.isVoid(oLoad.getDestination_Address_Key()))
                    && (YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")))
            {
                oLoadStop.setStopType("D");
                oLoadStop.setStopSequenceNo(99999);
            }

            if (!YFCObject.isVoid(sReceivingNodeKey))
            {
                oLoadStop.setStop_Node(sReceivingNodeKey);
            }
            else
            {
                oLoadStop.setStop_Address_Key(sToAddressKey);
            }
        }

        fillDefaultsForCreateLoadStop(oEnv, oLoadStop);

        oLoadStop.insert();

        // update in memory objects

        List oLoadStopList = oLoad.getLoad_StopList();
        oLoadStopList.add(oLoadStop);
        oLoadStop.setLoad(oLoad);

        // The new stop is added to the in-memory stop list before the load's stop attributes are
        // updated.
        updateLoadStopAttributesOnLoad(oEnv, oLoadStop);

        cat.endTimer("createStopForLoadShipment");
        return oLoadStop;
    }

    /*
     * Copies the load's carrier attributes to the shipment and saves the
     * shipment and the load shipment. Stops are not changed here.
     */

    private void updateLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment)
    {
        if (cat.isDebugEnabled())
            cat.debug("inside updateLoadShipment");

        YFS_Shipment oShipment = oLoadShipment.getShipment();
        if (oShipment != null)
        {
            // false, false means the drop-off stop is matched and only the attributes named in
            // listChangedCarrierAttrs are copied.
            updateShipmentAttributes(oEnv, oLoadShipment, oShipment, false, false);
            // The shipment is saved whenever it exists. The load shipment is saved only when it
            // has changed.
            oShipment.update();
            oLoadShipment.setShipment(oShipment);
        }

        if (oLoadShipment.hasChanged())
        {
            oLoadShipment.update();
        }

    }

    /*
     * Rather than calculate the weight each time ... we will add or subtract
     * the shipment's weight and volume to the load's totals.
     */
    private void updateShipmentWeightVolumeOnLoad(YFSContext oEnv,
            YFS_Load_Shipment oLoadShipment, boolean bAddedToLoad)
    {
        YFS_Load oLoad = oLoadShipment.getLoad();

        YFS_Shipment oShipment = oLoadShipment.getShipment();

        // the load takes the shipment's UOMs when it has none

        if (YFCObject.isVoid(oLoad.getTotal_Volume_UOM()) && oShipment != null)
        {
            oLoad.setTotal_Volume_UOM(oShipment.getTotal_Volume_Uom());
        }

        if ((oShipment != null) && YFCObject.isVoid(oShipment.getTotal_Volume_Uom()))
        {
            throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00056"); // UOM
                                                                    // not provided
                                                                    // for
                                                                    // volume
        }

        if (YFCObject.isVoid(oLoad.getTotal_Weight_UOM()) && oShipment != null)
        {
            oLoad.setTotal_Weight_UOM(oShipment.getTotal_Weight_Uom());
        }

        if ((oShipment != null) && YFCObject.isVoid(oShipment.getTotal_Weight_Uom()))
        {
            throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00057"); // UOM
                                                                    // not provided
                                                                    // for
                                                                    // weight
        }

        // Without a shipment nothing is added
        double dWeight = 0.0;
        double dVolume = 0.0;

        if (oShipment != null)
        {
            dWeight = getShipmentWeight(oEnv, oShipment, oLoad);
            dVolume = getShipmentVolume(oEnv, oShipment, oLoad);
        }

        // On removal the same amount is subtracted.
        if (!bAddedToLoad) // i.e removed
        {
            dWeight = -1 * dWeight;
            dVolume = -1 * dVolume;
        }

        oLoad.setTotal_Volume(oLoad.getTotal_Volume() + dVolume);
        oLoad.setTotal_Weight(oLoad.getTotal_Weight() + dWeight);

        // Totals are clamped at zero, for example: a load of 100 that loses a shipment weighing
        // 120 drops to -20 and is stored as 0.
        if (oLoad.getTotal_Volume() < 0)
        {
            oLoad.setTotal_Volume(0.0);
        }

        if (oLoad.getTotal_Weight() < 0)
        {
            oLoad.setTotal_Weight(0.0);
        }

    }

    private double getShipmentWeight(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad)
    {
        double dWeight = 0;
        // The weight is converted from the shipment's UOM to the load's for the load's enterprise.
        if (!YFCObject.isVoid(oShipment.getTotal_Weight_Uom())
                && !YFCObject.isVoid(oLoad.getTotal_Weight_UOM()))
        {
            YFCUOMUtils oUOMUtils = new YFCUOMUtils();

            dWeight = oUOMUtils.convertUOM(oEnv, oShipment.getTotal_Weight_Uom(), oLoad
                    .getTotal_Weight_UOM(), oShipment.getTotal_Weight(), oLoad
                    .getEnterprise_Code());
        }
        else
        {
            // Without both UOMs the shipment weight is used unconverted.

            dWeight = oShipment.getTotal_Weight();
        }

        return dWeight;
    }
    
}
