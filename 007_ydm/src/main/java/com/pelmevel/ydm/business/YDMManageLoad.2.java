package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge;
import com.pelmevel.shared.dbi.YFS_Load_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Loaded_Container;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YDMManageLoad {
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMManageLoad.class.getName());
    private List<String> listChangedCarrierAttrs = new ArrayList<>();

    private void deleteLoad(YFSContext oEnv, YFS_Load oLoad) {

        // validate shipment containers with containerGroup='LOAD'

        validateDeleteLoad(oEnv, oLoad);

        // Children are deleted and their cached lists reset before the load row itself is deleted.
        // The audit rows are removed only after the load row.
        deleteLoadShipments(oEnv, oLoad);
        deleteLoadStops(oEnv, oLoad);
        deleteLoadInstructions(oEnv, oLoad);
        deleteLoadCharges(oEnv, oLoad);
        deleteAdditionalDates(oEnv, oLoad);

        updateDeliveryPlannedFlag(oEnv, oLoad);

        oLoad.delete();

        // delete load audits
        deleteLoadAudit(oEnv, oLoad);
    }

    private void deleteLoadAudit(YFSContext oEnv, YFS_Load oLoad) {

        String sLoadKey = oLoad.getLoad_Key();

        List oLoadAuditList = new ArrayList();

        // create where-clause
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getLoadStatusAuditForDeleteWhereClause(sLoadKey, builder);

        // Integer.MAX_VALUE is passed so every audit row for the load is deleted, with no row cap.
        oLoadAuditList =
                YFS_Load_Status_AuditDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

        Iterator loadIter = oLoadAuditList.iterator();

        while (loadIter.hasNext()) {
            YFS_Load_Status_Audit oLoadStatusAudit = (YFS_Load_Status_Audit) loadIter.next();

            oLoadStatusAudit.delete();
        }
    }

    /**
     * The builder passed in is appended to and returned.
     */
    PLTQueryBuilder getLoadStatusAuditForDeleteWhereClause(String sLoadKey, PLTQueryBuilder builder) {
        return builder.appendString("LOAD_KEY", "=", sLoadKey);
    }

    private void validateDeleteLoad(YFSContext oEnv, YFS_Load oLoad) {

        YDMLoadStatusModify.validateModification(oEnv, "LOAD_DELETE", oLoad, getOverrideFlag());

        // Any linked shipment blocks deletion unless RemoveAllShipments is "Y". Containers with
        // group "LOAD" block it in every case.
        if (!YFCObject.equals(getRemoveAllShipments(), "Y")
                && oLoad.getLoadShipmentList().size() > 0) {
            // The error is raised through throwErrorForLoad.
            throwErrorForLoad(oEnv, oLoad, "YDM00038");
        }

        // check for shipment containers belonging to the load being deleted
        List l = oLoad.getLoadContainerList();

        Iterator oIter = l.iterator();

        while (oIter.hasNext()) {

            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter.next();

            if (YFCObject.equals(oContainer.getContainer_Group(), "LOAD")) {

                YFCException e = new YFCException("YDM00268");

                e.setAttribute("LoadKey", oLoad.getLoad_Key());

                throw e;
            }
        }
    }

    private void deleteLoadShipments(YFSContext oEnv, YFS_Load oLoad) {

        Iterator oIter = oLoad.getLoadShipmentList().iterator();

        while (oIter.hasNext()) {
            YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();

            // The shipment is looked up before its link row is deleted. Only then are the load
            // attributes and planned flag cleared on it. A link with a void shipment key just
            // loses its row.
            YFS_Shipment oShipment = null;

            if (!YFCObject.isVoid(oLoadShipment.getShipment_Key())) {
                oShipment =
                        YDMFactory.getCache(oEnv).getShipment(oEnv, oLoadShipment.getShipment_Key(), true);
            }

            oLoadShipment.delete();

            if (oShipment != null) {
                removeLoadAttributesFromShipment(oEnv, oLoad, oShipment);

                updateShipmentPlannedFlag(oEnv, oShipment, false);
            }

        }

        // The cached list is reset so later code on this load sees no shipments.
        oLoad.setLoadShipmentList(new ArrayList());
    }

    private void deleteLoadStops(YFSContext oEnv, YFS_Load oLoad) {
        Iterator oIter = oLoad.getLoad_StopList().iterator();

        while (oIter.hasNext()) {
            YFS_Load_Stop oLoadStop = (YFS_Load_Stop) oIter.next();
            oLoadStop.delete();
        }

        oLoad.setLoad_StopList(new ArrayList());
    }

    private void deleteLoadInstructions(YFSContext oEnv, YFS_Load oLoad) {
        Iterator oIter = oLoad.getLoadInstructionList().iterator();

        while (oIter.hasNext()) {
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) oIter.next();
            oInstruction.delete();
        }

        oLoad.setLoadInstructionList(new ArrayList());
    }

    private void deleteLoadCharges(YFSContext oEnv, YFS_Load oLoad) {

        Iterator oIter = oLoad.getLoad_ChargeList().iterator();

        while (oIter.hasNext()) {
            YFS_Load_Shipment_Charge oCharge = (YFS_Load_Shipment_Charge) oIter.next();
            oCharge.delete();
        }

        oLoad.setLoad_ChargeList(new ArrayList());
    }

    private void deleteAdditionalDates(YFSContext oEnv, YFS_Load oLoad) {

        Iterator oIter = oLoad.getAdditionalDateList().iterator();

        while (oIter.hasNext()) {
            YFS_Additional_Date oDate = (YFS_Additional_Date) oIter.next();
            oDate.delete();
        }

        oLoad.setAdditionalDateList(new ArrayList());
    }


    private void createLoad(YFSContext oEnv, YFS_Load oLoad) {

        validateCreateLoad(oEnv, oLoad);
        fillDefaultsForCreateLoad(oEnv, oLoad);

        try {
            // The load is added to the transaction cache only after the insert succeeds. A
            // database failure comes back as YDM00052 carrying the load key and number.
            oLoad.insert();

            YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
            oTranCache.addLoadToCache(oLoad, true);
        } catch (YFCDBException e) {

            YFCException oEx = new YFCException(e, "YDM00052");

            oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
            oEx.setAttribute("LoadNo", oLoad.getLoad_No());

            throw oEx;
        }
    }

    private void validateCreateLoad(YFSContext oEnv, YFS_Load oLoad) {

        validateEnterpriseCode(oEnv, oLoad.getEnterprise_Code());
        // An empty owner takes the enterprise code, which was just checked. Only an explicitly
        // given owner is looked up as an organization.
        if (YFCObject.isVoid(oLoad.getOwner_Organization_Code())) {
            oLoad.setOwner_Organization_Code(oLoad.getEnterprise_Code());
        } else {
            validateOwnerOrganizationCode(oEnv, oLoad.getOwner_Organization_Code());
        }

        // Hold types are validated only when their list was loaded on this load object.
        if (oLoad.isLoadHoldTypeListLoaded()) {
            oLoad.validateHoldTypesForBeingConfigured(oEnv);
        }
        validateManifest(oEnv, oLoad);
    }

    /**
     * This method validates that the owner organization code of a Load is an existing organization.
     */

    private void validateOwnerOrganizationCode(YFSContext oEnv, String sOwnerOrganizationCode ) {
        YFS_Organization oOrganization = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sOwnerOrganizationCode);
        if (YFCObject.isNull(oOrganization)) {
            YFCException ex = new YFCException("YCP0057");
            ex.setAttribute("OrganizationCode", sOwnerOrganizationCode);
            throw ex;
        }
    }

    /**
     * This method validates if the Manifest Key passed in as a part of the Load exists in the YFS_Manifest table.
     */

    private void validateManifest(YFSContext oEnv, YFS_Load oLoad) {
        if (!YFCObject.isVoid(oLoad.getManifest_Key())) {
            YFS_Manifest oManifest = oLoad.getManifest();
            if (YFCObject.isNull(oManifest)) {
                YFCException ex = new YFCException("YDM00097");
                ex.setAttribute("ManifestKey", oLoad.getManifest_Key());
                throw ex;
            }
        }
    }
    /**
     * This method validates the enterprise code.
     */

    private void validateEnterpriseCode(YFSContext oEnv, String sEnterpriseCode) {
        if (YFCObject.isVoid(sEnterpriseCode)) {
            throw new YFCException("YDM00012");
        }

        YFS_Enterprise oEnterprise =
                YFS_EnterpriseDBHome.getInstance().selectWithPK(oEnv, sEnterpriseCode);
        if (YFCObject.isNull(oEnterprise)) {
            YFCException ex = new YFCException("YCP0011");
            ex.setAttribute("EnterpriseCode", sEnterpriseCode);
            throw ex;
        }
    }

    private void fillDefaultsForCreateLoad(YFSContext oEnv, YFS_Load oLoad) {
        // Set No
        if (YFCObject.isVoid(oLoad.getLoad_No())) {
            oLoad.setLoad_No(String.valueOf(oEnv.getNextDBSeqNo("SEQ_YFS_LOAD_NO",
                    40)));
        }

        // Any value other than "N", including null, becomes "Y".
        if (!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "N")) {
            oLoad.setPickup_From_Shipment_Origin("Y");
        }

        // Same rule as pickup: only an explicit "N" is kept.
        if (!YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "N")) {
            oLoad.setDrop_At_Shipment_Destination("Y");
        }

        // Dates left null get the fixed value 25000101000000. After this they are never stored as
        // null on create.
        if (oLoad.getExpected_Arrival_Date() == null) {
            oLoad.setExpected_Arrival_Date(new YFCDate("25000101000000"));
        }

        if (oLoad.getActual_Arrival_Date() == null) {
            oLoad.setActual_Arrival_Date(new YFCDate("25000101000000"));
        }

        if (oLoad.getExpected_Departure_Date() == null) {
            oLoad.setExpected_Departure_Date(new YFCDate("25000101000000"));
        }

        if (oLoad.getActual_Departure_Date() == null) {
            oLoad.setActual_Departure_Date(new YFCDate("25000101000000"));
        }

        // Routing source is set only when not supplied. It stays empty when neither SCAC nor
        // carrier service is given, and is "02" if either one is.
        if (YFCObject.isVoid(oLoad.getRouting_Source())) {

            if (YFCObject.isVoid(oLoad.getScac()) && YFCObject.isVoid(oLoad.getCarrier_Service_Code())) {
                oLoad.setRouting_Source("");
            } else {
                oLoad.setRouting_Source("02");
            }
        }

        // A newly created load is always open, whatever the caller passed.
        oLoad.setLoad_Closed_Flag("N");

        // Without a manifest the explicit-inclusion flag is a single space, not "Y" or "N".
        if (YFCObject.isVoid(oLoad.getManifest_Key())) {
                    oLoad.setIs_Exp_Incl_In_Manifest(" ");
                }
    }

    private void validateUpdateLoad(YFSContext oEnv, YFS_Load oLoad) {

        cat.debug("inside validateUpdateLoad ");


        // check whether the changed attributes may be modified in the load's current status
        YDMLoadStatusModify.validateAttrModifications(oEnv, oLoad, getOverrideFlag(),
                getCheckPointId());

        // validate change of ITN no.
        validateChangeITNNo(oEnv, oLoad);

        // A trailer change is checked only when the new value is non-null. A change from one
        // trailer to another is refused while a loaded container exists. Setting a trailer where
        // none was set before skips that check and only raises the event.
        if (oLoad.getValue("TrailerNo") != null) {
            if (oLoad.getOldValue(getCheckPointId(), "TrailerNo") != null) {
                if (!YFCObject.equals(oLoad.getValue("TrailerNo"),
                        oLoad.getOldValue(getCheckPointId(), "TrailerNo"))) {

                    YFS_Loaded_Container oLoadedContainer = getLoadedContainer(oEnv, oLoad);

                    if (oLoadedContainer != null) {
                        YFCException e = new YFCException("YDM00170");

                        e.setAttribute("TrailerNo", oLoad.getTrailer_No());

                        e.setAttribute("LoadKey", oLoad.getLoad_Key());

                        throw e;
                    }

                    raiseEventForTrailerAssign(true);
                }
            } else {
                if (!YFCObject.isVoid(oLoad.getValue("TrailerNo"))) {
                    raiseEventForTrailerAssign(true);
                }
            }
        }

        // A missing or non-String old value is treated as an empty key, so the manifest checks
        // below are skipped for it.
        Object oldManifestKeyValue = oLoad.getOldValue(getCheckPointId(), "ManifestKey");
        String sOldManifestKey = (oldManifestKeyValue != null && oldManifestKeyValue instanceof String
                ? (String) oldManifestKeyValue : "");

        // a load may not leave its manifest while any of its containers are still in it
        if (getRemoveFromManifest() && !isExplicitlyAddedToManifest(oLoad)) {
            if (!YFCObject.isVoid(sOldManifestKey)
                    && isAnyLoadOrShipmentContainerInManifest(oEnv, oLoad, sOldManifestKey)) {
                YFCException e = new YFCException("YDM00265");
                e.setAttribute("LoadKey", oLoad.getLoad_Key());
                e.setAttribute("ManifestKey", sOldManifestKey);

                throw e;
            }
        } else if (getRemoveFromManifest() && isExplicitlyAddedToManifest(oLoad)) {
            oLoad.setIs_Exp_Incl_In_Manifest(" ");
        }

        if (!YFCObject.isVoid(oLoad.getManifest_Key())) {

            String sOldExplAddedFlag = (String) oLoad.getOldValue(getCheckPointId(),
                    "IsExpInclInManifest");

            // moving the load from one manifest to another is only allowed when it is
            // explicitly included and was not previously flagged otherwise
            if (oLoad.hasAttributeChanged(getCheckPointId(), "ManifestKey") &&
                    !YFCObject.isVoid(sOldManifestKey) &&
                    !YFCObject.equals(oLoad.getManifest_Key(), sOldManifestKey) &&
                    (!YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(), "Y") ||
                            (!YFCObject.isVoid(sOldExplAddedFlag) && !YFCObject.equals(sOldExplAddedFlag, "Y")))) {

                YFCException e = new YFCException("YDM00264");

                e.setAttribute("ManifestKey", oLoad.getManifest_Key());
                e.setAttribute("LoadNo", oLoad.getLoad_No());

                throw e;

            } else if (oLoad.hasAttributeChanged(getCheckPointId(), "IsExpInclInManifest") &&
                    !YFCObject.isVoid(sOldExplAddedFlag) &&
                    YFCObject.equals(sOldExplAddedFlag, "N") &&
                    YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(), "Y") &&
                    isAnyLoadOrShipmentContainerInManifest(oEnv, oLoad, oLoad.getManifest_Key()) ) {
                // the explicit-inclusion flag may not go from N to Y while containers are in the manifest

                YFCException e = new YFCException("YDM00275");

                e.setAttribute("LoadKey", oLoad.getLoad_Key());
                e.setAttribute("ManifestKey", oLoad.getManifest_Key());
                e.setAttribute("IsExpInclInManifest", oLoad.getIs_Exp_Incl_In_Manifest());

                throw e;

            } else if (oLoad.hasAttributeChanged(getCheckPointId(), "ManifestKey") &&
                !YFCObject.equals(sOldManifestKey, oLoad.getManifest_Key())) {

                validateManifest(oEnv, oLoad);
            }
        }

        if (oLoad.isLoadHoldTypeListLoaded()) {
            oLoad.validateHoldTypeChanges(oEnv);
        }

        // The BOL check runs when a BOL number is present or one is to be generated. The override
        // flag is fixed at "N" here.
        if (!YFCObject.isVoid(oLoad.getBol_No()) || generateBOLNo()) {
            validateBOLModification(oEnv, oLoad);
        }
    }

    private void validateBOLModification(YFSContext oEnv, YFS_Load oLoad) {
        YDMLoadStatusModify.validateModification(oEnv, "CHANGE_BOL", oLoad, "N");
    }

    private boolean isAnyLoadOrShipmentContainerInManifest(YFSContext oEnv, YFS_Load oLoad,
                                                           String sManifestKey) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereClauseIsAnyLoadOrContainerInManifest(oLoad.getLoad_Key(), sManifestKey, builder);

        int count =
                YFS_Shipment_ContainerDBHome.getInstance().countWithWhere(oEnv, builder);

        // True when at least one matching container row exists.
        return (count > 0) ? true : false;

    }

    /**
     * Builds MANIFEST_KEY = manifest AND (LOAD_KEY = load OR SHIPMENT_KEY IN the load's shipments
     * that are also on that manifest). The parentheses keep the OR inside the manifest condition.
     * The builder passed in is appended to and returned.
     */
    PLTQueryBuilder getWhereClauseIsAnyLoadOrContainerInManifest(String sLoadKey, String sManifestKey, PLTQueryBuilder builder) {

        builder.appendString("YFS_SHIPMENT_CONTAINER.MANIFEST_KEY", "=", sManifestKey);

        builder.appendAND().appendOpenParenthesis();

        builder.appendString("YFS_SHIPMENT_CONTAINER.LOAD_KEY", "=", sLoadKey);

        builder.appendOR();

        builder.append("YFS_SHIPMENT_CONTAINER.SHIPMENT_KEY IN ( ");
        builder.append(
                "SELECT YFS_LOAD_SHIPMENT.SHIPMENT_KEY FROM YFS_LOAD_SHIPMENT, YFS_SHIPMENT");
        builder.append(
                " WHERE YFS_LOAD_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY");
        builder.appendAND().appendString("YFS_LOAD_SHIPMENT.LOAD_KEY", "=", sLoadKey);
        builder.appendAND().appendString("YFS_SHIPMENT.MANIFEST_KEY", "=",
                sManifestKey);
        builder.appendCloseParenthesis();
        builder.appendCloseParenthesis();

        return builder;
    }

    private boolean isExplicitlyAddedToManifest(YFS_Load oLoad) {

        if (YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(), "Y")) {
            return true;
        }

        return false;
    }

    /**
     * Names are appended to an instance-level list on each call. ManifestKey is also added on a
     * removal from the manifest, even when the key itself did not change.
     */
    private void validateCarrierAttrChanges(YFSContext oEnv, YFS_Load oLoad) {
        cat.beginTimer("validateCarrierAttrChanges");

        if (oLoad.hasAttributeChanged(getCheckPointId(), "Scac")) {
            listChangedCarrierAttrs.add("Scac");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "CarrierServiceCode")) {
            listChangedCarrierAttrs.add("CarrierServiceCode");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "TrailerNo")) {
            listChangedCarrierAttrs.add("TrailerNo");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "ShipMode")) {
            listChangedCarrierAttrs.add("ShipMode");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "ProNo")) {
            listChangedCarrierAttrs.add("ProNo");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "BolNo")) {
            listChangedCarrierAttrs.add("BolNo");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "RoutingSource")) {
            listChangedCarrierAttrs.add("RoutingSource");
        }
        if (getRemoveFromManifest()
                || oLoad.hasAttributeChanged(getCheckPointId(), "ManifestKey")) {
            listChangedCarrierAttrs.add("ManifestKey");
        }

        cat.endTimer("validateCarrierAttrChanges");

    }


}
