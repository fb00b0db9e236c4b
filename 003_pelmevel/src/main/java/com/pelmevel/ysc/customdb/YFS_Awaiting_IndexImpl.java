/*
 * Restricts awaiting-index records to insert and delete: both update and updateNoCheck throw
 * UnsupportedOperationException. setDelete sets To_Delete to Y, and isDelete returns true only
 * when To_Delete is exactly Y, so a null value gives false.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Awaiting_Index;

public class YFS_Awaiting_IndexImpl extends YFS_Awaiting_Index {

	public void update() {
		throw new UnsupportedOperationException("Cannot update. Only insert and delete operations " +
			"are allowed on Awaiting_Index");
	}

	public void updateNoCheck() {
		throw new UnsupportedOperationException("Cannot update. Only insert and delete operations " +
			"are allowed on Awaiting_Index");
	}

	public void setDelete() {
    		super.setTo_Delete("Y");
    	}
    	
	public boolean isDelete() {
		return ( "Y".equals(getTo_Delete()) ? true : false );
	}
}
