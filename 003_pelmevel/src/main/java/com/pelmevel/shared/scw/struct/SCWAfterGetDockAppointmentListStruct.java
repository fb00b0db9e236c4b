package com.pelmevel.shared.scw.struct;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * The purpose of this struct is to provide access to the dock appointment list element
 */
public class SCWAfterGetDockAppointmentListStruct {
	
	/**
	 * The element can be replaced, so an extension may set a different list element after the list
	 * has been read.
	 */
	private YFCElement dockAppointmentListElement;
	
	/**
	 * @return the dock appointment list element
	 */
	public YFCElement getDockAppointmentListElement() {
		return dockAppointmentListElement;
	}
	/**
	 * @param dockAppointmentElement the dock appointment list element to set
	 */
	public void setDockAppointmentListElement(YFCElement dockAppointmentElement) {
		// Stores the reference it is given; later changes made to that element are seen by whoever
		// calls the getter.
		this.dockAppointmentListElement = dockAppointmentElement;
	}

}
