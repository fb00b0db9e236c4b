/*
 * Validates one order release before it is saved, and reconciles order lines with the release they
 * are added to. startValidation calls iteratorOrderRelease, which first recalculates dates and
 * records modification types on the release. Only when no template is given does it then check the
 * ship-to and mark-for addresses, new notes and changed order dates, and it ends with a
 * status-based change check. Modification types build up on the release through addModType, so
 * each step adds to state shared on that object. The two compareLineWithReleaseAndModifyLine
 * overloads, one for an XML line element and one for a line object, fill blank line fields from
 * the release and throw YFS10274 when a filled line value differs.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.customdb.YFS_Order_ReleaseImpl;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.customdb.YFS_Person_InfoDBHomeExtn;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.Iterator;
import java.util.List;

/**
 * Implements the constant interfaces so their names are usable unqualified; the class has only
 * static fields, so one shared instance serves every caller.
 */
public class YFSOrderReleaseValidator implements YFSConsts, YFSAPILiterals, YFSErrors {
    /** Logging category */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderReleaseValidator.class);

    /**
     * Singleton instance.
     */

    private static YFSOrderReleaseValidator _instance = new YFSOrderReleaseValidator();

    /**
     * Private constructor satisfies the singleton status
     */
    private YFSOrderReleaseValidator() {
    }

    /**
     * Returns the single instance of this class.
     * 
     * @return YFSOrderReleaseValidator which is the singleton instance
     */
    public static YFSOrderReleaseValidator getInstance() {
        return _instance;
    }

    /**
     * Passes no pass-through object and no template, so iteratorOrderRelease runs every child
     * step. With bStartListReads false, the note and date lists are visited only if already
     * loaded. A failed check leaves this method as a YFCException.
     */
    public void startValidation(YFSContext oEnv, YFS_Order_Release oOrderRelease) throws YFCException {
        cat.debug("<-------------- begin startValidation ------------->");
        iteratorOrderRelease(oEnv, null, oOrderRelease, null, false);
        cat.debug("<-------------- end startValidation ------------->");
    }

    /**
     * Validate OrderRelease
     */
    protected Object doOrderReleaseActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, YFCElement template) {
        // First step of iteratorOrderRelease; it always returns null, so the retVal handed to
        // every child step is null.
        cat.debug("<-------------- begin doOrderReleaseActions ------------->");
        cat.debug("oOrderRelease.hasAttributeSinceCheckPoint : " + oOrderRelease.hasAttributeSinceCheckPoint(""));
        // Recalculate the release ship and delivery dates when they need to be
        // synchronized, so they are validated during save.
        if (oOrderRelease.datesRequireSynch()) {
            // Each date has its own flag, so a release can recalculate one date and leave the
            // other untouched.
            if (oOrderRelease.isCalculateShipDate()) {
                oOrderRelease.setShipDate();
            }
            if (oOrderRelease.isCalculateDeliveryDate()) {
                oOrderRelease.setDeliveryDate();
            }
        }

        // Set any Modification Types except Notes and Add Note
        setReleaseModTypes(oEnv, oOrderRelease);

        cat.debug("<-------------- end doOrderReleaseActions ------------->");
        return null;
    }

    /**
     * Acts only when the ship-to address is already loaded, so an unloaded address is neither
     * checked nor saved. A blank address throws YFS10391 before anything is written. A changed
     * address records SHIPTO, is updated through the person info home, and its key is copied onto
     * the release.
     */
    protected Object doPersonInfoShipToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement template) {
        cat.debug("<---------------- begin doPersonInfoShipToActions ---------------->");

        cat.debug(">>>>>>oOrderRelease.isPersonInfoShipToLoaded(): " + oOrderRelease.isPersonInfoShipToLoaded());
        if (oOrderRelease.isPersonInfoShipToLoaded()) {
            YFS_Person_Info oPI = oOrderRelease.getPersonInfoShipTo();

            // A loaded but null address is skipped without error; only a present but blank one is
            // rejected below.
            if (oPI == null)
                return null;
            cat.debug("oPI.getPerson_Info_Key()" + oPI.getPerson_Info_Key());
            cat.debug("oPI.hasChanged()" + oPI.hasChanged());


            // validate and handle here if a change has been made
            validateIfBlankPersonInfo(oEnv, oOrderRelease, oPI, "PersonInfoShipTo");
            // Runs after the blank check, so a blank record never reaches the update.
            if (oPI.hasChanged()) {
                oOrderRelease.addModType("SHIPTO");
                YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
                // the dataKey should already have been set, but just to be sure
                oOrderRelease.setShip_To_Key(oPI.getPerson_Info_Key());
            }
        }

        cat.debug("<---------------- end doPersonInfoShipToActions ---------------->");
        return null;
    }

    /**
     * Same flow as the ship-to handler, for the mark-for address. The blank check throws YFS10391
     * with Type PersonInfoMarkFor; a change adds MARKFOR, updates the record and copies its key to
     * the release.
     */
    protected Object doPersonInfoMarkForActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal,
            YFCElement template) {
        if (oOrderRelease.isPersonInfoMarkForLoaded()) {
            YFS_Person_Info oPI = oOrderRelease.getPersonInfoMarkFor();

            if (oPI == null)
                return null;

            // Validate and handle here if a change has been made
            validateIfBlankPersonInfo(oEnv, oOrderRelease, oPI, "PersonInfoMarkFor");
            if (oPI.hasChanged()) {
                oOrderRelease.addModType("MARKFOR");
                YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
                // the dataKey should already have been set, but just to be sure
                oOrderRelease.setMark_For_Key(oPI.getPerson_Info_Key());
            }
        }

        return null;
    }

    /**
     * Visits the release notes. startNoteList runs first, so sequence numbers are filled before
     * any note is checked, and its result goes to each note as startRetVal. The list is walked
     * when it is loaded or when bStartListReads is true; a null or empty list ends without error.
     */
    protected Object iteratorOrderReleaseNoteListActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal,
            YFCElement template, boolean bStartListReads) {
        Object startRetVal = startNoteList(oEnv, oPassThrough, oOrderRelease, parentRetVal, template, bStartListReads);

        // Every call from iteratorOrderRelease passes a null template, so the per-note template is
        // null there too.
        YFCElement NoteTemplate = (template != null) ? template.getChildElement("Note", true) : null;

        if (oOrderRelease.isNoteListLoaded() || bStartListReads) {

            List col = oOrderRelease.getNoteList();

            if (col == null || col.size() == 0) {
                return null;
            }

            Iterator i = col.iterator();

            while (i.hasNext()) {
                // The list is raw, so each element is cast here and must be a YFS_Notes.
                doOrderReleaseNoteActions(oEnv, oPassThrough, oOrderRelease, (YFS_Notes) i.next(), parentRetVal, startRetVal, NoteTemplate);
            }
        }

        return null;
    }

    /**
     * Same pattern for order dates. The start hook returns null without doing anything, and each
     * date in a loaded or force-read list goes to doOrderReleaseOrderDateActions.
     */
    protected Object iteratorOrderReleaseOrderDateListActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal,
            YFCElement template, boolean bStartListReads) {
        Object startRetVal = startOrderDateList(oEnv, oPassThrough, oOrderRelease, parentRetVal, template, bStartListReads);

        YFCElement OrderDateTemplate = (template != null) ? template.getChildElement("OrderDate", true) : null;

        if (oOrderRelease.isOrderDateListLoaded() || bStartListReads) {
            List col = oOrderRelease.getOrderDateList();

            // A null or empty list returns early; no date is checked and no error is raised.
            if (col == null || col.size() == 0)
                return null;

            Iterator i = col.iterator();

            // As with notes, elements of the raw list are cast, here to YFS_Order_Date.
            while (i.hasNext())
                doOrderReleaseOrderDateActions(oEnv, oPassThrough, oOrderRelease, (YFS_Order_Date) i.next(), parentRetVal, startRetVal, OrderDateTemplate);
        }

        return null;
    }

    /**
     * Only new notes are handled. Each adds ADD_NOTE, takes the release's modify transaction id,
     * and is validated by the order validator with "OrderRelease" as the level. Existing notes
     * pass through untouched.
     */
    protected Object doOrderReleaseNoteActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, YFS_Notes oInstance, Object parentRetVal,
            Object startRetVal, YFCElement template) {
        if (oInstance.isNewRecord()) {
            oOrderRelease.addModType("ADD_NOTE");
            oInstance.setTranid(oOrderRelease.getReleaseModifyTransactionId(oEnv));

            YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderRelease");

        }

        return null;
    }

    /**
     * Each new or changed date calls addModType with the same CHANGE_ORDER_DATE type; unchanged
     * existing dates add nothing.
     */
    protected Object doOrderReleaseOrderDateActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, YFS_Order_Date oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template) {
        if (oInstance.isNewRecord() || oInstance.hasChanged()) {
            oOrderRelease.addModType("CHANGE_ORDER_DATE");
        }

        return null;
    }

    /**
     * Fills note sequence numbers across the whole list before the notes are visited. It tests
     * only isNoteListLoaded, not bStartListReads.
     */
    protected Object startNoteList(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement template,
            boolean bStartListReads) {
        if (oOrderRelease.isNoteListLoaded()) {
            List colNote = oOrderRelease.getNoteList();
            YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, colNote);
        }

        return null;
    }

    /**
     * Hook with no work; its null result becomes startRetVal for each date.
     */
    protected Object startOrderDateList(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement template,
            boolean bStartListReads) {
        return null;
    }

    /**
     * Validates one release in a fixed order: release-level actions, then the child steps, then
     * the status-based check. The ship-to, mark-for, note and date steps run only when template is
     * null. With a template, only the first and last steps run. finishOrderReleaseActions comes
     * last, after every child step has added its modification types.
     */
    public void iteratorOrderRelease(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, YFCElement template, boolean bStartListReads) {
        cat.debug("<-------------- begin iteratorOrderRelease ------------->");

        // Always null, since doOrderReleaseActions returns null.
        Object retVal = doOrderReleaseActions(oEnv, oPassThrough, oOrderRelease, template);


        if (template == null) {
            doPersonInfoShipToActions(oEnv, oPassThrough, oOrderRelease, retVal, null);

            doPersonInfoMarkForActions(oEnv, oPassThrough, oOrderRelease, retVal, null);

            iteratorOrderReleaseNoteListActions(oEnv, oPassThrough, oOrderRelease, retVal, null, bStartListReads);

            iteratorOrderReleaseOrderDateListActions(oEnv, oPassThrough, oOrderRelease, retVal, null, bStartListReads);
        }
        // Runs whether or not template was null.
        finishOrderReleaseActions(oEnv, oPassThrough, oOrderRelease, template);
        cat.debug("<-------------- end iteratorOrderRelease ------------->");
    }

    /** Look for Order Release level changes on documents that can't be changed once in a certain status **/
    protected Object finishOrderReleaseActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, YFCElement template) {
        cat.debug("<----------------- begin finishOrderReleaseActions -------------------------->");
        // Any exception from this status check propagates to the caller of iteratorOrderRelease.
        YFSManageOrderUtils.validateOrderReleaseChangesBasedOnStatus(oEnv, oOrderRelease);
        cat.debug("<----------------- end finishOrderReleaseActions -------------------------->");
        return null;
    }

    /** Set the Modification types for a given Release */
    private void setReleaseModTypes(YFSContext oEnv, YFS_Order_Release oOrderRelease) {
        // Only existing releases scan changed attributes. A new release skips the loop but can
        // still get CANCEL or BACK_ORDER from its action below.
        if (!oOrderRelease.isNewRecord()) {
            String[] changedAttrs = oOrderRelease.getChangedAttributes();
            String modTypeName = "";
            for (int i = 0; i < changedAttrs.length; i++) {
                String name = changedAttrs[i];
                cat.debug("changed Attributes:" + name);

                // Should not throw an error for virtual fields
                if (YFS_Order_ReleaseImpl.isVirtual(name))
                    continue;

                // A prevented field throws YFS10415 with the field name and ORDER_RELEASE level,
                // unless the order header's internal app flag is true; then the field's mod type
                // is recorded like any other. The throw happens mid-loop, so types already added
                // for earlier attributes stay on the release.
                if (oOrderRelease.isPreventedField(name) && !oOrderRelease.getOrderHeader().getBooleanInternalAppFlag()) {
                    YFCException ex = new YFCException("YFS10415");
                    ex.setAttribute("Name", name);
                    ex.setAttribute("ModificationLevel", "ORDER_RELEASE");
                    throw ex;
                }

                // Each changed, non-virtual, allowed attribute maps to its own modification type
                // name through the release.
                modTypeName = oOrderRelease.getModTypeName(name);
                oOrderRelease.addModType(modTypeName);
            }
        }

        // Check for modification type Action
        if (YFCUtils.equals(oOrderRelease.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)) {
            // Action-based types add to any types already recorded from changed attributes.
            oOrderRelease.addModType("CANCEL");
        }

        // Backorder case
        if (YFCUtils.equals(oOrderRelease.getAction(), YFSManageOrderUtils.YFS_ACTION_BACKORDER)) {
            oOrderRelease.addModType("BACK_ORDER");
        }
    }

    /**
     * Throws YFS10391 when the address is blank, carrying the node, the PIType passed in, the
     * order header key, the enterprise key and the release key. Otherwise it returns without
     * effect.
     */
    public void validateIfBlankPersonInfo(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Person_Info oPI, String PIType) {
        if (oPI.isBlank()) {
            YFCException oUtilityExtendedException = new YFCException("YFS10391");
            oUtilityExtendedException.setAttribute("Node", "OrderRelease");
            oUtilityExtendedException.setAttribute("Type", PIType);
            oUtilityExtendedException.setAttribute("OrderHeaderKey", oOrderRelease.getOrder_Header_Key());
            oUtilityExtendedException.setAttribute("EnterpriseCode", oOrderRelease.getEnterprise_Key());
            oUtilityExtendedException.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());

            throw oUtilityExtendedException;
        }
    }

    /**
     * Reconciles an XML order line with its release. The element is cloned so the line object is
     * read from a copy, while the fills below write onto the original eLine. A blank line field
     * takes the release value and a differing one throws YFS10274. For example, line SCAC empty
     * and release SCAC "ABC" sets SCAC="ABC" on eLine, while "A" against "B" throws. New lines are
     * finally checked for bundle kits.
     */
    public void compareLineWithReleaseAndModifyLine(YFSContext oEnv, YFCElement eLine, YFS_Order_Release oOrderRelease) {

        // This line object is attached to the release's order header and is only read for values
        // and passed to validateKitCode; it is not saved here.
        YFS_Order_Line oLine = YFS_Order_Line.newInstance(oEnv);
        oLine.setOrder(oOrderRelease.getOrderHeader());

        YFCElement dupLine = (YFCElement) eLine.cloneNode(true);
        oLine.readXML(dupLine);


        // Line and release attribute names can differ. For example, the line's FreightTerms is
        // compared with the release's FOB, and the line carrier account with the release's
        // Custcarrier_Account_No.
        compareStringValuesAndModify(eLine, oLine.getShipnode_Key(), oOrderRelease.getShipnode_Key(), "ShipNode", "ShipNode");
        compareStringValuesAndModify(eLine, oLine.getReceiving_Node(), oOrderRelease.getReceiving_Node(), "ReceivingNode", "ReceivingNode");
        compareStringValuesAndModify(eLine, oLine.getScac(), oOrderRelease.getScac(), "SCAC", "SCAC");
        compareStringValuesAndModify(eLine, oLine.getMerge_Node(), oOrderRelease.getMerge_Node(), "MergeNode", "MergeNode");
        compareStringValuesAndModify(eLine, oLine.getCarrier_Service_Code(), oOrderRelease.getCarrier_Service_Code(), "CarrierServiceCode", "CarrierServiceCode");
        compareStringValuesAndModify(eLine, oLine.getCarrier_Account_No(), oOrderRelease.getCustcarrier_Account_No(), "CarrierAccountNo", "CarrierAccountNo");
        compareStringValuesAndModify(eLine, oLine.getDelivery_Code(), oOrderRelease.getDelivery_Code(), "DeliveryCode", "DeliveryCode");
        compareStringValuesAndModify(eLine, oLine.getFob(), oOrderRelease.getFob(), "FreightTerms", "FOB");
        compareStringValuesAndModify(eLine, oLine.getPacklist_Type(), oOrderRelease.getPacklist_Type(), "PackListType", "PacklistType");

        compareStringValuesAndModify(eLine, oLine.getShip_To_Id(), oOrderRelease.getShip_To_Id(), "ShipToID", "ShipToId");
        compareStringValuesAndModify(eLine, oLine.getGift_Flag(), oOrderRelease.getGift_Flag(), "GiftFlag", "GiftFlag");
        compareStringValuesAndModify(eLine, oLine.getLevel_Of_Service(), oOrderRelease.getLevel_Of_Service(), "LevelOfService", "LevelOfService");

        // A line with no ship-to gets the release address appended as a PersonInfoShipTo child of
        // eLine.
        compareShipToAndModify(oEnv, eLine, oLine, oOrderRelease);

        compareStringValuesAndModify(eLine, oLine.getCost_Currency(), oOrderRelease.getCurrency(), "CostCurrency", "Currency");

        // A null line date is filled from the release with setDateAttribute; a present one must
        // match the release date.
        compareDateValuesAndModify(oEnv, eLine, oLine.getReq_Ship_Date(), oOrderRelease.getReq_Ship_Date(), "ReqShipDate", "ReqShipDate");
        compareDateValuesAndModify(oEnv, eLine, oLine.getReq_Delivery_Date(), oOrderRelease.getReq_Delivery_Date(), "ReqDeliveryDate", "ReqDeliveryDate");
        
        // reject bundle kits on newly added lines
        validateKitCode(oEnv, oLine);
        
    }

    /**
     * Checks or fills the line ship-to. With no line address and an element given, the release
     * address is built in the element's document and appended. With a line address, its key counts
     * only if ifPIExist finds the record. A record that is not found leaves an empty key and
     * throws YFS10274, and so does a key that differs from the release's. With neither a line
     * address nor an element, nothing happens.
     */
    private void compareShipToAndModify(YFSContext oEnv, YFCElement eLine, YFS_Order_Line oLine, YFS_Order_Release oOrderRelease) {
        YFS_Person_Info lineShipTo = oLine.getPersonInfoShipTo();
        YFS_Person_Info releaseShipTo = oOrderRelease.getPersonInfoShipTo();

        if (lineShipTo == null && eLine != null) {
            YFCDocument inDoc = eLine.getOwnerDocument();
            YFCElement eShipTo = releaseShipTo.getXML(inDoc, null, "PersonInfoShipTo");
            eLine.appendChild(eShipTo);
        } else {
            if (lineShipTo != null) {
                boolean bLineShipToExists = YFS_Person_InfoDBHomeExtn.ifPIExist(oEnv, lineShipTo);

                // Stays empty when the record is not found, so the void test below rejects the
                // line.
                String sLineShipToKey = "";
                if (bLineShipToExists)
                    sLineShipToKey = lineShipTo.getPerson_Info_Key();

                if (YFCUtils.isVoid(sLineShipToKey) || !YFCUtils.equals(sLineShipToKey, releaseShipTo.getPerson_Info_Key())) {
                    YFCException ex = new YFCException("YFS10274");
                    ex.setAttribute("Element", "OrderLine");
                    ex.setAttribute("ShipToKey", sLineShipToKey);
                    ex.setAttribute("Element", "OrderRelease");
                    ex.setAttribute("ShipToKey", releaseShipTo.getPerson_Info_Key());
                    throw ex;
                }
            }
        }
    }

    /**
     * Fills or rejects one string field. A void line value is replaced by the release value only
     * when an element is given. Otherwise the values are compared with YFCUtils.equals and a
     * mismatch throws YFS10274. The object overload calls this only for non-void line values, so
     * with its null element it works as a pure equality check.
     */
    private void compareStringValuesAndModify(YFCElement eLine, String sLineValue, String sReleaseValue, String sLineAttributeName, String sReleaseAttributeName) {
        if (YFCUtils.isVoid(sLineValue) && eLine != null) {
            eLine.setAttribute(sLineAttributeName, sReleaseValue);
        } else if (!YFCUtils.equals(sLineValue, sReleaseValue)) {
            YFCException ex = new YFCException("YFS10274");
            ex.setAttribute("Element", "OrderLine");
            ex.setAttribute(sLineAttributeName, sLineValue);
            ex.setAttribute("Element", "OrderRelease");
            ex.setAttribute(sReleaseAttributeName, sReleaseValue);
            throw ex;
        }
    }

    /**
     * Same rule for dates. A null line date with an element is filled from the release. Otherwise
     * YFCDateUtils.EQ compares them, and a mismatch throws YFS10274 with both dates formatted in
     * the context locale.
     */
    private void compareDateValuesAndModify(YFSContext oEnv, YFCElement eLine, YFCDate lineValue, YFCDate releaseValue, String sLineAttributeName,
            String sReleaseAttributeName) {
        if (lineValue == null && eLine != null) {
            eLine.setDateAttribute(sLineAttributeName, releaseValue);
        } else if (!YFCDateUtils.EQ(lineValue, releaseValue, true)) {
            YFCException ex = new YFCException("YFS10274");
            ex.setAttribute("Element", "OrderLine");
            ex.setAttribute(sLineAttributeName, lineValue.getString(oEnv.getYFCLocale(), true));
            ex.setAttribute("Element", "OrderRelease");
            ex.setAttribute(sReleaseAttributeName, releaseValue.getString(oEnv.getYFCLocale(), true));
            throw ex;
        }
    }

    /**
     * Object version for when there is no XML. Each void field is set on oLine from the release,
     * and each filled field must equal the release value or YFS10274 is thrown. The ship-to key is
     * filled but not compared itself; compareShipToAndModify then checks the address. Unlike the
     * XML version, requested dates are overwritten rather than compared, and kits are not checked.
     */
    public void compareLineWithReleaseAndModifyLine(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Release oOrderRelease) {

        if (YFCUtils.isVoid(oLine.getShipnode_Key())) {
            oLine.setShipnode_Key(oOrderRelease.getShipnode_Key());
        } else {
            compareStringValuesAndModify(null, oLine.getShipnode_Key(), oOrderRelease.getShipnode_Key(), "ShipNode", "ShipNode");
        }

        if (YFCUtils.isVoid(oLine.getReceiving_Node()))
            oLine.setReceiving_Node(oOrderRelease.getReceiving_Node());
        else
            compareStringValuesAndModify(null, oLine.getReceiving_Node(), oOrderRelease.getReceiving_Node(), "ReceivingNode", "ReceivingNode");

        if (YFCUtils.isVoid(oLine.getScac()))
            oLine.setScac(oOrderRelease.getScac());
        else
            compareStringValuesAndModify(null, oLine.getScac(), oOrderRelease.getScac(), "SCAC", "SCAC");

        if (YFCUtils.isVoid(oLine.getMerge_Node()))
            oLine.setMerge_Node(oOrderRelease.getMerge_Node());
        else
            compareStringValuesAndModify(null, oLine.getMerge_Node(), oOrderRelease.getMerge_Node(), "MergeNode", "MergeNode");

        if (YFCUtils.isVoid(oLine.getCarrier_Service_Code()))
            oLine.setCarrier_Service_Code(oOrderRelease.getCarrier_Service_Code());
        else
            compareStringValuesAndModify(null, oLine.getCarrier_Service_Code(), oOrderRelease.getCarrier_Service_Code(), "CarrierServiceCode",
                    "CarrierServiceCode");

        if (YFCUtils.isVoid(oLine.getCarrier_Account_No()))
            oLine.setCarrier_Account_No(oOrderRelease.getCustcarrier_Account_No());
        else
            compareStringValuesAndModify(null, oLine.getCarrier_Account_No(), oOrderRelease.getCustcarrier_Account_No(), "CarrierAccountNo",
                    "CarrierAccountNo");

        if (YFCUtils.isVoid(oLine.getDelivery_Code()))
            oLine.setDelivery_Code(oOrderRelease.getDelivery_Code());
        else
            compareStringValuesAndModify(null, oLine.getDelivery_Code(), oOrderRelease.getDelivery_Code(), "DeliveryCode", "DeliveryCode");

        if (YFCUtils.isVoid(oLine.getFob()))
            oLine.setFob(oOrderRelease.getFob());
        else
            compareStringValuesAndModify(null, oLine.getFob(), oOrderRelease.getFob(), "FreightTerms", "FOB");

        if (YFCUtils.isVoid(oLine.getPacklist_Type()))
            oLine.setPacklist_Type(oOrderRelease.getPacklist_Type());
        else
            compareStringValuesAndModify(null, oLine.getPacklist_Type(), oOrderRelease.getPacklist_Type(), "PackListType", "PacklistType");

        if (YFCUtils.isVoid(oLine.getShip_To_Id()))
            oLine.setShip_To_Id(oOrderRelease.getShip_To_Id());
        else
            compareStringValuesAndModify(null, oLine.getShip_To_Id(), oOrderRelease.getShip_To_Id(), "ShipToID", "ShipToId");

        if (YFCUtils.isVoid(oLine.getGift_Flag()))
            oLine.setGift_Flag(oOrderRelease.getGift_Flag());
        else
            compareStringValuesAndModify(null, oLine.getGift_Flag(), oOrderRelease.getGift_Flag(), "GiftFlag", "GiftFlag");

        if (YFCUtils.isVoid(oLine.getLevel_Of_Service()))
            oLine.setLevel_Of_Service(oOrderRelease.getLevel_Of_Service());
        else
            compareStringValuesAndModify(null, oLine.getLevel_Of_Service(), oOrderRelease.getLevel_Of_Service(), "LevelOfService", "LevelOfService");

        if (YFCUtils.isVoid(oLine.getCost_Currency()))
            oLine.setCost_Currency(oOrderRelease.getCurrency());
        else
            compareStringValuesAndModify(null, oLine.getCost_Currency(), oOrderRelease.getCurrency(), "CostCurrency", "Currency");

        // Only the key is defaulted here; the line's address object is checked in the next call.
        if (YFCUtils.isVoid(oLine.getShip_To_Key()))
            oLine.setShip_To_Key(oOrderRelease.getShip_To_Key());

        // With a null element, a line without a ship-to address passes; one with an address must
        // match the release key.
        compareShipToAndModify(oEnv, null, oLine, oOrderRelease);

        // Both requested dates are overwritten from the release whatever the line held.
        oLine.setReq_Ship_Date(oOrderRelease.getReq_Ship_Date());
        oLine.setReq_Delivery_Date(oOrderRelease.getReq_Delivery_Date());
    }
    
    /**
     * Rejects bundle kits on new lines; existing lines return at once. A kit code equal to BUNDLE
     * throws OMP79_0021 before any defaulting. Otherwise the line validator defaults kits, and the
     * line is rejected the same way if it then turns out to be a bundle parent.
     */
    private static void validateKitCode(final YFSContext oEnv, final YFS_Order_Line oLine) {
        //
        // Do nothing if we're not dealing with a newly added record
        //
        if (!oLine.isNewRecord()) {
            return;
        }
        
        //
        // A bundle kit code given by the user is rejected; otherwise let the
        // line validator default the kit and reject the line if it turns out
        // to be a bundle parent.
        //
        if (YFCCommon.equals("BUNDLE", oLine.getKit_Code())) {
            // Attributes identify the line by prime and sub line number, turned into text with
            // String.valueOf, plus item and unit of measure.
            YFCException oYFCE = new YFCException("OMP79_0021");
            oYFCE.setAttribute("KitCode", oLine.getKit_Code());
            oYFCE.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            oYFCE.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            oYFCE.setAttribute("ItemID", oLine.getItem_Id());
            oYFCE.setAttribute("UnitOfMeasure", oLine.getUom());
            throw oYFCE;
        }
        // Defaults against the line's order, which the XML overload set from the release header.
        YFSOrderLineValidator.getInstance().validateAndDefaultLineKits(oEnv, oLine.getOrder(), oLine);
        
        // Checked after defaulting, so a bundle kit filled in by the validator is caught as well.
        if (oLine.isBundleParent()) {
            //
            // it's a bundle.
            //
            YFCException oYFCE = new YFCException("OMP79_0021");
            oYFCE.setAttribute("KitCode", oLine.getKit_Code());
            oYFCE.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            oYFCE.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            oYFCE.setAttribute("ItemID", oLine.getItem_Id());
            oYFCE.setAttribute("UnitOfMeasure", oLine.getUom());
            throw oYFCE;
        }
    }
}
