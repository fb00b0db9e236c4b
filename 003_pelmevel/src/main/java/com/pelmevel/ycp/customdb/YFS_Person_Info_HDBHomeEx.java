package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Person_InfoBase;
import com.pelmevel.shared.dbclasses.YFS_Person_Info_HDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;

/**
 * The history side of YFS_Person_InfoDBHomeExtn: registered in the static block below as the home of
 * YFS_PERSON_INFO_H. A person info record that many records share is moved to history once; a
 * later move of the same key finds it there and writes nothing.
 */
public class YFS_Person_Info_HDBHomeEx extends YFS_Person_Info_HDBHome {

	static {
		// Loading this class replaces the shared home and registers it for YFS_PERSON_INFO_H, so
		// inserts into that table go through the check below.
		setInstance(new YFS_Person_Info_HDBHomeEx());
		setBaseDBHomeInstance("YFS_PERSON_INFO_H", getInstance());
	}

	public void insert(YFCDBContext oEnv, YFS_Person_InfoBase aDBObject) throws YFCDBException {
		// A history row with the same key already there turns the insert into a no-op instead of a
		// duplicate-key failure.
		if (YFCObject.isVoid(super.selectEntityWithPK(oEnv, aDBObject.getPrimaryKey()))) {
			super.insert(oEnv, aDBObject);
		}
	}
}
