/*
 * Load stop records that handle five date attributes specially on their way into and out of XML.
 * readXML fills default values into those dates through YDMDBDateUtils before the parent reads the
 * element, and getXML removes default values from its output again.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.ydm.business.YDMDBDateUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

@SuppressWarnings("serial")
public class YFS_Load_StopImpl extends YFS_Load_Stop {

	@Override
	public YFS_Load_Stop readXML(YFCElement element) {
		// New records default every date; existing records only the dates the element mentions, so
		// dates an update omits are not defaulted.
		if (isNewRecord() || element.hasAttribute("ExpectedDepartureDate")){
			YDMDBDateUtils.defaultDate(element, "ExpectedDepartureDate");
		}
		if (isNewRecord() || element.hasAttribute("ActualDepartureDate")){
			YDMDBDateUtils.defaultDate(element, "ActualDepartureDate");
		}
		if (isNewRecord() || element.hasAttribute("ExpectedArrivalDate")){
			YDMDBDateUtils.defaultDate(element, "ExpectedArrivalDate");
		}
		if (isNewRecord() || element.hasAttribute("ActualArrivalDate")){
			YDMDBDateUtils.defaultDate(element, "ActualArrivalDate");
		}
		if (isNewRecord() || element.hasAttribute("CarrierAppointmentDate")){
			YDMDBDateUtils.defaultDate(element, "CarrierAppointmentDate");
		}
		return super.readXML(element);
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement root=super.getXML(doc, template, elementName);
		// Strips the same five dates that readXML defaults; both lists must be kept in step when a
		// date is added.
		removeDefaultDates(root);
		return root;
	}
	private void removeDefaultDates(YFCElement eElem){
		YDMDBDateUtils.removeDefaultDate(eElem, "ExpectedDepartureDate");
		YDMDBDateUtils.removeDefaultDate(eElem, "ActualDepartureDate");
		YDMDBDateUtils.removeDefaultDate(eElem, "ExpectedArrivalDate");
		YDMDBDateUtils.removeDefaultDate(eElem, "ActualArrivalDate");
		YDMDBDateUtils.removeDefaultDate(eElem, "CarrierAppointmentDate");
	}
	
}
