package com.pelmevel.shared.scw.struct;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The purpose of this struct is to pass information to the extension which are useful for additional validations/error handling during dock appointment creation/modification
 */

public class SCWBeforeCreateOrModifyDockAppointmentStruct {
		
	/**
	 * These fields are set by the caller before the extension runs, and any of them remains null
	 * if its setter is never called.
	 */
	private YFCElement dockAppointmentElem;
	private YFS_Ship_Node oNode;
	private YFS_Calendar oCalendar;
	
	/**
	 * @param oDockAppointmentElem
	 */
	public void setDockAppointmentElement(YFCElement oDockAppointmentElem) {
		dockAppointmentElem = oDockAppointmentElem;
	}
	
	/**
	 * @return the dock appointment element
	 */
	public YFCElement getDockAppointmentElement() {
		return dockAppointmentElem;
	}
	
	/**
	 * @param node
	 */
	public void setNode(YFS_Ship_Node node) {
		oNode = node;
	}
	
	/**
	 * @return the ship node
	 */
	public YFS_Ship_Node getShipNode() {
		// The getter is named getShipNode while the setter is named setNode; both refer to the
		// same field.
		return oNode;
	}
	
	/**
	 * @param calendar
	 */
	public void setCalendar(YFS_Calendar calendar) {
		oCalendar = calendar;
	}
	
	/**
	 * @return the calendar
	 */
	public YFS_Calendar getCalendar() {
		// Returns the calendar passed to setCalendar, or null if none was passed.
		return oCalendar;
	}

}
