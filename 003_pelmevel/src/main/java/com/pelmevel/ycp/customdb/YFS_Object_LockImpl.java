package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Object_LockDBHome;
import com.pelmevel.shared.dbi.YFS_Object_Lock;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;

/**
 * An object lock row: one row for each locked object type, object and parameters. Locking a
 * record selects its row for update (adding the row when there is none yet), so the callers of
 * the same lock run one after another, each until its transaction ends.
 */
public class YFS_Object_LockImpl extends YFS_Object_Lock {

	/**
	 * The three values together name the lock: callers passing the same three share one row and
	 * wait on each other.
	 */
	public static void lockRecord(YFSContext ctx, String sLockedObjectType, String sLockedObject, String sLockedParameters, boolean bWait) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("LOCKED_OBJECT_TYPE", "=", sLockedObjectType);
		oPLT.appendAND().appendString("LOCKED_OBJECT", "=", sLockedObject);
		oPLT.appendAND().appendString("LOCKED_PARAMETERS", "=", sLockedParameters);

		// A row must exist before it can be selected for update, so the first caller inserts it.
		if (YFS_Object_LockDBHome.getInstance().selectWithWhere(ctx, oPLT) == null) {
			YFS_Object_Lock oLock = YFS_Object_Lock.newInstance(ctx);
			oLock.setLocked_Object_Type(sLockedObjectType);
			oLock.setLocked_Object(sLockedObject);
			oLock.setLocked_Parameters(sLockedParameters);
			try {
				YFS_Object_LockDBHome.getInstance().insert(ctx, oLock);
			} catch (YFCDBException ex) {
				// another process added the row first: it is locked below all the same
			}
		}
		// Selects the row for update; bWait decides whether to wait when another transaction holds
		// it.
		YFS_Object_LockDBHome.getInstance().selectWithWhere(ctx, oPLT, true, bWait);
	}
}
