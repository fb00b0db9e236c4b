package com.pelmevel.inv.business.resourcepool;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.dbclasses.YFS_Object_LockDBHome;
import com.pelmevel.shared.dbi.YFS_Object_Lock;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

public class INVResourcePoolLockManager {
	private static final YFCLogCategory LOG = YFCLogCategory
			.instance(INVResourcePoolLockManager.class);
	private static final String ERROR_INSERT_FAILED = "YFC0001";
	private static final String ERROR_LOCK_FAILED = "LockFailed";

	/**
	 * The locked object type used by this manager.
	 */
	private static final String LOCKED_OBJECT_TYPE = "Y.ResPool";

	// -------------------------------------------------------------------------
	// RCP / Property Configuration
	//

	/**
	 * The name of the RCP file for the yfs.properties_ext file.
	 */
	private static final String YFS_PROPERTIES_FILE = "yfs";

	/**
	 * Specifies whether the system should lock on capacity available. NOTE:
	 * This is global so whatever is set here will apply wholesale.
	 */
	private static final String YFS_NODECAPACITY_LOCK = "nodecapacity.lock";

	/**
	 * Specifies the threshold (as a percentage 0-100) of spare capacity that
	 * triggers locking. For instance if set to 20%, then locking will be
	 * enabled in the event that spare capacity is < 20%. The lock is removed
	 * once all capacity has been consumed. NOTE: This is global so whatever
	 * is set here will apply wholesale.
	 */
	private static final String YFS_NODECAPACITY_THRESHOLD = "nodecapacity.threshold";

	/**
	 * Specifies the timeout for selectWithPKForUpdWait when locking capacity.
	 */
	private static final String YFS_NODECAPACITY_TIMEOUT = "nodecapacity.timeout";

	// -------------------------------------------------------------------------
	// Singleton Instructure
	//

	/**
	 * The singleton instance of this class.
	 */
	private static INVResourcePoolLockManager _instance = null;

	/**
	 * Constructor - not publicly accessible.
	 */
	private INVResourcePoolLockManager() {
	}

	/**
	 * Static method to get singleton instance of this class.
	 * 
	 * @return Singleton instance of this class
	 */
	public static INVResourcePoolLockManager getInstance() {
		// Lazy creation without synchronisation; concurrent first calls can create separate
		// instances. The class holds no instance state, so each behaves the same.
		if (_instance == null) {
			_instance = new INVResourcePoolLockManager();
		}
		return _instance;
	}

	/**
	 * Adds or removes the capacity lock for the resource pool and date,
	 * depending on the configured threshold and the capacity consumed.
	 */
	public void setRequiresLockingIntelligently(YFSContext ctx,
			String sResourcePoolKey, YTimestamp tsStart, double dCapacity,
			double dConsumed) {
		// Lock intelligently if configured to do so
		if (Manager.getBooleanProperty(YFS_PROPERTIES_FILE,
				YFS_NODECAPACITY_LOCK, false)) {
			// Defaults to 0, so unless configured no percentage is below it and no lock is ever
			// added.
			double dThreshold = Manager.getDoubleProperty(
					YFS_PROPERTIES_FILE, YFS_NODECAPACITY_THRESHOLD, 0.0d);

			// Debug log some things
			if (LOG.isDebugEnabled()) {
				LOG.debug("Capacity locking determination in progress...");
				LOG.debug("Threshold: " + dThreshold);
				LOG.debug("Consumed: " + dConsumed);
				LOG.debug("Capacity: " + dCapacity);
			}

			// If we've already reserved everything possible, then we need to
			// remove the relevant lock
			if (YFCDoubleUtils.greaterThanEqualTo(dConsumed, dCapacity)) {
				removeLock(ctx, sResourcePoolKey, tsStart);

				LOG.debug("Capacity locking no longer required for "
						+ sResourcePoolKey + " on " + tsStart.getString());
			} else {
				// If available percent is below threshold, then we add lock if
				// it's missing
				double dPercentAvailable = (100.00 * (dCapacity - dConsumed) / dCapacity);
				// Rounded to a whole percent before comparing, so 19.6% counts as 20% and does not
				// trip a threshold of 20.
				dPercentAvailable = YFCDoubleUtils.roundOff(dPercentAvailable,
						0);
				if (YFCDoubleUtils.lessThan(dPercentAvailable, dThreshold)) {
					addLock(ctx, sResourcePoolKey, tsStart);

					LOG.debug("Capacity available for resource pool ("
							+ sResourcePoolKey + ") on date ("
							+ tsStart.getString() + ") requires locking: "
							+ dPercentAvailable);
				}
			}
		}
	}

	private void addLock(YFSContext ctx, String sResourcePoolKey,
			YTimestamp tsStart) {
		String sKey = getResourcePoolDateLockKey(sResourcePoolKey, tsStart);

		// Verify lock does not already exist for this object
		PLTQueryBuilder qry = new PLTQueryBuilder(
				YFS_Object_LockDBHome.getInstance(), true);
		qry.appendString("LOCKED_OBJECT_TYPE", "=", LOCKED_OBJECT_TYPE);
		qry.appendAND().appendString("LOCKED_OBJECT", "=", sKey);
		YFS_Object_Lock lock = YFS_Object_LockDBHome
				.getInstance().selectWithWhere(ctx, qry);

		// The select and the insert are not atomic, so two callers can both find no row; the
		// insert failure below covers the second one.
		if (lock == null) {
			// Insert new lock on object
			lock = YFS_Object_Lock.newInstance(ctx);
			lock.setLocked_Object_Type(LOCKED_OBJECT_TYPE);
			lock.setLocked_Object(sKey);

			try {
				lock.insert();
			} catch (YFCDBException e) {
				// YFC0001 on insert is taken to mean another process inserted the same lock row
				// first, and it is only logged. Other database errors are rethrown.
				if (YFCCommon.equals(e.getLastErrorCode(), ERROR_INSERT_FAILED)) {
					LOG.warn("Lock already placed for "
							+ lock.getLocked_Object());
				} else {
					throw e;
				}
			}
		}
	}

	private void removeLock(YFSContext ctx, String sResourcePoolKey,
			YTimestamp tsStart) {
		YFS_Object_Lock lock = getObjectLock(ctx, sResourcePoolKey, tsStart);
		if (lock != null) {
			try {
				// Selects the row for update before deleting it, so it is not removed while
				// another transaction holds it.
				YFS_Object_Lock oLockedObject = YFS_Object_LockDBHome
						.getInstance().selectWithPKForUpd(ctx,
								lock.getObject_Lock_Key());

				if (oLockedObject != null) {
					oLockedObject.delete();
				}
			} catch (YFCDBException e) {
				// A lock held by another process is left in place
				if (YFCCommon.equals(e.getLastErrorCode(), ERROR_LOCK_FAILED)) {
					LOG
							.warn("Lock already held by another process. Not removing.");
				} else
					throw e;
			}
		}
	}

	private static String getResourcePoolDateLockKey(String sResourcePoolKey,
			YTimestamp tsStart) {
		// Key format is "<pool key>::<start timestamp string>", so one lock row exists per pool
		// and date.
		StringBuffer sb = new StringBuffer(sResourcePoolKey).append("::")
				.append(tsStart.getString());
		return sb.toString();
	}

	/**
	 * Returns true if no lock record exists for the resource pool and date,
	 * or if the lock record could be acquired within the configured timeout.
	 */
	public synchronized boolean acquireLock(YFSContext ctx,
			String sResourcePoolKey, YTimestamp tsStart) {
		// Look up lock record for object/date
		YFS_Object_Lock lock = getObjectLock(ctx, sResourcePoolKey, tsStart);

		// With no lock record for the pool and date, locking is not required and the caller
		// proceeds without any row lock.
		if (lock != null) {
			YFS_Object_Lock oLockedObject = null;
			int iOldQueryTimeout = ctx.getLockTimeoutForUpdate();
			try {
				ctx
						.setLockTimeoutForUpdate(Manager.getIntProperty(
								YFS_PROPERTIES_FILE, YFS_NODECAPACITY_TIMEOUT,
								0));
				oLockedObject = YFS_Object_LockDBHome.getInstance()
						.selectWithPKForUpdWait(ctx, lock.getObject_Lock_Key());
			} catch (YFCException e) {
				// Only YFC0100 and YFC0101 are treated as a failed wait; the method then returns
				// false because oLockedObject stays null. Any other error propagates.
				if (!YFCCommon.equals(e.getLastErrorCode(), "YFC0100")
						&& !YFCCommon.equals(e.getLastErrorCode(), "YFC0101")) {
					throw e;
				}
			} finally {
				// Restores the caller's lock timeout on every path, including a rethrown
				// exception, so the nodecapacity.timeout value never leaks into later updates on
				// the same context.
				ctx.setLockTimeoutForUpdate(iOldQueryTimeout);
			}

			// Successful return means we have the lock ...
			return oLockedObject != null;
		}

		// No lock record means capacity is still above the threshold, so the caller may consume
		// without serialising.
		return true;
	}

	private YFS_Object_Lock getObjectLock(YFSContext ctx,
			String sResourcePoolKey, YTimestamp tsStart) {
		// Look up lock record for object/date
		PLTQueryBuilder query = new PLTQueryBuilder(
				YFS_Object_LockDBHome.getInstance(), true);
		query.appendString("LOCKED_OBJECT_TYPE", "=", LOCKED_OBJECT_TYPE);
		query.appendAND().appendString("LOCKED_OBJECT", "=",
				getResourcePoolDateLockKey(sResourcePoolKey, tsStart));

		YFS_Object_Lock lock = YFS_Object_LockDBHome
				.getInstance().selectWithWhere(ctx, query);

		return lock;
	}

}
