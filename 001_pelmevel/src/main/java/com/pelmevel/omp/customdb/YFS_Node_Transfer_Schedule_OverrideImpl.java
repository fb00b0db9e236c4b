/*
 * Adds to a node transfer schedule override a readable string form, a check for mandatory fields
 * that runs after XML input is read, and conversion of the override transit time to hours.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule_Override;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Node_Transfer_Schedule_OverrideImpl extends
		YFS_Node_Transfer_Schedule_Override {

	@Override
	public String toString(){
		// Joins from node, to node, ship date and can-ship flag with colons, using each value's
		// default string form.
		return getFrom_Node()+":"+getTo_Node()+":"+getShipDate()+":"+getCanShip();
	}

	@Override
	public YFS_Node_Transfer_Schedule_Override readXML(YFCElement element) {
		// Validation runs after the superclass has copied the element's values, so it checks the
		// merged state. The superclass result is returned unchanged.
		YFS_Node_Transfer_Schedule_Override oldDbi = super.readXML(element);

		this.validateOverride();

		return oldDbi;
	}
	
	private void validateOverride(){
		// Only records without a key are checked, and for them ship date, from node and to node
		// are all required. A null ship date is reported as an empty string in the YFS10364 error.
		if(	YFCCommon.isVoid(this.getNode_Transfer_Schedule_Override_Key()) &&
				(YFCCommon.isVoid(this.getShipDate())|| YFCCommon.isVoid(this.getFrom_Node()) || YFCCommon.isVoid(this.getTo_Node())) ){
				YFCException eMandatory = new YFCException("YFS10364");
				eMandatory.setAttribute("NodeTransferScheduleOverrideKey", this.getNode_Transfer_Schedule_Override_Key());
				eMandatory.setAttribute("FromNode", this.getFrom_Node());
				eMandatory.setAttribute("ToNode", this.getTo_Node());
				String sShipDate = (this.getShipDate()!=null)?this.getShipDate().toString():"";
				eMandatory.setAttribute("ShipDate", sShipDate);
				throw eMandatory;
		}
	}


    
    public double getTransitTimeInHours(){
    	// Unit "HR" means the value is already in hours. Any other unit is treated as days and
    	// multiplied by 24, so 1.5 days gives 36.0 hours.
    	if(YFCCommon.equals(this.getTransit_UOM(),"HR")){
    		return this.getOverride_Transit_Days();
    	}else{
    		return (this.getOverride_Transit_Days()*24.0);
    	}
    }
}
