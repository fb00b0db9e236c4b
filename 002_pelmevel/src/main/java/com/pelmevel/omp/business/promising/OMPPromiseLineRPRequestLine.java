/*
 * Presents a promise product line and one of its choices as a resource planning request line. Item
 * ID, product class, unit of measure, segment and segment type come straight from the promise
 * line. Kit code and country of origin come from the line's item object, and the quantity comes
 * from the choice. The XML attribute methods all return null.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Set;

public class OMPPromiseLineRPRequestLine implements YSCRPRequestLine {
	private static final YFCLogCategory cat = YFCLogCategory.instance(OMPPromiseLineRPRequestLine.class);

	private YFSPromiseProdLine oPromiseLine = null;
	private YFSPromiseProdLineChoice oChoice = null;

	public OMPPromiseLineRPRequestLine(YFSPromiseProdLineChoice choice, YFSPromiseProdLine line) {
		this.oPromiseLine = line;
		this.oChoice = choice;
	}

	@Override
	public java.util.Set getXMLAttributes() {
		return null;
	}

	@Override
	public java.util.Set getXMLAttributes(String xmlGroup) {
		return null;
	}

	@Override
	public Object getAttrForXMLName(String xmlName) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine#getItem_Id()
	 */
	@Override
	public String getItem_Id() {
		return oPromiseLine.getItem_Id();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine#getProduct_Class()
	 */
	@Override
	public String getProduct_Class() {
		return oPromiseLine.getProduct_Class();
	}

	@Override
	public String getUom() {
		return oPromiseLine.getUom();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine#getKit_Code()
	 */
	@Override
	public String getKit_Code() {
		// Reads through the line's item object with no null check, so the item object must be
		// available before the kit code or country of origin is asked for.
		return oPromiseLine.getItemObject().getKit_Code();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine#getCountry_Of_Origin()
	 */
	@Override
	public String getCountry_Of_Origin() {
		return oPromiseLine.getItemObject().getCountry_Of_Origin();
	}

	/**
	 * @return Returns the segment.
	 */
	@Override
	public String getSegment(){
		return oPromiseLine.getSegment();
	}

	/**
	 * @return Returns the segment type.
	 */
	@Override
	public String getSegment_Type(){
		return oPromiseLine.getSegmentType();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine#getQuantity()
	 */
	@Override
	public double getQuantity() {
		// Uses the upper bound of the choice's quantity variable as the requested quantity.
		return oChoice.getQuantityVar().getMaxValue();
	}
}
