/*
 * Collects the data of one promise interaction (node, organization, ship-to address, carrier, ship
 * and delivery dates, appointment window and the product line choices assigned to it) and renders
 * it as an XML element shaped by an optional template. Each call to addToProdChoices widens the
 * earliest and last relevant dates, which both writeXML and getNonWorkingDaysXML read later.
 * getXML writes the attributes through writeXML, then adds a PersonInfoShipTo child and a
 * NonWorkingDays list built by walking day by day over the relevant range against the node's
 * shipping calendar or the service item's resource calendars. Both the non-working-day list and
 * any templated output read the promise header, so setPromiseHeader must be called before getXML.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseSolutionInteractions {

    /**
     * Set once addToProdChoices receives a choice whose key is the empty string, and never
     * cleared; from then on getXML returns null for this interaction.
     */
    private boolean emptyAssignment = false;
    private YFSPromiseHeader promiseHeader = null;
    private YDate oInitialDate;
    
    /**
     * Written to the IsDelivery attribute, and only for the PROD item group.
     */
    private boolean usedForProductDelivery = false;
    private YFSPromiseSrvcLine srvcLine;


    private String node = null;

    private String organizationCode = null;

    private YFS_Person_Info shipToAddress = null;

    /**
     * Defaults to the empty string, so a PROD interaction whose carrier was never set still gets
     * an empty Carrier attribute.
     */
    private String carrier = "";

    private String carrierServiceCode = "";

    private int interactionNo = 0;

    private YTimestamp shipDate = null;

    private YTimestamp deliverDate = null;

    // Service Appointment Timestamp Range

    private YTimestamp apptStartTS = null;

    private YTimestamp apptEndTS = null;

    /**
     * A HashSet, so a choice equal to one already added is stored only once, although
     * addToProdChoices still folds its dates into the range; iteration order is unspecified, which
     * matters where writeXML reads the first choice.
     */
    private Set<YFSPromiseProdLineChoice> prodChoices = new HashSet<YFSPromiseProdLineChoice>();

    private String deliveryMethod = null;

    /**
     * Smallest usable start among the added choices' ship start, delivery start, product
     * availability and minimum ship timestamps; null until one such value is found.
     */
    private YTimestamp earliestRelevantDate = null;

    /**
     * Largest usable end among ship end, delivery end and minimum delivery timestamps, stored
     * unshifted; getLastRelevantDate and the LastDate attribute both pass it through newTimestamp
     * with -1.
     */
    private YTimestamp lastRelevantDate = null;

    private String itemGroupCode = null;
    
    private String groupID = "";
    
    private String levelOfService = "";
    
    /**
     * Starts true and is only turned false, by addToProdChoices on a non-schedulable line or by
     * setSchedulable.
     */
    private boolean schedulable = true;

    private String sConsolidationKeyBasedOnResPoolConsumptn=null;
    
    public YDate getInitialDate() {
        return oInitialDate;
    }

    public Set<YFSPromiseProdLineChoice> getProdChoices() {
        return prodChoices;
    }

    public YTimestamp getShipDate() {
        return shipDate;
    }

    public YFS_Person_Info getShipToAddress() {
        return shipToAddress;
    }

    public void setInitialDate(YDate date) {
        oInitialDate = date;
    }

    /*
     * Adds a product line choice to this interaction. A choice with an empty key
     * marks the assignment as empty; otherwise the earliest and last relevant
     * dates are widened using the choice and its product line.
     */
    public void addToProdChoices(YFSPromiseProdLineChoice prodChoice) {
        // The choice is stored before the key check, so an empty-key choice still counts in
        // getProdChoices even though it contributes no dates.
        prodChoices.add(prodChoice);
        if (YFCUtils.equals(prodChoice.getKey(), "")) {
            emptyAssignment = true;
        } else {

            // A single non-schedulable line makes the whole interaction non-schedulable; later
            // schedulable lines never turn it back on.
            if (!prodChoice.getPromiseLine().isSchedulable()) {
                setSchedulable(false);
            }

            // The cast requires every non-empty choice to sit on a product line; any other line
            // type throws ClassCastException here.
            YFSPromiseProdLine line = (YFSPromiseProdLine) prodChoice.getPromiseLine();
            // earliest relevant date
            if ((earliestRelevantDate == null || (line.getShipStartTS() != null && earliestRelevantDate.after(line.getShipStartTS())))
                    && line.getShipStartTS() != null && !line.getShipStartTS().equals(YTimestamp.getLowTimestamp())) {
                // Taken only when the ship start is set, is not the low-timestamp sentinel, and is
                // earlier than the current value or there is none yet. Example: current day 12,
                // ship start day 9 gives day 9; a delivery start of day 11 in the next check
                // leaves it at 9.
                earliestRelevantDate = line.getShipStartTS();
            }

            if ((earliestRelevantDate == null
                    || (line.getDeliveryStartTS() != null && earliestRelevantDate.after(line.getDeliveryStartTS())))
                    && line.getDeliveryStartTS() != null && !line.getDeliveryStartTS().equals(YTimestamp.getLowTimestamp())) {
                // Delivery start follows the same rule: null and the low timestamp are ignored and
                // the earlier value wins.
                earliestRelevantDate = line.getDeliveryStartTS();
            }
            if ((earliestRelevantDate == null
                    || (prodChoice.getProductAvailabilityDate() != null && earliestRelevantDate.after(prodChoice.getProductAvailabilityDate())))
                    && prodChoice.getProductAvailabilityDate() != null) {
                // The availability date has no low-timestamp exclusion and is converted with
                // getYTimestamp before it is stored.
                earliestRelevantDate = prodChoice.getProductAvailabilityDate().getYTimestamp();
            }
            if ((earliestRelevantDate == null
                    || (prodChoice.getMinShipTS() != null && earliestRelevantDate.after(prodChoice.getMinShipTS())))
                    && prodChoice.getMinShipTS() != null && !prodChoice.getMinShipTS().equals(YTimestamp.getLowTimestamp())) {
                // The minimum ship timestamp takes part under the same rule as the ship start.
                earliestRelevantDate = prodChoice.getMinShipTS();
            }

            // last relevant date
            if ((lastRelevantDate == null
                    || (line.getShipEndTS() != null && lastRelevantDate.before(line.getShipEndTS()))) && line.getShipEndTS() != null
                    && !line.getShipEndTS().equals(YTimestamp.getHighTimestamp())) {
                // For the upper bound the later value wins and the high-timestamp sentinel is
                // skipped, so an open-ended line does not stretch the range to the maximum.
                // Example: current day 20, ship end day 18 and delivery end day 25 end at day 25.
                lastRelevantDate = line.getShipEndTS();
            }

            if ((lastRelevantDate == null
                    || (line.getDeliveryEndTS() != null && lastRelevantDate.before(line.getDeliveryEndTS())))
                    && line.getDeliveryEndTS() != null && !line.getDeliveryEndTS().equals(YTimestamp.getHighTimestamp())) {
                lastRelevantDate = line.getDeliveryEndTS();
            }

            if ((lastRelevantDate == null || (!YFCCommon.isVoid(prodChoice.getMinDeliveryTS())
                    && lastRelevantDate.before(prodChoice.getMinDeliveryTS()))) && prodChoice.getMinDeliveryTS() != null
                    && !prodChoice.getMinDeliveryTS().equals(YTimestamp.getLowTimestamp())) {
                // The minimum delivery timestamp can also raise the upper bound; it is skipped
                // when null, void or equal to the low timestamp.
                lastRelevantDate = prodChoice.getMinDeliveryTS();
            }

        }

    }

    public void setShipDate(YTimestamp timestamp) {
        shipDate = timestamp;
    }

    public void setShipToAddress(YFS_Person_Info info) {
        shipToAddress = info;
    }

    public YTimestamp getDeliverDate() {
        return deliverDate;
    }

    public int getInteractionNo() {
        return interactionNo;
    }

    public String getNode() {
        return node;
    }

    public void setDeliverDate(YTimestamp timestamp) {
        deliverDate = timestamp;
    }

    public void setInteractionNo(int number) {
        interactionNo = number;
    }

    public void setNode(String value) {
        node = value;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String value) {
        organizationCode = value;
    }

    public boolean isUsedForProductDelivery() {
      return usedForProductDelivery;
    }

    public YFSPromiseSrvcLine getSrvcLine() {
      return srvcLine;
    }

    public void setUsedForProductDelivery(boolean flag) {
      usedForProductDelivery = flag;
    }

    public void setSrvcLine(YFSPromiseSrvcLine line) {
      srvcLine = line;
    }

    /**
     * Uses the default element name Interaction.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        return getXML(doc, template, "Interaction");
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

        // Callers must handle the null returned for an empty assignment before appending the
        // result.
        if (emptyAssignment) {
            return null;
        }

        YFCElement retVal = doc.createElement(elementName);
        getMyXML(retVal, template);

        // With no template everything is written, including both child blocks; with a template
        // each block appears only if the template names it, and that child is passed on as its
        // sub-template.
        if (template == null) {
            getPersonInfoShipToXML(retVal, null);
            getNonWorkingDaysXML(retVal, null);
        } else {
            if (template.getChildElement("PersonInfoShipTo") != null) {
                getPersonInfoShipToXML(retVal, template.getChildElement("PersonInfoShipTo"));
            }
            if (template.getChildElement("NonWorkingDays") != null) {
                getNonWorkingDaysXML(retVal, template.getChildElement("NonWorkingDays"));
            }

        }
        return retVal;
    }

    /**
     * Protected hook that subclasses may override to change the attribute set; the base version
     * delegates to writeXML.
     */
    protected void getMyXML(YFCElement retVal, YFCElement template) {
        writeXML(retVal, null, template);
    }

    protected void getPersonInfoShipToXML(YFCElement retVal, YFCElement template) {
        // Without a ship-to address no PersonInfoShipTo child is added at all.
        if (getShipToAddress() == null) {
            return;
        }
        // The address renders itself into the same owner document, so the child can be appended
        // directly.
        YFCElement child = getShipToAddress().getXML(retVal.getOwnerDocument(), template, "PersonInfoShipTo");
        retVal.appendChild(child);
    }

    protected void getNonWorkingDaysXML(YFCElement retVal, YFCElement template) {

        // Non-working days are produced only for the PROD item group or when the header asks for
        // multiple service slots.
        if (!(YFCUtils.equals(getItemGroupCode(), "PROD") || getPromiseHeader().isReturnMultipleSrvcSlots())) {
            return;
        }

        // A node missing from the header, or a node without a shipping calendar, skips the list
        // entirely; the calendar is required even for non-PROD groups, which later judge days by
        // resource calendars.
        YFSPromiseNode promiseNode = getPromiseHeader().getPromiseNode(getNode());

        if (promiseNode == null)
            return;

        YFS_Calendar calendar = promiseNode.getNodeObject().getShippingCalendar();
        if (calendar == null) {
            return;
        }

        // The NonWorkingDays element is appended before the relevant dates are checked, so an
        // interaction lacking either date still gets an empty list.
        YFCElement listChild = retVal.getOwnerDocument().createElement("NonWorkingDays");
        retVal.appendChild(listChild);

        // When a template is given but has no NonWorkingDay child, the loop below adds no entries
        // and the list stays empty.
        YFCElement nonWorkingDayTemplate = template != null ? template.getChildElement("NonWorkingDay") : null;


        // Computed before the null check on the relevant dates; it scans every service line of the
        // header.
        YDate leastDeliveryDate = getLeastDeliveryStartDate();
        if (getEarliestRelevantDate() == null || getLastRelevantDate() == null) {
            return;
        }

        /*
         * If the leastDeliveryDate is before the Earliest Relevant Date then start from
         * the Least Delivery date otherwise start from the Earliest Relevant Date
         */
        YDate startDate = (leastDeliveryDate.before(getEarliestRelevantDate().getYDate())) ? leastDeliveryDate
                : getEarliestRelevantDate().getYDate();

        // getLastRelevantDate already applies the -1 offset, so the walk ends at the date of that
        // shifted timestamp, inclusive.
        YDate endDate = getLastRelevantDate().getYDate();

        YFCDateCache cache = getPromiseHeader().getDateCache();
        // Advances one day per step through the header's date cache; if the start is already past
        // the end, no day is checked. Example: least delivery start day 3 against earliest
        // relevant day 5 starts the walk at day 3.
        for (; startDate.lte(endDate); startDate = cache.getDate(startDate, 1)) {
            boolean workingDay = false;
            // PROD interactions use the node's shipping calendar; other groups count a day as
            // working when any resource pool of the service item works, which needs srvcLine to be
            // set.
            if (YFCUtils.equals(getItemGroupCode(), "PROD")) {
                workingDay = calendar.isDayWorking(startDate);
            } else {
                workingDay = isAnyResourceWorking(startDate);
            }
            if (!workingDay) {
                // Entries are written when there is no template or the template names
                // NonWorkingDay; Date is added unless that sub-template exists without a Date
                // attribute.
                if ((template == null) || (nonWorkingDayTemplate != null)) {
                    YFCElement child = retVal.getOwnerDocument().createElement("NonWorkingDay");
                    if ((nonWorkingDayTemplate == null) || nonWorkingDayTemplate.hasAttribute("Date")) {
                        child.setAttribute("Date", startDate);
                    }
                    listChild.appendChild(child);
                }

            }
        }
    }

    /**
     * Returns the earliest delivery start date over all service lines of the header, or
     * YDate.getHighDate() when none has one, in which case the strict before comparison in
     * getNonWorkingDaysXML never picks it.
     */
    private YDate getLeastDeliveryStartDate() {
        YDate oLeastDate = YDate.getHighDate();
        List oPromiseServLineList = new ArrayList<>(getPromiseHeader()
                .getColPromiseSrvcLine());
        if (oPromiseServLineList.size() > 0) {
            Iterator itr = oPromiseServLineList.iterator();
            while (itr.hasNext()) {
                YFSPromiseLine oPromiseServLine = (YFSPromiseLine) itr.next();

                if (!YFCCommon.isVoid(oPromiseServLine.getDeliveryStartTS())) {
                    YDate oTempDate = oPromiseServLine.getDeliveryStartTS().getYDate();
                    if (oTempDate.before(oLeastDate)) {
                        oLeastDate = oTempDate;
                    }
                }
            }
        }
        return oLeastDate;
    }

    /**
     * Returns true at the first pool that has no resource calendar or works on the date, and false
     * when none does or the item has no pools. Example: pool A off that day and pool B without a
     * calendar gives true through B.
     */
    private boolean isAnyResourceWorking(YDate date) {
        YFSPromiseSrvcItem oItem = (YFSPromiseSrvcItem) getSrvcLine().getPromiseLineExtension().getPromiseItem();

        Collection resPool = oItem.getColResourcePools();

        Iterator resources = resPool.iterator();
        while (resources.hasNext()) {
            YFSPromiseResourcePool res = (YFSPromiseResourcePool) resources.next();
            if (res.getResourcePool().getResourceCalendar() == null)
                return true;
            if (res.getResourcePool().getResourceCalendar().isDayWorking(date))
                return true;
        }

        return false;
    }

    /**
     * A template without attributes is treated like no template, so every attribute is written;
     * otherwise only the attributes the template names appear.
     */
    private void writeXML(YFCElement element, String groupName, YFCElement template) {
        Map amap = null;
        boolean includeAll = false;
        amap = template == null ? null : template.getAttributes();
        if (amap == null || amap.size() == 0) {
            includeAll = true;
        }

        if (includeAll || (template != null && template.hasAttribute("Node"))) {
            element.setAttribute("Node", node);
        }
        if (includeAll || (template != null && template.hasAttribute("InteractionNo"))) {
            element.setAttribute("InteractionNo", interactionNo);
        }
        if (includeAll || (template != null && template.hasAttribute("ItemGroupCode"))) {
            element.setAttribute("ItemGroupCode", itemGroupCode);
        }
        if (includeAll || (template != null && template.hasAttribute("Schedulable"))) {
            element.setAttribute("Schedulable", schedulable);
        }
        if (includeAll || (template != null && template.hasAttribute("OrganizationCode"))) {
            element.setAttribute("OrganizationCode", organizationCode);
        }

        // Delivery, carrier and service-level attributes belong only to the PROD item group.
        if (YFCUtils.equals(getItemGroupCode(), "PROD")) {
            if (includeAll || (template != null && template.hasAttribute("DeliveryMethod"))) {
                element.setAttribute("DeliveryMethod", deliveryMethod);
            }
            if (includeAll || (template != null && template.hasAttribute("DeliveryDate"))) {
                element.setAttribute("DeliveryDate", deliverDate);
            }
            if (includeAll || (template != null && template.hasAttribute("ShipDate"))) {
              element.setAttribute("ShipDate", shipDate);
            }
            if (includeAll || (template != null && template.hasAttribute("IsDelivery"))) {
              element.setAttribute("IsDelivery", usedForProductDelivery);
            }
            if (includeAll || (template != null && template.hasAttribute("Carrier"))) {
                element.setAttribute("Carrier", carrier);
            }
            if (includeAll || (template != null && template.hasAttribute("CarrierServiceCode"))) {
                element.setAttribute("CarrierServiceCode", carrierServiceCode);
            }

            if (includeAll || (template != null && template.hasAttribute("LevelOfService"))) {
                element.setAttribute("LevelOfService", levelOfService);
            }
        }

        if (includeAll || (template != null && template.hasAttribute("EarliestDate"))) {
            element.setAttribute("EarliestDate", earliestRelevantDate);
        }
        if (includeAll || (template != null && template.hasAttribute("LastDate"))) {
            // Written with the same -1 newTimestamp offset as getLastRelevantDate, or as an empty
            // string when no end was found.
            if (lastRelevantDate != null) {
                element.setAttribute("LastDate", YTimestamp.newTimestamp(lastRelevantDate, -1));
            } else {
                element.setAttribute("LastDate", "");
            }
        }
        // Appointment times are written only for interactions tied to a service line.
        if (srvcLine != null) {
            if (includeAll || (template != null && template.hasAttribute("ApptStartTimestamp"))) {
                element.setAttribute("ApptStartTimestamp", apptStartTS);
            }
            if (includeAll || (template != null && template.hasAttribute("ApptEndTimestamp"))) {
                element.setAttribute("ApptEndTimestamp", apptEndTS);
            }
        }
        if (prodChoices != null) {
            // No choices gives a TotalHandlingUnits of zero; otherwise the value comes from the
            // shipment of whichever choice the set's iterator returns first, and is omitted when
            // that choice has no shipment.
            if (getProdChoices().size() == 0) {
                if (includeAll || (template != null && template.hasAttribute("TotalHandlingUnits"))) {
                    element.setQtyAttribute("TotalHandlingUnits", 0.0);
                }
            } else {
                YFSPromiseProdLineChoice choice = getProdChoices().iterator().next();
                YFSPromiseShipment promiseShipment = choice.getPromiseShipment();
                if (!YFCCommon.isVoid(promiseShipment)
                        && (includeAll || (template != null && template.hasAttribute("TotalHandlingUnits")))) {
                    element.setAttribute("TotalHandlingUnits", promiseShipment.getHandling_Units());
                }
            }
        }

        // The ShipNode child comes only from an explicit template entry, never in the include-all
        // case, and needs the node key, the header's context and an owner document.
        if (template != null) {
            YFSContext oEnv = getPromiseHeader().getContext();
            YFCDocument doc = element.getOwnerDocument();
            YFCElement shipNodeTemplate = template.getChildElement("ShipNode");
            String shipNodeKey = getNode();

            if ((shipNodeTemplate != null) && (shipNodeKey != null) && (oEnv != null) && (doc != null)) {
                YFCElement shipNodeXML = getShipNodeXML(oEnv, doc, shipNodeTemplate, shipNodeKey);
                if (shipNodeXML != null) {
                    element.appendChild(shipNodeXML);
                }
            }
        }
    }

    // GETTERS
    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public YTimestamp getEarliestRelevantDate() {
        return earliestRelevantDate;
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    public YTimestamp getLastRelevantDate() {
        // Returns the stored end passed through newTimestamp with -1, not the raw value given to
        // setLastRelevantDate; null stays null.
        if (lastRelevantDate != null) {
            return YTimestamp.newTimestamp(lastRelevantDate, -1);
        }
        return lastRelevantDate;
    }

    public boolean isSchedulable() {
        return schedulable;
    }

    // SETTERS
    public void setDeliveryMethod(String value) {
        deliveryMethod = value;
    }

    /**
     * Overwrites the value computed by addToProdChoices; later additions still compare against it.
     */
    public void setEarliestRelevantDate(YTimestamp timestamp) {
        earliestRelevantDate = timestamp;
    }

    public void setItemGroupCode(String value) {
        itemGroupCode = value;
    }

    /**
     * Stores the value unshifted; the getter applies the -1 offset.
     */
    public void setLastRelevantDate(YTimestamp timestamp) {
        lastRelevantDate = timestamp;
    }

    public void setSchedulable(boolean flag) {
        schedulable = flag;
    }

    /**
     * @return the apptEndTS
     */
    public YTimestamp getApptEndTS() {
        return apptEndTS;
    }

    /**
     * @return the apptStartTS
     */
    public YTimestamp getApptStartTS() {
        return apptStartTS;
    }

    /**
     * @param timestamp
     *            the apptEndTS to set
     */
    public void setApptEndTS(YTimestamp timestamp) {
        apptEndTS = timestamp;
    }

    /**
     * @param timestamp
     *            the apptStartTS to set
     */
    public void setApptStartTS(YTimestamp timestamp) {
        apptStartTS = timestamp;
    }

    public YFSPromiseHeader getPromiseHeader() {
        return promiseHeader;
    }

    public void setPromiseHeader(YFSPromiseHeader header) {
        promiseHeader = header;
    }

    public boolean isEmptyAssignment() {
        return emptyAssignment;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCarrierServiceCode() {
        return carrierServiceCode;
    }

    public void setCarrier(String value) {
        carrier = value;
    }

    public void setCarrierServiceCode(String value) {
        carrierServiceCode = value;
    }

    /**
     * Method setLevelOfService. Set Service level
     * 
     * @param sLoS
     */
    public void setLevelOfService(String sLoS) {
        this.levelOfService = sLoS;
    }

    /**
     * Method getLevelOfService.
     * 
     * @return String
     */
    public String getLevelOfService() {
        return levelOfService;
    }

    public void setConsolidationKeyBasedOnResPoolConsumptn(String sKey) {
        sConsolidationKeyBasedOnResPoolConsumptn = sKey;
    }

    public String getConsolidationKeyBasedOnResPoolConsumptn() {
        return sConsolidationKeyBasedOnResPoolConsumptn;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    /**
     * Looks up the ship node through the YSCFactory singleton with the caller's context; an
     * unknown key yields null, and writeXML then adds nothing.
     */
    private YFCElement getShipNodeXML(YFSContext oEnv, YFCDocument doc, YFCElement shipNodeTemplate, String shipNodeKey) {
        YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, shipNodeKey);
        if (oShipNode != null) {
            return oShipNode.getXML(doc, shipNodeTemplate);
        }
        return null;
    }
}
