/*
 * Adds input checks and transit-time conversion to the node transfer schedule override record.
 * readXML first lets the base class load the element, then accepts a legacy OverrideTransitDays
 * attribute, then validates mandatory fields. For new records, it also rejects an existing row
 * with the same from node, to node and ship date, found by a database query. getXML writes the
 * legacy attribute back out when no transit UOM is set, and getTransitTimeInHours converts the
 * stored transit value to hours.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule_Override;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Node_Transfer_Schedule_OverrideImpl extends YFS_Node_Transfer_Schedule_Override {

    public YFS_Node_Transfer_Schedule_OverrideImpl() {
        super();
    }

    public String toString() {
        // Lists only the node, date and cut-off fields; the transit values are not included.
        StringBuilder szBuffer = new StringBuilder("NodeTransferScheduleOverride");
        //@formatter:off
        szBuffer.append('[').append("FromNode")
                .append('=').append(this.getFrom_Node()).append(',')
                .append("ToNode")
                .append('=').append(this.getTo_Node()).append(',')
                .append("ShipDate")
                .append('=').append(this.getShipDate()).append(',')
                .append("CanShip")
                .append('=').append(this.getCanShip()).append(',')
                .append("CutOffTime")
                .append('=').append(this.getCutOffTime()).append(']');
        //@formatter:on
        return szBuffer.toString();
    }

    public YFS_Node_Transfer_Schedule_Override readXML(YFCElement element) {

        // The order matters: the legacy check reads Transit_UOM as loaded by super.readXML, and
        // validation has to see the merged values; the base class's return value is passed through
        // unchanged.
        YFS_Node_Transfer_Schedule_Override oldOverride = super.readXML(element);
        this.readXMLForBackwardCompatability(element);
        this.validateOverride();
        return oldOverride;
    }

    private void readXMLForBackwardCompatability(YFCElement element) {
        // OverrideTransitDays is refused with OMP950_0001 when the same element has
        // TransitUnitOfMeasure or the record already has a transit UOM; otherwise it is read as a
        // double, with the current value passed as the default.
        if (element.hasAttribute("OverrideTransitDays")) {
            if (element.hasAttribute("TransitUnitOfMeasure")
                    || (!YFCCommon.isVoid(this.getTransit_UOM()))) {
                YFCException ex = new YFCException("OMP950_0001");
                ex.setAttribute("Attribute",
                        "OverrideTransitDays");
                ex.setAttribute("TransitUnitOfMeasure",
                        this.getTransit_UOM());
                throw ex;
            }
            this.setOverride_Transit_Days(element.getDoubleAttribute(
                    "OverrideTransitDays",
                    this.getOverride_Transit_Days()));
        }
    }

    private void validateOverride() {
        // Records without a key must have a ship date, a from node and a to node; for example, a
        // new override missing ToNode throws YFS10364, with the ship date given as its string form
        // or as an empty string.
        if ((YFCCommon.isVoid(this.getNode_Transfer_Schedule_Override_Key()))
                && ((YFCCommon.isVoid(this.getShipDate()))
                        || (YFCCommon.isVoid(this.getFrom_Node()))
                        || (YFCCommon.isVoid(this.getTo_Node())))) {

            YFCException eMandatory = new YFCException("YFS10364");
            eMandatory.setAttribute("NodeTransferScheduleOverrideKey",
                    this.getNode_Transfer_Schedule_Override_Key());
            eMandatory.setAttribute("FromNode", this.getFrom_Node());
            eMandatory.setAttribute("ToNode", this.getTo_Node());
            String sShipDate = (this.getShipDate() != null) ? this.getShipDate().toString() : "" ;
            eMandatory.setAttribute("ShipDate", sShipDate);
            throw eMandatory;
        }
        // The duplicate check runs only for new records and matches from node, to node and ship
        // date exactly.
        if (this.isNewRecord()) {
            // check duplicates
            PLTQueryBuilder qryOtherOverride = new PLTQueryBuilder(this.getDBHomeInstance(), true);
            qryOtherOverride.appendString("FROM_NODE", "=",
                    this.getFrom_Node());
            qryOtherOverride.appendAND();
            qryOtherOverride.appendString("TO_NODE", "=",
                    this.getTo_Node());
            qryOtherOverride.appendAND();
            qryOtherOverride.appendYDate("SHIP_DATE",
                    "=", this.getShipDate());
            // When multiple cut-offs are allowed, a cut-off condition is added: an override with
            // no cut-off time is matched against rows that have one, and an override with a
            // cut-off time against rows that have none.
            if (YFS_Node_Transfer_ScheduleImpl.areMutipleCutOffsAllowed()) {
                if (null == this.getCutOffTime()) {
                    qryOtherOverride.appendAND();
                    qryOtherOverride.appendNotVoid("CUT_OFF_TIME");
                } else {
                    qryOtherOverride.appendAND();
                    qryOtherOverride.appendVoid("CUT_OFF_TIME");
                }
            }
            YFS_Node_Transfer_Schedule_Override oOther = this.getDBHomeInstance().selectWithWhere(
                    this.getDBContext(), qryOtherOverride);

            // Any matching row rejects the record with YFC0001, which lists the key fields and
            // uses empty strings for a null ship date or cut-off time.
            if (null != oOther) {
                YFCException eDuplicate = new YFCException("YFC0001");
                eDuplicate.setAttribute(
                        "NodeTransferScheduleOverrideKey",
                        this.getNode_Transfer_Schedule_Override_Key());
                eDuplicate.setAttribute("FromNode",
                        this.getFrom_Node());
                eDuplicate.setAttribute("ToNode",
                        this.getTo_Node());
                eDuplicate.setAttribute("ShipDate",
                        (null != this.getShipDate() ? this.getShipDate().toString() : ""));
                eDuplicate.setAttribute("CutOffTime",
                        (null != this.getCutOffTime() ? this.getCutOffTime().toString() : ""));
                throw eDuplicate;
            }
        }
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        YFCElement elemOutput = super.getXML(doc, template, elementName);
        this.getXMLForBackwardCompatability(template, elemOutput);
        return elemOutput;
    }

    private void getXMLForBackwardCompatability(YFCElement elemTemplate, YFCElement elemOutput) {
        // The legacy attribute is written only when the record has no transit UOM and the template
        // asks for it, so records with a UOM never get it.
        if (YFCCommon.isVoid(this.getTransit_UOM())) {
            if (elemTemplate.hasAttribute("OverrideTransitDays")) {
                elemOutput.setAttribute("OverrideTransitDays",
                        this.getOverride_Transit_Days());
            }
        }
    }
    
    public double getTransitTimeInHours(){
    	// Only "HR" is read as hours; any other UOM, including a void one, is treated as days, so
    	// 1.5 gives 36.0 hours.
    	if(YFCCommon.equals(this.getTransit_UOM(),"HR")){
    		return this.getOverride_Transit_Days();
    	}else{
    		return (this.getOverride_Transit_Days()*24.0);
    	}
    }


} // End of class YFS_Node_Transfer_Schedule_OverrideImpl
