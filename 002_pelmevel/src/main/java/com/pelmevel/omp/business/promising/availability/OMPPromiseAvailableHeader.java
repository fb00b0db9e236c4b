/*
 * Builds, for each promise product line, an ordered list of back-to-back date windows, each
 * holding the sourcing choices valid at its start, and writes them into the promise XML under each
 * line's Availability element. The constructor runs loadAvailabilityStructs once and fills
 * mapLinesToDates keyed by line id. getXML later reads only that map through appendAvailableDates,
 * so the output reflects the header as it stood at construction. Choices come from each line's own
 * choices, or from the best solution's saved choices when availability is maintained externally.
 */
package com.pelmevel.omp.business.promising.availability;

import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPPromiseAvailableHeader {
    private YFSPromiseHeader             oPromiseHeader    = null;
    private static YFCLogCategory        LOG               = YFCLogCategory.instance(OMPPromiseAvailableHeader.class);
    /**
     * Line id to windows sorted by start date; a line with no usable choices maps to an empty
     * list, and a line missing from the map also yields an empty Availability element.
     */
    private Map<String, List<OMPPromiseAvailableDate>> mapLinesToDates   = new HashMap<String, List<OMPPromiseAvailableDate>>();

    @SuppressWarnings("unused")
    private OMPPromiseAvailableHeader() {

    }

    public OMPPromiseAvailableHeader(YFSPromiseHeader promiseHeader) {
        oPromiseHeader = promiseHeader;
        loadAvailabilityStructs();
    }

    /**
     * Every boundary and every comparison date in this class passes through here, so all of them
     * share one form; a null date throws NullPointerException.
     */
    public static YFCDate convertDateToUse(YFCDate date) {
        return date.getYDate();
    }

    private void loadAvailabilityStructs() {
        LOG.beginTimer("loadAvailabilityStructs");
        // Read once for the whole header; it decides both where choices come from and which choice
        // type the loop below casts to.
        boolean externalAvailability = YFCCommon.equals(
                YFSRuleManager.isAvailabilityMaintainedExternally(oPromiseHeader.getContext(), oPromiseHeader.getEnterpriseCode()), "Y");

        Iterator iterLine = oPromiseHeader.getColPromiseProdLine().iterator();

        while (iterLine.hasNext()) {
            YFSPromiseProdLine line = (YFSPromiseProdLine) iterLine.next();

            Set<YFCDate> setDates = new HashSet<YFCDate>();
            // The ship start always seeds the set, so the first window of a line with choices
            // starts there.
            setDates.add(convertDateToUse(line.getShipStartTS()));

            Collection colChoices = null;
            if (!externalAvailability) {
                colChoices = line.getAllChoices();
            } else {
                // With no best solution, colChoices stays null and the line gets an empty list
                // below.
                YFSPromiseSolution oSolution = oPromiseHeader.getBestSolution();
                if (oSolution != null) {
                    colChoices = oSolution.getSavedChoicesForLine(line);
                }
            }

            YFSPromiseProdLineChoice oChoice = null;
            YFSPromiseSavedProdChoice oSavedChoice = null;

            if (colChoices == null || colChoices.size() <= 0) {
                mapLinesToDates.put(line.getLineId(), new ArrayList<OMPPromiseAvailableDate>());
            } else {
                Iterator iterPossible = colChoices.iterator();
                while (iterPossible.hasNext()) {
                    if (externalAvailability) {
                        oSavedChoice = (YFSPromiseSavedProdChoice) iterPossible.next();
                        oChoice = null;
                    } else {
                        oChoice = (YFSPromiseProdLineChoice) iterPossible.next();
                        oSavedChoice = null;
                    }

                    // A choice without a node key adds no boundaries, though its line still gets
                    // windows from the ship start and final date.
                    if ((oChoice != null && (YFCCommon.isVoid(oChoice.getNodeKey())))
                            || (oSavedChoice != null && (YFCCommon.isVoid(oSavedChoice.getNodeKey())))) {
                        continue;
                    }

                    // For all availability queries in which we ask OMS for
                    // "all" available units fake out the assignable to be
                    // at least all
                    if(oChoice != null && !oPromiseHeader.isPartialSubstitutionAllowed()) {
                        YFSPromiseUtil.setQtyVariable(line, oChoice, oChoice.getQuantityVar().getMaxValue());
                    }

                    if (oChoice != null) {
                        YFCDate tsStart;
                        YFCDate tsEnd;

                        // A bundle parent in fulfillment mode "02" takes its boundaries from
                        // delivery dates; every other line uses ship dates.
                        if ((oChoice.getPromiseLine().isBundleParent()) && (YFCCommon.equals(oChoice.getPromiseLine().getBundleFulfillmentMode(), "02"))) {
                            tsStart = convertDateToUse(oChoice.getMinDeliveryTS());
                            // The end boundary is shifted one step past the max, so the -1 shift
                            // applied when windows are cut makes the window before it close on the
                            // max itself. Example: min D1 and max D3 give boundaries D1 and D3+1,
                            // so the window is D1 to D3.
                            tsEnd = convertDateToUse(YTimestamp.newTimestamp(oChoice.getMaxDeliveryTS(), 1));
                        } else {
                            tsStart = convertDateToUse(oChoice.getMinShipTS());
                            tsEnd = convertDateToUse(YTimestamp.newTimestamp(oChoice.getMaxShipTS(), 1));
                        }

                        setDates.add(tsStart);
                        setDates.add(tsEnd);
                    }

                    if (oSavedChoice != null) {
                        YFCDate tsStart = convertDateToUse(oSavedChoice.getDeliverStartTS());
                        YFCDate tsEnd = convertDateToUse(YTimestamp.newTimestamp(oSavedChoice.getEndDeliveryTS(), 1));

                        setDates.add(tsStart);
                        setDates.add(tsEnd);
                    }
                }

                YFCDate tsFinal;
                // The last boundary is the line's ship end, or its delivery end in the bundle
                // case, so the final window closes one step before it.
                if ((line.isBundleParent()) && (YFCCommon.equals(line.getBundleFulfillmentMode(), "02"))) {
                    tsFinal = convertDateToUse(line.getDeliveryEndTS());
                } else {
                    tsFinal = convertDateToUse(line.getShipEndTS());
                }

                setDates.add(tsFinal);

                // The set has already dropped duplicate boundaries; sorting puts them in ascending
                // order so that adjacent pairs form windows.
                List<YFCDate> listDates = new ArrayList<YFCDate>();
                listDates.addAll(setDates);
                Collections.sort(listDates);

                if (LOG.isDebugEnabled())
                    LOG.debug("List of sorted dates: " + listDates);
                List<OMPPromiseAvailableDate> listAvailDates = new ArrayList<OMPPromiseAvailableDate>();

                Iterator<YFCDate> iterDates = listDates.iterator();

                // n distinct boundaries give n-1 windows, each running from one boundary to one
                // step before the next. Example: A < B < C gives [A, B-1] and [B, C-1]. A single
                // distinct date gives no windows.
                if (iterDates.hasNext()) {
                    YFCDate dateCurrent = iterDates.next();

                    while (iterDates.hasNext()) {
                        YFCDate dateNext = iterDates.next();

                        OMPPromiseAvailableDate oAvailDate = new OMPPromiseAvailableDate(line, dateCurrent, convertDateToUse(YTimestamp.newTimestamp(
                                dateNext.getYTimestamp(), -1)));

                        addChoicesToDate(oAvailDate, externalAvailability);

                        listAvailDates.add(oAvailDate);
                        dateCurrent = dateNext;
                    }
                }
                mapLinesToDates.put(line.getLineId(), listAvailDates);
            }
        }
        LOG.endTimer("loadAvailabilityStructs");
    }

    /**
     * Fetches the line's choices again instead of reusing the ones gathered above, and attaches
     * each choice that has a node key and whose range contains the window's start date.
     */
    private void addChoicesToDate(OMPPromiseAvailableDate oAvailDate, boolean externalAvailability) {
        if (externalAvailability) {
            List<YFSPromiseSavedProdChoice> choices = null;

            YFSPromiseSolution oSolution = oAvailDate.getPromiseLine().getPromiseHeader().getBestSolution();
            if (oSolution != null) {
                choices = (List<YFSPromiseSavedProdChoice>) oSolution.getSavedChoicesForLine(oAvailDate.getPromiseLine());
            }

            if (choices != null) {
                Iterator iterPossible = choices.iterator();
                YFSPromiseSavedProdChoice oChoice;

                while (iterPossible.hasNext()) {
                    oChoice = (YFSPromiseSavedProdChoice) iterPossible.next();

                    if (!YFCCommon.isVoid(oChoice.getNodeKey()) && isChoiceValid(oAvailDate.getStartDate(), oAvailDate.getEndDate(),
                            oChoice.getDeliverStartTS(), oChoice.getEndDeliveryTS())) {
                        oAvailDate.addChoice(oChoice);
                    }
                }
            }
        } else {
            Iterator iterPossible = oAvailDate.getPromiseLine().getAllChoices().iterator();
            YFSPromiseProdLineChoice oChoice;

            while (iterPossible.hasNext()) {
                oChoice = (YFSPromiseProdLineChoice) iterPossible.next();

                if (!YFCCommon.isVoid(oChoice.getNodeKey()) && isChoiceValid(oAvailDate.getStartDate(), oAvailDate.getEndDate(), oChoice)) {
                    oAvailDate.addChoice(oChoice);
                }

            }
        }
    }

    /**
     * Checks the window start against the choice's min and max ship dates with YFCDateUtils.GTE
     * and LTE; tsEnd is not read. The ship dates are used even for bundle lines whose boundaries
     * came from delivery dates.
     */
    private static boolean isChoiceValid(YFCDate tsStart, YFCDate tsEnd, YFSPromiseProdLineChoice oChoice) {
        return (YFCDateUtils.GTE(tsStart, convertDateToUse(oChoice.getMinShipTS()), true) && YFCDateUtils.LTE(tsStart,
                convertDateToUse(oChoice.getMaxShipTS()), true));
    }

    /**
     * Same check for saved choices, against the deliver start and end. A null timestamp is passed
     * on as null, so GTE and LTE decide how it counts.
     */
    private static boolean isChoiceValid(YFCDate tsStart, YFCDate tsEnd, YTimestamp tsChoiceStartDate, YTimestamp tsChoiceEndDate) {
        return (YFCDateUtils.GTE(tsStart, tsChoiceStartDate == null ? null : convertDateToUse(tsChoiceStartDate), true) && YFCDateUtils.LTE(tsStart,
                tsChoiceEndDate == null ? null : convertDateToUse(tsChoiceEndDate), true));
    }

    /**
     * Takes the header element from oPromiseHeader.getXML and adds PromiseLines only when the
     * template asks for it. The lines come from getColPromiseLine, while the map was built from
     * getColPromiseProdLine, so the two are matched only by line id.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        LOG.beginTimer("getXML");
        YFCElement elemPromise = oPromiseHeader.getXML(doc, template);

        YFCElement tmplPromiseLines = template.getChildElement("PromiseLines");

        if (tmplPromiseLines != null) {
            YFCElement elemPromiseLines = elemPromise.createChild("PromiseLines");

            // Counts every promise line, not only those that have availability windows.
            if (tmplPromiseLines.hasAttribute("TotalNumberOfRecords")) {
                elemPromiseLines.setAttribute("TotalNumberOfRecords", oPromiseHeader.getColPromiseLine().size());
            }

            YFCElement tmplPromiseLine = tmplPromiseLines.getChildElement("PromiseLine");

            if (tmplPromiseLine != null) {
                Iterator iterLines = oPromiseHeader.getColPromiseLine().iterator();
                YFSPromiseLine oLine;
                YFCElement elemLine;
                Iterator iterChildPromiseLines;
                YFCElement tmplNode;

                while ((iterLines.hasNext())) {
                    oLine = (YFSPromiseLine) iterLines.next();
                    elemLine = oLine.getXML(doc, tmplPromiseLine, "PromiseLine");

                    // Each Availability child of the PromiseLine template appends its own
                    // Availability element, so repeated template children produce repeated output.
                    iterChildPromiseLines = tmplPromiseLine.getChildren();

                    while (iterChildPromiseLines.hasNext()) {
                        tmplNode = (YFCElement) iterChildPromiseLines.next();
                        if (YFCCommon.equals(tmplNode.getTagName(), "Availability")) {
                            appendAvailableDates(doc, oLine, elemLine, tmplNode);
                        }
                    }

                    elemPromiseLines.appendChild(elemLine);
                }

            }
        }

        LOG.endTimer("getXML");
        return elemPromise;
    }

    /**
     * Always creates the Availability element, even when the line has no windows or the template
     * has no AvailableInventory child.
     */
    private void appendAvailableDates(YFCDocument doc, YFSPromiseLine line, YFCElement elemLine, YFCElement template) {

        YFCElement elemDateList = elemLine.createChild("Availability");

        Collection colValues = mapLinesToDates.get(line.getLineId());

        if (colValues == null) {
            colValues = new ArrayList<Object>();
        }

        YFCElement tmplAvailDate = template.getChildElement("AvailableInventory");
        if (tmplAvailDate != null) {
            Iterator iterDates = colValues.iterator();
            OMPPromiseAvailableDate oAvailDate;
            YFCElement elemDate;

            while (iterDates.hasNext()) {
                oAvailDate = (OMPPromiseAvailableDate) iterDates.next();
                elemDate = oAvailDate.getXML(doc, tmplAvailDate, "AvailableInventory");
                elemDateList.appendChild(elemDate);
            }
        }
    }
}
