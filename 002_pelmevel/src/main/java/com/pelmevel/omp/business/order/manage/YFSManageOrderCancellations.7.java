package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSManageOrderCancellations implements OMPLiterals, YFSAPILiterals, YFSConsts, YFSErrors,
        YFSTransactionEvents, YFSStatusDefns, Comparator, OMPConstants {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrderCancellations.class);
    /**
     * Maps an original line key to the collection of new lines split from it. The map is instance
     * state, so it lives as long as this object. handleDependencyForSplitLine casts each value to
     * List.
     */
    Map colNewLinesMap = new HashMap();

    /**
     * Picks one of two status records to use against oBaseSchedule. A record whose status starts
     * with 1300 or 1310 wins over one that does not, unless the other starts with 1100. Otherwise
     * the key category from compareBasedOnKeys decides, then the schedule ranking. On any full tie
     * oStatus1 is returned.
     */
    private YFS_Order_Release_Status findBestMatch(YFS_Order_Release_Status oStatus1, YFS_Order_Release_Status oStatus2,
            YFS_Order_Line_Schedule oBaseSchedule) {
        YFS_Order_Line_Schedule bestMatchedSchedule = null;
        boolean bSt1 = false;
        boolean bSt2 = false;

        if (oStatus1.getStatus().startsWith("1300")
                || oStatus1.getStatus().startsWith("1310")) {
            bSt1 = true;
        }
        if (oStatus2.getStatus().startsWith("1300")
                || oStatus2.getStatus().startsWith("1310")) {
            bSt2 = true;
        }
        // With oStatus1 at 1310 and oStatus2 at 1100, oStatus2 is returned. With oStatus2 at any
        // other status outside those prefixes, oStatus1 wins.
        if (bSt1 && !bSt2) {
            if (oStatus2.getStatus().startsWith("1100")) {
                return oStatus2;
            }
            return oStatus1;
        }
        if (bSt2 && !bSt1) {
            if (oStatus1.getStatus().startsWith("1100")) {
                return oStatus1;
            }
            return oStatus2;
        }
        YFS_Order_Line_Schedule oSchedule1 = oStatus1.getSchedule();
        YFS_Order_Line_Schedule oSchedule2 = oStatus2.getSchedule();

        // Prefer unchained, unreleased records, then chained ones; ties go to the closer schedule
        String sResult1 = compareBasedOnKeys(oStatus1);
        String sResult2 = compareBasedOnKeys(oStatus2);
        if (YFCUtils.equals(sResult1, sResult2)) {
            int iRank1 = getRankingBasedOnSchedule(oStatus1, oBaseSchedule);
            int iRank2 = getRankingBasedOnSchedule(oStatus2, oBaseSchedule);
            if (iRank2 > iRank1) {
                return oStatus2;
            }
            return oStatus1;
        }
        if (YFCUtils.equals(sResult1, "N")) {
            return oStatus1;
        }
        if (YFCUtils.equals(sResult2, "N")) {
            return oStatus2;
        }
        if (YFCUtils.equals(sResult1, "C")) {
            return oStatus1;
        }
        if (YFCUtils.equals(sResult2, "C")) {
            return oStatus2;
        }
        return oStatus1;
    }

    /**
     * Gives "N" when neither a chained-to line key nor a release key is set. Gives "C" when only
     * the chained-to key is set. Gives "R" whenever a release key is set.
     */
    private String compareBasedOnKeys(YFS_Order_Release_Status oStatus) {
        if (YFCUtils.isVoid(oStatus.getChained_To_Order_Line_Key())
                && YFCUtils.isVoid(oStatus.getOrder_Release_Key())) {
            return "N";
        }
        if (YFCUtils.isVoid(oStatus.getOrder_Release_Key())) {
            return "C";
        }
        return "R";
    }

    /**
     * Each matching attribute adds its own power of two, and every weight is larger than all
     * smaller ones together, so one higher match beats any mix of lower ones: receiving node alone
     * (64) outscores ship node, tag, both dates and merge node together (32+16+4+2+1 = 55). The
     * score runs from 0 to 119; matching only ship node and merge node gives 33.
     */
    private int getRankingBasedOnSchedule(YFS_Order_Release_Status oStatus, YFS_Order_Line_Schedule oBaseSchedule) {
        YFS_Order_Line_Schedule oSuggestedSchedule = oStatus.getSchedule();

        // Weighted score: each matching schedule attribute adds its own bit
        int result = 0;
        if (YFCUtils.equals(oSuggestedSchedule.getReceiving_Node(), oBaseSchedule.getReceiving_Node())) {
            result += 64;
        }
        if (YFCUtils.equals(oSuggestedSchedule.getShip_Node(), oBaseSchedule.getShip_Node())) {
            result += 32;
        }
        if (YFCUtils.equals(oSuggestedSchedule.getTag_Number(), oBaseSchedule.getTag_Number())) {
            result += 16;
        }
        if (YFCDateUtils.EQ(oSuggestedSchedule.getExpected_Shipment_Date(), oBaseSchedule.getExpected_Shipment_Date(),
                false)) {
            result += 4;
        }
        if (YFCDateUtils.EQ(oSuggestedSchedule.getExpected_Delivery_Date(), oBaseSchedule.getExpected_Delivery_Date(),
                false)) {
            result += 2;
        }
        if (YFCUtils.equals(oSuggestedSchedule.getMerge_Node(), oBaseSchedule.getMerge_Node())) {
            result++;
        }
        return result;
    }

    /**
     * Returns a new list, but it holds the same objects that getModifiedScheduleList returned. The
     * defaults set below are therefore written into those schedule objects. Missing release key,
     * status and chained-to key are taken from the line attributes OrderReleaseKey, FromStatus and
     * ChainedToLineKey.
     */
    private List getSuggestedScheduleList(YFSContext oEnv, YFS_Order_Line oLine, double totalToCancel) {
        List colSchedules = new ArrayList();
        colSchedules.addAll(oLine.getModifiedScheduleList());
        double dQty = 0.0;

        Iterator i = colSchedules.iterator();
        while (i.hasNext()) {
            YFS_Order_Line_Schedule oSuggestedSchedule = (YFS_Order_Line_Schedule) i.next();

            dQty += oSuggestedSchedule.getChange_In_Quantity();
            String sOrderReleaseKey = oSuggestedSchedule.getOrder_Release_Key();
            if (YFCUtils.isVoid(oSuggestedSchedule.getOrder_Release_Key())) {
                sOrderReleaseKey = (String) oLine.getAttribute("OrderReleaseKey");
                oSuggestedSchedule.setOrder_Release_Key((String) oLine.getAttribute("OrderReleaseKey"));
                cat.debug("########## SETTING RELEASE KEY FROM LINE############");
            } else if (cat.isDebugEnabled()) {
                cat.debug("@@@@@@@@@@@@@@@ SCHEDULE RELEASE KEY:" + oSuggestedSchedule.getOrder_Release_Key());
            }
            if (!YFCUtils.isVoid(sOrderReleaseKey)) {
                YFSSuperOrderManager.getOrderRelease(oEnv, null, sOrderReleaseKey, null, null);
            }
            if (YFCUtils.isVoid(oSuggestedSchedule.getStatus())) {
                oSuggestedSchedule.setStatus((String) oLine.getAttribute("FromStatus"));
            }
            String sChainedToLineKey = oSuggestedSchedule.getChained_To_Order_Line_Key();
            if (YFCUtils.isVoid(oSuggestedSchedule.getChained_To_Order_Line_Key())) {
                oSuggestedSchedule.setChained_To_Order_Line_Key((String) oLine.getAttribute("ChainedToLineKey"));
                sChainedToLineKey = (String) oLine.getAttribute("ChainedToLineKey");
            }
            if (!YFCUtils.isVoid(sChainedToLineKey)) {
                YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, sChainedToLineKey, null);
            }
        }
        // Change_In_Quantity is summed over the schedules and then negated to get the quantity
        // they already cover. Schedules of -3 and -2 give dQty = 5.
        dQty = -dQty;

        // The modified schedules do not cover the full cancellation; add a dummy schedule for the rest
        if (YFCDoubleUtils.lessThan(dQty, totalToCancel)) {
            if (cat.isDebugEnabled()) {
                cat.debug("</////////////////// ADDING DUMMY Schedule with qty//////////>" + (dQty - totalToCancel));
            }
            YFS_Order_Line_Schedule dummy = YFS_Order_Line_Schedule.newInstance(oEnv);
            dummy.setOrder_Line_Key(oLine.getOrder_Line_Key());
            dummy.setOrder_Header_Key(oLine.getOrder_Header_Key());
            // The remainder is negative, so all schedules together sum to -totalToCancel. With 5
            // covered and 8 to cancel, the dummy carries -3.
            dummy.setChange_In_Quantity(dQty - totalToCancel);
            // A schedule marked DUMMY is not held to the tag-number match in
            // getValidStatusCollection.
            dummy.setAttribute("DUMMY", "Y");
            String sOrderReleaseKey = (String) oLine.getAttribute("OrderReleaseKey");

            if (!YFCUtils.isVoid(sOrderReleaseKey)) {
                YFSSuperOrderManager.getOrderRelease(oEnv, null, sOrderReleaseKey, null, null);
            }
            dummy.setOrder_Release_Key((String) oLine.getAttribute("OrderReleaseKey"));
            dummy.setStatus((String) oLine.getAttribute("FromStatus"));
            String sChainedToLineKey = (String) oLine.getAttribute("ChainedToLineKey");
            if (!YFCUtils.isVoid(sChainedToLineKey)) {
                YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, sChainedToLineKey, "NO_WAIT");
            }
            dummy.setChained_To_Order_Line_Key((String) oLine.getAttribute("ChainedToLineKey"));
            colSchedules.add(dummy);
        }
        return colSchedules;
    }

    /**
     * Keeps the status records of the line that can supply the cancellation. Each non-void
     * attribute of the suggested schedule must match the record, and void attributes do not
     * restrict it. With a null schedule, only the checks before the schedule block apply. The
     * result is a new list sorted by status through compare.
     */
    private List getValidStatusCollection(YFSContext oEnv, YFS_Order_Line oLine, List colStatus,
            YFS_Order_Line_Schedule oSuggestedSchedule, String sLevel, String sChainedToLineKey) {
        List colValidStatus = new ArrayList();
        Iterator i = colStatus.iterator();
        while (i.hasNext()) {
            YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status) i.next();
            if (cat.isDebugEnabled()) {
                cat.debug("::::::::::::::: Status:" + oFromSts.getStatus() + ":Allow:" + oFromSts.getAllowValue()
                        + ":LineKey:" + oLine.getOrder_Line_Key());
            }
            if ((YFCCommon.equals(oLine.getOrder().getChain_Type(), "PROCURE_TO_SHIP"))
                    && (!YFCCommon.isVoid(sChainedToLineKey))
                    && (YFCCommon.compareStrings(oFromSts.getStatus(), "3200") > -1)) {
                continue;
            }

            // Records whose allow value is not 01 are kept only when the order has the internal
            // app flag set.
            if ((!YFCObject.equals(oFromSts.getAllowValue(), "01"))
                    && !(oLine.getOrder().getBooleanInternalAppFlag())) {
                continue;
            }

            if (oFromSts.getStatus().startsWith("1400")) {
                continue;
            }

            if (!YFCUtils.isVoid(sChainedToLineKey)) {
                if (!YFCUtils.equals(oFromSts.getChained_To_Order_Line_Key(), sChainedToLineKey)) {
                    continue;
                }
            }
            if (oSuggestedSchedule != null) {
                YFS_Order_Line_Schedule oStatusSchedule = oFromSts.getSchedule();
                if ((!YFCUtils.equals((String) oSuggestedSchedule.getAttribute("DUMMY"), "Y"))
                        && (!YFCUtils.isVoid(oSuggestedSchedule.getTag_Number()))) {
                    if (cat.isDebugEnabled()) {
                        cat.debug("::::::::::::::: StatusSchedule:" + oStatusSchedule.getTag_Number() + ":::SUGGESTED:"
                                + oSuggestedSchedule.getTag_Number());
                    }
                    if (!YFCUtils.equals(oStatusSchedule.getTag_Number(), oSuggestedSchedule.getTag_Number())) {
                        cat.debug("********************** NOT SAME IGNORING***********************");
                        continue;
                    }
                }
                if ((!YFCUtils.isVoid(oSuggestedSchedule.getOrder_Line_Schedule_Key()))
                        && (!YFCUtils.equals(oStatusSchedule.getOrder_Line_Schedule_Key(),
                                oSuggestedSchedule.getOrder_Line_Schedule_Key()))) {
                    cat.debug("********************** NOT SAME SCHEDULE KEY IGNORING***********************");
                    continue;
                }

                String sFromStatus = oSuggestedSchedule.getStatus();
                if (!YFCUtils.isVoid(sFromStatus)) {
                    if (!YFCUtils.equals(oFromSts.getStatus(), sFromStatus)) {
                        continue;
                    }
                }
                String skey = oSuggestedSchedule.getChained_To_Order_Line_Key();
                if (!YFCUtils.isVoid(skey)) {
                    if (!YFCUtils.equals(oFromSts.getChained_To_Order_Line_Key(), skey)) {
                        continue;
                    }
                }

                String sOrderReleaseKey = oSuggestedSchedule.getOrder_Release_Key();

                if (!YFCUtils.isVoid(sOrderReleaseKey)) {
                    if (!YFCUtils.equals(oFromSts.getOrder_Release_Key(), sOrderReleaseKey)) {
                        if (cat.isDebugEnabled()) {
                            cat.debug("ReleaseKey:" + sOrderReleaseKey + ":Status Release Key:"
                                    + oFromSts.getOrder_Release_Key());
                        }
                        continue;
                    }
                }
                if (cat.isDebugEnabled()) {
                    cat.debug("SCHEDULE KEY SAME:STATUS KEY:" + oFromSts.getOrder_Release_Status_Key() + "ReleaseKey:"
                            + sOrderReleaseKey + ":Status Release Key:" + oFromSts.getOrder_Release_Key());
                }
            } else {
                cat.debug("%%%%%%%%%%%%%%%%% SCHEDULE NULL%%%%%%%%%%%%%%%");
            }
            if (cat.isDebugEnabled()) {
                cat.debug(">>>>>>>>>>>>>>>>>> ADDING Status Record status:" + oFromSts.getStatus() + ":Allow Value:"
                        + oFromSts.getAllowValue() + ":LineKey:" + oLine.getOrder_Line_Key());
            }
            colValidStatus.add(oFromSts);
        }
        // Callers receive the lowest status first.
        Collections.sort(colValidStatus, this);
        return colValidStatus;
    }

    /**
     * Removes records with zero quantity, records whose status starts with 9000, and oToBeRemoved.
     * List.remove drops only the first element equal to oToBeRemoved.
     */
    private void filterStatusCollection(List colStatus, YFS_Order_Release_Status oToBeRemoved) {
        Iterator i = colStatus.iterator();
        while (i.hasNext()) {
            YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status) i.next();
            if (YFCDoubleUtils.equals(oFromSts.getStatus_Quantity(), 0.0)) {
                i.remove();
            } else if (oFromSts.getStatus().startsWith("9000")) {
                i.remove();
            }
        }
        colStatus.remove(oToBeRemoved);
    }

    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object arg1, Object arg2) {
        String str1 = ((YFS_Order_Release_Status) arg1).getStatus();
        String str2 = ((YFS_Order_Release_Status) arg2).getStatus();
        // Any comparison result is normalised to -1, 0 or +1.
        if (YFCUtils.compareStrings(str1, str2) < 0) {
            return -1;
        }
        if (YFCUtils.compareStrings(str1, str2) == 0) {
            return 0;
        }
        return +1;
    }

    /**
     * For every new line in colNewLinesMap that still points at oOldChainedFromLine, repoints it
     * at the new chained-from line whose built schedules are chained to it. When several match,
     * the last one in colNewChainedFromLines wins. A null map key is skipped.
     */
    private void setChainedFromLineKeys(YFS_Order_Line oOldChainedFromLine, Collection colNewChainedFromLines) {
        Set fromSplitLineKeys = colNewLinesMap.keySet();
        Iterator i = fromSplitLineKeys.iterator();
        while (i.hasNext()) {
            String sKey = (String) i.next();
            if (sKey != null) {
                Collection colNewChainedToLines = (Collection) colNewLinesMap.get(sKey);
                Iterator j = colNewChainedToLines.iterator();
                while (j.hasNext()) {
                    YFS_Order_Line oNewChainedToLine = (YFS_Order_Line) j.next();
                    if (YFCUtils.equals(oNewChainedToLine.getChained_From_Order_Line_Key(),
                            oOldChainedFromLine.getOrder_Line_Key())) {
                        Iterator k = colNewChainedFromLines.iterator();
                        while (k.hasNext()) {
                            YFS_Order_Line oNewChainedFromLine = (YFS_Order_Line) k.next();
                            if (areTheyChained(oNewChainedFromLine, oNewChainedToLine)) {
                                oNewChainedToLine.setChained_From_Order_Line_Key(oNewChainedFromLine
                                        .getOrder_Line_Key());
                                oNewChainedToLine.setChained_From_Order_Header_Key(oNewChainedFromLine
                                        .getOrder_Header_Key());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty schedule list gives false.
     */
    private boolean areTheyChained(YFS_Order_Line oNewChainedFromLine, YFS_Order_Line oNewChainedToLine) {
        List colSchedules = oNewChainedFromLine.getBuiltScheduleList();
        Iterator i = colSchedules.iterator();
        while (i.hasNext()) {
            YFS_Order_Line_Schedule o = (YFS_Order_Line_Schedule) i.next();
            if (YFCUtils.equals(o.getChained_To_Order_Line_Key(), oNewChainedToLine.getOrder_Line_Key())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws YFS10379 when the template or its root is missing. Throws YFS10013 when the root is
     * wrong; both errors name the template and document type.
     */
    public YFCElement getSplitLineTemplate(YFSContext oEnv, YFS_Order_Header oOrder, boolean isItemSusbstituted) {
        if (cat.isDebugEnabled()) {
            cat.debug("ITEM SUBSTITUE:" + isItemSusbstituted);
        }
        String sTemplateName = "SplitLineDefaultTemplate";
        if (isItemSusbstituted) {
            sTemplateName = "SplitLineItemSubstitutionTemplate";
        }
        YFCDocument template = oOrder.getDocumentTemplate(sTemplateName);
        if ((template == null) || (template.getDocumentElement() == null)) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TemplateType", sTemplateName);
            ex.setAttribute("DocumentType", oOrder.getDocument_Type());
            throw ex;
        }
        YFCElement root = template.getDocumentElement();
        // The root must be an element node named OrderLine
        if ((root.getNodeType() != 1)
                || (!YFCUtils.equals(YFSBusinessCommon.getNodeName(root), "OrderLine"))) {
            YFCException ex = new YFCException("YFS10013");
            ex.setAttribute("TemplateType", sTemplateName);
            ex.setAttribute("DocumentType", oOrder.getDocument_Type());
            ex.setAttribute("Expected Root YFCNode", "OrderLine");
            ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(root));
            throw ex;
        }

        return root;
    }

    /**
     * Does nothing when no new lines are recorded for oFromLine. When oFromLine is dependent, each
     * new line copies the parent's prime and sub line numbers. If the parent is not found, the new
     * line is left as is.
     */
    private void handleDependencyForSplitLine(YFSContext oEnv, YFS_Order_Line oFromLine) {
        Collection colNewLines = (Collection) colNewLinesMap.get(oFromLine.getOrder_Line_Key());
        if ((colNewLines != null) && (colNewLines.size() > 0)) {
            Iterator i = colNewLines.iterator();
            while (i.hasNext()) {
                YFS_Order_Line oNewLine = (YFS_Order_Line) i.next();
                String sDependendentOnLineKey = oFromLine.getDependent_On_Line_Key();
                if (!YFCUtils.isVoid(sDependendentOnLineKey)) {
                    YFS_Order_Line oOldParentLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null,
                            sDependendentOnLineKey, "NO_WAIT");
                    if (oOldParentLine != null) {
                        oNewLine.setDependent_On_Prime_Line_No(oOldParentLine.getPrime_Line_No());
                        oNewLine.setDependent_On_Sub_Line_No(oOldParentLine.getSub_Line_No());
                    }
                }
            }
            // Dependents move only when oFromLine is a group parent whose ordered quantity is now
            // zero. They go to the first new line in list order.
            YFS_Order_Line oNewLine = (YFS_Order_Line) ((List) colNewLines).get(0);
            if (!YFCUtils.equals("Y", oFromLine.getParent_Of_Dependent_Group())) {
                return;
            }
            if (!YFCDoubleUtils.equals(oFromLine.getOrdered_Qty(), 0.0)) {
                return;
            }
            // The original parent line is fully split off; move its dependents to the first new line
            List colDependentLines = oFromLine.getDependentLineList();
            Iterator j = colDependentLines.iterator();
            while (j.hasNext()) {
                YFS_Order_Line oDependentLine = (YFS_Order_Line) j.next();
                oDependentLine.setDependent_On_Prime_Line_No(oNewLine.getPrime_Line_No());
                oDependentLine.setDependent_On_Sub_Line_No(oNewLine.getSub_Line_No());
                oDependentLine.setDependent_On_Line_Key(oNewLine.getOrder_Line_Key());
                // The group-parent flags move only when at least one dependent line exists.
                oFromLine.setParent_Of_Dependent_Group("N");
                oNewLine.setParent_Of_Dependent_Group("Y");
            }
            if (cat.isDebugEnabled()) {
                cat.debug("Instance id of from line:" + System.identityHashCode(oFromLine) + ":NewLine:"
                        + System.identityHashCode(oNewLine));
            }
            return;
        }
    }

    /**
     * Only a group parent releases its dependents. Each dependent is marked for removal, its prime
     * and sub line numbers are set to 0, and its line key is set to a single space.
     */
    private void handleDependencyForRemove(YFSContext oEnv, YFS_Order_Line oFromLine) {
        if (!YFCUtils.equals("Y", oFromLine.getParent_Of_Dependent_Group())) {
            cat.debug("%%%%%%%%%%%%%%%%%%%%% NOT OF PARENT GROUP%%%%%%%%%%%%%%%%%%%");
            return;
        }
        List colDependentLines = oFromLine.getDependentLineList();

        Iterator j = colDependentLines.iterator();
        while (j.hasNext()) {
            YFS_Order_Line oDependentLine = (YFS_Order_Line) j.next();
            if (cat.isDebugEnabled()) {
                cat.debug(">>>>>>>>>>>>>>>>>>>>> DEPENDECY NEEDS TO BE REMOVED%%%%%%%%%%%%%%%:"
                        + oDependentLine.getOrder_Line_Key());
            }
            oDependentLine.setRemove_Dependency("Y");
            oDependentLine.setDependent_On_Prime_Line_No(0L);
            oDependentLine.setDependent_On_Sub_Line_No(0L);
            oDependentLine.setDependent_On_Line_Key(" ");
        }
    }
}
