package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this file to override the default behavior of YFS_Work_Order_Component_Tag.
 */
public class YFS_Work_Order_Component_TagImpl extends YFS_Work_Order_Component_Tag {

	/**
	 * update() method to set the Lot_Manufacture_Date to null date if a void date is passed.
	 */
	public void update() {
		// A void manufacture date is replaced by the null date before the row is written, so the
		// column never receives an empty value.
		if(YFCObject.isVoid(this.getLot_Manufacture_Date()))
			this.setLot_Manufacture_Date(YDate.getNullDate());
		super.update();
	}
	
	/**
	 * insert() method to set the Lot_Manufacture_Date to null date if a void date is passed.
	 */
	public void insert() {
		if(YFCObject.isVoid(this.getLot_Manufacture_Date()))
			this.setLot_Manufacture_Date(YDate.getNullDate());
		super.insert();
	}
	
	
	/**
	 * Returns a string array of references for audit. This string array has
	 * the WorkOrderKey inserted at the beginning
	 *
	 * @return an array of strings to be associated with this component tag
	 */
	public String[] getAuditReferences() {
		// The work order key is put first, ahead of any references from the superclass, so audits
		// of a tag can be tied back to its work order; a null superclass array yields just the
		// key.
		String[] auditReferences = super.getAuditReferences();
		String workOrderKey = this.getWork_Order_Component().getWork_Order_Key();
		List<String> newReferences = new ArrayList<String>();
		newReferences.add(workOrderKey);

		// add a copy of old references after this
		if (auditReferences != null) {
			for (int i = 0; i < auditReferences.length; ++i)
				newReferences.add(auditReferences[i]);
		}
		return newReferences.toArray(new String[0]);
	}
	
}
