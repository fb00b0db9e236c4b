/*
 * Five work-order user exits are routed through one wrapper that either runs a configured flow or
 * calls a separate implementation object, returning whatever Document comes back. The flag
 * choosing between the two, the target object, the exception-wrapping switch and the state, lock
 * and flow helpers all come from the superclass, since none are declared here. Each method saves
 * state, enforces an invocation limit, registers and times the exit, dispatches, and then in a
 * finally block releases the lock, restores state and records elapsed time. The five bodies are
 * identical apart from the exit name, the interface cast and the method called.
 */
package com.pelmevel.vas.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.japi.ue.VASBeforeCreateWorkOrderUE;
import com.pelmevel.vas.japi.ue.VASConfirmAssignmentsForWorkOrderAllocationUE;
import com.pelmevel.vas.japi.ue.VASGetMonitoringCalendarForWorkOrderUE;
import com.pelmevel.vas.japi.ue.VASProcessWorkOrderHoldTypeUE;
import com.pelmevel.vas.japi.ue.VASShouldWorkOrderMonitorAlertBeRaisedUE;
import com.pelmevel.ycp.core.ue.YCPUEDefaultImpl;
import com.pelmevel.yfc.dblayer.YFCDeadLockConfig;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

//Proxy that dispatches the VAS user exits to the configured implementation or flow.
@SuppressWarnings("serial")
public class VASUserExitProxy extends YCPUEDefaultImpl implements VASBeforeCreateWorkOrderUE,VASConfirmAssignmentsForWorkOrderAllocationUE,VASGetMonitoringCalendarForWorkOrderUE,VASProcessWorkOrderHoldTypeUE,VASShouldWorkOrderMonitorAlertBeRaisedUE  {  
	/**
	 * One static category shared by all five methods, so the timer calls are keyed by exit name to
	 * keep each begin paired with its own end.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(VASUserExitProxy.class);

	/**
	 * Reference version of the wrapper; the other four methods repeat it step for step.
	 */
	@Override
	public Document beforeCreateWorkOrder(YFSEnvironment env, Document doc)
			throws YFSUserExitException {
		Object state = null;

		Document out=null;
		// The plain exit name keys the saved state, the log registry entry, the timer and the
		// statistics context; the "UE:"-prefixed name is used only when formatting the verbose
		// input log.
		String userExitName = "com.pelmevel.vas.japi.ue.VASBeforeCreateWorkOrderUE";
		String ueName = "UE:com.pelmevel.vas.japi.ue.VASBeforeCreateWorkOrderUE";
		// Saved before the try so the finally block always has a value to restore, even when the
		// invocation check throws; an exception from this call itself skips the finally block
		// entirely.
		state = preserveStatePreUE(env, userExitName);
		// Taken before the try, so failed calls are still timed and counted.
		long startTime = System.currentTimeMillis();
		try {
			// Inside the try, so an exception here goes through the same wrapping and full cleanup
			// as a failure in the exit itself.
			handleLimitedInvocation(env, userExitName);
			// Matched by the remove in the finally block on every path.
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			// The guard avoids building the argument dump unless verbose logging is on.
			if(YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] {env, doc}));
			}

			// When the flow branch runs, the rollback flag below is left untouched.
			if (useFlow) out = invokeFlow( env,  doc);
			else {
				// The target object must implement this interface; otherwise the
				// ClassCastException is caught by the RuntimeException handler below.
				out = ((com.pelmevel.vas.japi.ue.VASBeforeCreateWorkOrderUE)actualInstance).beforeCreateWorkOrder( env,  doc);
				// Only when custom-code retry is disabled is the context marked as not
				// rollback-safe; with retry enabled the flag keeps its prior value. The cast also
				// requires env to be a YFSContext.
				if (! YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if(YFCLogUtil.isVerboseEnabled())
				cat.verbose("Output from UserExit "+userExitName+" is :"+this.getString(out));

			// A null result from the implementation or flow is returned unchanged.
			return out;
		} catch (YFSUserExitException e) {
			// When handleException is set, the exception is replaced with the one from
			// getUserExitException; otherwise the original is rethrown.
			if (this.handleException) throw this.getUserExitException(e);
			else throw e;
		} catch (RuntimeException e) {
			// Errors and other throwables are not caught here, but the finally block still runs
			// for them.
			if (this.handleException) throw this.getUserExitException(e);
			else throw e;
		} finally {
			// Read first, so lock release and state restore are not counted in the elapsed time.
			long endTime = System.currentTimeMillis();
			// The lock is released before the saved state is restored.
			releaseLock(env);
			// A current log group of "AGENTS" yields "AGENT"; any other group, including null,
			// yields "API", because equals is called on the literal.
			String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) ? "AGENT" : "API";
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);

			restoreStatePostUE(env,state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// Adds elapsed milliseconds under the "Invocations" key, so a start of 1000 and an end
			// of 1250 records 250.
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}
	}


	/**
	 * Same wrapper as beforeCreateWorkOrder, keyed by the allocation-confirmation exit name.
	 */
	@Override
	public Document confirmAssignmentsForWorkOrderAllocation(
			YFSEnvironment env, Document doc) throws YFSUserExitException {
		Object state = null;

		Document out=null;
		String userExitName = "com.pelmevel.vas.japi.ue.VASConfirmAssignmentsForWorkOrderAllocationUE";
		String ueName = "UE:com.pelmevel.vas.japi.ue.VASConfirmAssignmentsForWorkOrderAllocationUE";
		state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] {env, doc}));
			}

			if (useFlow) out = invokeFlow( env,  doc);
			else {
				// The target object must also implement this interface when this exit is routed
				// here.
				out = ((com.pelmevel.vas.japi.ue.VASConfirmAssignmentsForWorkOrderAllocationUE)actualInstance).confirmAssignmentsForWorkOrderAllocation( env,  doc);
				if (! YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if(YFCLogUtil.isVerboseEnabled())
				cat.verbose("Output from UserExit "+userExitName+" is :"+this.getString(out));

			return out;
		} catch (YFSUserExitException e) {
			if (this.handleException) throw this.getUserExitException(e);
			else throw e;
		} catch (RuntimeException e) {
			if (this.handleException) throw this.getUserExitException(e);
			else throw e;
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) ? "AGENT" : "API";
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);

			// State is restored whether the call returned or threw.
			restoreStatePostUE(env,state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}
	}


	/**
	 * Same wrapper again, keyed by the monitoring-calendar exit name.
	 */
	@Override
	public Document getMonitoringCalendarForWorkOrder(YFSEnvironment env,
			Document doc) throws YFSUserExitException {
		Object state = null;

		Document out=null;
		String userExitName = "com.pelmevel.vas.japi.ue.VASGetMonitoringCalendarForWorkOrderUE";
		String ueName = "UE:com.pelmevel.vas.japi.ue.VASGetMonitoringCalendarForWorkOrderUE";
		state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] {env, doc}));
			}

			if (useFlow) out = invokeFlow( env,  doc);
			else {
				// A null result from the implementation passes through as the method's return
				// value.
				out = ((com.pelmevel.vas.japi.ue.VASGetMonitoringCalendarForWorkOrderUE)actualInstance).getMonitoringCalendarForWorkOrder( env,  doc);
				if (! YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if(YFCLogUtil.isVerboseEnabled())
				cat.verbose("Output from UserExit "+userExitName+" is :"+this.getString(out));

			return out;
		} catch (YFSUserExitException e) {
			if (this.handleException) throw this.getUserExitException(e);
			else throw e;
		} catch (RuntimeException e) {
			if (this.handleException) throw this.getUserExitException(e);
			else throw e;
		} finally {
			long endTime = System.currentTimeMillis();
			// The release runs before statistics lookup and state restore, matching the other
			// methods.
			releaseLock(env);
			String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) ? "AGENT" : "API";
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);

			restoreStatePostUE(env,state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}
	}


	/**
	 * Same wrapper, keyed by the hold-type exit name.
	 */
	@Override
	public Document processWorkOrderHoldType(YFSEnvironment env, Document doc)
			throws YFSUserExitException {
		Object state = null;

		Document out=null;
		String userExitName = "com.pelmevel.vas.japi.ue.VASProcessWorkOrderHoldTypeUE";
		String ueName = "UE:com.pelmevel.vas.japi.ue.VASProcessWorkOrderHoldTypeUE";
		state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] {env, doc}));
			}

			if (useFlow) out = invokeFlow( env,  doc);
			else {
				// The rollback flag handling below applies only to this direct-call branch.
				out = ((com.pelmevel.vas.japi.ue.VASProcessWorkOrderHoldTypeUE)actualInstance).processWorkOrderHoldType( env,  doc);
				if (! YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if(YFCLogUtil.isVerboseEnabled())
				cat.verbose("Output from UserExit "+userExitName+" is :"+this.getString(out));

			return out;
		} catch (YFSUserExitException e) {
			if (this.handleException) throw this.getUserExitException(e);
			else throw e;
		} catch (RuntimeException e) {
			if (this.handleException) throw this.getUserExitException(e);
			else throw e;
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) ? "AGENT" : "API";
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);

			restoreStatePostUE(env,state);
			cat.endTimer(userExitName);
			// Registry entry removal mirrors the add at the start of the try.
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}
	}


	/**
	 * Same wrapper, keyed by the monitor-alert exit name.
	 */
	@Override
	public Document shouldWorkOrderMonitorAlertBeRaised(YFSEnvironment env,
			Document doc) throws YFSUserExitException {
		Object state = null;

		Document out=null;
		String userExitName = "com.pelmevel.vas.japi.ue.VASShouldWorkOrderMonitorAlertBeRaisedUE";
		String ueName = "UE:com.pelmevel.vas.japi.ue.VASShouldWorkOrderMonitorAlertBeRaisedUE";
		state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] {env, doc}));
			}

			if (useFlow) out = invokeFlow( env,  doc);
			else {
				// The target object must implement this fifth interface for this exit to dispatch
				// without a cast failure.
				out = ((com.pelmevel.vas.japi.ue.VASShouldWorkOrderMonitorAlertBeRaisedUE)actualInstance).shouldWorkOrderMonitorAlertBeRaised( env,  doc);
				if (! YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if(YFCLogUtil.isVerboseEnabled())
				cat.verbose("Output from UserExit "+userExitName+" is :"+this.getString(out));

			return out;
		} catch (YFSUserExitException e) {
			if (this.handleException) throw this.getUserExitException(e);
			else throw e;
		} catch (RuntimeException e) {
			if (this.handleException) throw this.getUserExitException(e);
			else throw e;
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) ? "AGENT" : "API";
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);

			restoreStatePostUE(env,state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime-startTime);
			// The collector is notified once per call, after the elapsed time is added.
			oCtx.notifyCollector();
		}
	}


}
