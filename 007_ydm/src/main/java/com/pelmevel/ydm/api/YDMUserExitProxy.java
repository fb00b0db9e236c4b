/*
 * Forwards shipment, container, routing and carton user-exit calls to a configured handler, and
 * wraps each call in the same bookkeeping. Each method captures environment state and a start
 * time, then runs the invocation-limit check. It registers the exit name with the log registry and
 * starts a timer before running the handler. Most methods either run a configured flow when the
 * inherited useFlow is set, or cast the inherited actualInstance to the matching interface and
 * call it. getNextSCM and overrideDetermineRouting always call the Java instance. Exceptions are
 * rethrown as they are or converted by getUserExitException, depending on handleException, and a
 * finally block releases the lock, restores state and records the elapsed time in a statistics
 * context tagged AGENT or API.
 */
package com.pelmevel.ydm.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.ue.YCPUEDefaultImpl;
import com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeCloseManifestUE;
import com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeDeleteCartonUE;
import com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeShipCartonUE;
import com.pelmevel.ydm.japi.ue.YDMBeforeAddContainerToManifestUE;
import com.pelmevel.ydm.japi.ue.YDMBeforeAddToContainerUE;
import com.pelmevel.ydm.japi.ue.YDMBeforeChangeShipment;
import com.pelmevel.ydm.japi.ue.YDMBeforeChangeShipmentContainerUE;
import com.pelmevel.ydm.japi.ue.YDMBeforeConsolidateToShipment;
import com.pelmevel.ydm.japi.ue.YDMBeforeCreateLoad;
import com.pelmevel.ydm.japi.ue.YDMBeforeCreateShipment;
import com.pelmevel.ydm.japi.ue.YDMBeforeDetermineRoutingUE;
import com.pelmevel.ydm.japi.ue.YDMBeforeManageRoutingGuideUE;
import com.pelmevel.ydm.japi.ue.YDMBeforePackShipment;
import com.pelmevel.ydm.japi.ue.YDMCanAddToContainerUE;
import com.pelmevel.ydm.japi.ue.YDMCanShipmentBeProcessedUE;
import com.pelmevel.ydm.japi.ue.YDMComputeCheckDigitUE;
import com.pelmevel.ydm.japi.ue.YDMDetermineRoutingExternallyUE;
import com.pelmevel.ydm.japi.ue.YDMDetermineShipmentToConsolidateWith;
import com.pelmevel.ydm.japi.ue.YDMGetMonitoringCalendarForShipmentUE;
import com.pelmevel.ydm.japi.ue.YDMGetNextContainerSCMUE;
import com.pelmevel.ydm.japi.ue.YDMGetNextProNoUE;
import com.pelmevel.ydm.japi.ue.YDMGetNextSCMUE;
import com.pelmevel.ydm.japi.ue.YDMGetOverridenAttributesForShipmentLineItemUE;
import com.pelmevel.ydm.japi.ue.YDMGetShipmentInstructionsUE;
import com.pelmevel.ydm.japi.ue.YDMGetTransportationCostUE;
import com.pelmevel.ydm.japi.ue.YDMOverrideDetermineRoutingUE;
import com.pelmevel.ydm.japi.ue.YDMShouldShipmentMonitorAlertBeRaisedUE;
import com.pelmevel.yfc.dblayer.YFCDeadLockConfig;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**************************************************************************
 *
 * This class acts as an intermediary between user exit and the user class
 * implementing the user exit. This can invoke a flow or will invoke the
 * configured java user exit.
 * 
 **************************************************************************/
public class YDMUserExitProxy
		extends
		YCPUEDefaultImpl
		implements
		com.pelmevel.ydm.japi.ue.YDMBeforeAddContainerToManifestUE,
		com.pelmevel.ydm.japi.ue.YDMBeforeAddToContainerUE,
		com.pelmevel.ydm.japi.ue.YDMBeforeChangeShipment,
		com.pelmevel.ydm.japi.ue.YDMBeforeChangeShipmentContainerUE,
		com.pelmevel.ydm.japi.ue.YDMBeforeConsolidateToShipment,
		com.pelmevel.ydm.japi.ue.YDMBeforeCreateLoad,
		com.pelmevel.ydm.japi.ue.YDMBeforeCreateShipment,
		com.pelmevel.ydm.japi.ue.YDMBeforeDetermineRoutingUE,
		com.pelmevel.ydm.japi.ue.YDMBeforeManageRoutingGuideUE,
		com.pelmevel.ydm.japi.ue.YDMBeforePackShipment,
		com.pelmevel.ydm.japi.ue.YDMCanAddToContainerUE,
		com.pelmevel.ydm.japi.ue.YDMCanShipmentBeProcessedUE,
		com.pelmevel.ydm.japi.ue.YDMComputeCheckDigitUE,
		com.pelmevel.ydm.japi.ue.YDMDetermineRoutingExternallyUE,
		com.pelmevel.ydm.japi.ue.YDMDetermineShipmentToConsolidateWith,
		com.pelmevel.ydm.japi.ue.YDMGetMonitoringCalendarForShipmentUE,
		com.pelmevel.ydm.japi.ue.YDMGetNextContainerSCMUE,
		com.pelmevel.ydm.japi.ue.YDMGetNextProNoUE,
		com.pelmevel.ydm.japi.ue.YDMGetNextSCMUE,
		com.pelmevel.ydm.japi.ue.YDMGetOverridenAttributesForShipmentLineItemUE,
		com.pelmevel.ydm.japi.ue.YDMGetShipmentInstructionsUE,
		com.pelmevel.ydm.japi.ue.YDMGetTransportationCostUE,
		com.pelmevel.ydm.japi.ue.YDMOverrideDetermineRoutingUE,
		com.pelmevel.ydm.japi.ue.YDMShouldShipmentMonitorAlertBeRaisedUE,
		com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeCloseManifestUE,
		com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeDeleteCartonUE,
		com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeShipCartonUE {

	// One log category for the class, shared by every proxy instance. Its beginTimer and endTimer
	// calls are keyed by the exit's interface name, so within a method both must use the same
	// string.
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMUserExitProxy.class);

	// Wraps the add-container-to-manifest exit and returns whatever document the flow or Java
	// handler produces, without changing it. If the handler returns null, the caller gets null.
	@Override
	public Document beforeAddContainerToManifest(YFSEnvironment env,
			Document inDoc) throws YFSUserExitException {
		// The fully qualified interface name is the one key used for the invocation limit, the log
		// registry entry, the timer and the statistics context. Keep it equal to the interface
		// this method implements so those records line up.
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMBeforeAddContainerToManifestUE";
		// This prefixed label is used only as the title of the verbose input dump.
		final String ueName = "UE:" + userExitName;
		// Captured before the try so the finally block can hand the same object to
		// restoreStatePostUE. If this call itself throws, the finally block is never entered, so
		// no lock release or statistics happen.
		Object state = preserveStatePreUE(env, userExitName);
		// Start of the interval that the finally block adds to the Invocations statistic.
		long startTime = System.currentTimeMillis();
		try {
			// Runs first inside the try, so an exception from the limit check gets the same
			// conversion and cleanup as one thrown by the handler.
			handleLimitedInvocation(env, userExitName);
			// Paired with the remove in the finally block, so the entry is present only while this
			// call is running.
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			// The input is formatted only when verbose logging is on, so the type-name and value
			// arrays are not built on ordinary calls.
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			// With useFlow set, the configured flow gets the input and its result becomes the
			// output. Otherwise the Java implementation is called.
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// If the handler's class does not implement this interface, the cast throws
				// ClassCastException, which the RuntimeException branch below handles.
				outDoc = ((YDMBeforeAddContainerToManifestUE) actualInstance)
						.beforeAddContainerToManifest(env, inDoc);
				// After custom Java code has run, the context is flagged not rollback-safe unless
				// retry of custom code is enabled. The flow path leaves the flag alone, and if the
				// handler throws, this line is skipped.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			// Output is logged only when the call returns normally. A thrown exception skips this
			// step.
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			// With handleException set, the exception is converted by the inherited
			// getUserExitException before it is rethrown. Otherwise the caller gets the original
			// object.
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			// The end time is read before any cleanup, so lock release and state restore are not
			// counted in the statistic. For a start of 1000 ms and an end of 1250 ms, 250 is
			// added.
			long endTime = System.currentTimeMillis();
			// Runs on both success and failure, so a lock taken during the exit is released
			// however the call ends.
			releaseLock(env);
			// The statistics context is looked up by exit name, so every call to this exit reports
			// to the context for that name.
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			// Hands back the exact object captured at entry. Each method keeps its own local
			// state, so nested exit calls do not overwrite each other's saved state.
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// Comparing from the constant side means a null current group cannot throw. A null
			// group, or any group other than AGENTS, is tagged API.
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			// The collector is notified only after the elapsed time and the type are set, so it
			// sees the completed context.
			oCtx.notifyCollector();
		}
	}

	// Wraps the add-to-container exit. It is keyed by its own interface name, so its limit, timer
	// and statistics stay separate from the manifest exit above. The flow or handler output is
	// returned as it is.
	@Override
	public Document beforeAddToContainer(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMBeforeAddToContainerUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YDMBeforeAddToContainerUE) actualInstance)
						.beforeAddToContainer(env, inDoc);
				// The cast of env to YFSContext is needed to reach setRollbackSafe. An environment
				// of another type fails here only when retry is disabled, and only after the
				// handler has already run.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the change-shipment exit. An exception from the limit check, the flow or the Java
	// handler leaves through the catch blocks, and the finally block still releases the lock and
	// reports timing under this exit name.
	@Override
	public Document beforeChangeShipment(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMBeforeChangeShipment";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YDMBeforeChangeShipment) actualInstance)
						.beforeChangeShipment(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			// Cleanup runs in a fixed order: read the end time, release the lock, fetch the
			// statistics context, restore the saved state, end the timer, remove the registry
			// entry, then record and publish the statistic.
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the change-shipment-container exit. The verbose dump builds its type-name array and
	// value array in matching order, one type name for each argument.
	@Override
	public Document beforeChangeShipmentContainer(YFSEnvironment env,
			Document inDoc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMBeforeChangeShipmentContainerUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			// Only this branch decides between flow and Java handler. Logging, exception choice
			// and cleanup are the same on both routes.
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YDMBeforeChangeShipmentContainerUE) actualInstance)
						.beforeChangeShipmentContainer(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the consolidate-to-shipment exit. When verbose logging is off, neither document is
	// formatted, so each call does only bookkeeping: state capture and restore, the limit check,
	// the registry entry, the timer, the lock release and the statistics.
	@Override
	public Document beforeConsolidateToShipment(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMBeforeConsolidateToShipment";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YDMBeforeConsolidateToShipment) actualInstance)
						.beforeConsolidateToShipment(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			// getString on the output runs only under verbose logging, so a large returned
			// document costs nothing to format on normal runs.
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the create-load exit. The recorded time covers everything from just before the try to
	// the top of the finally block, including the limit check and any verbose logging, not only
	// the handler. For example, a 5 ms limit check plus a 40 ms handler adds 45.
	@Override
	public Document beforeCreateLoad(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMBeforeCreateLoad";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// The handler gets the same env and input document the proxy received. The proxy
				// does not copy or check the input first.
				outDoc = ((YDMBeforeCreateLoad) actualInstance).beforeCreateLoad(
						env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the create-shipment exit. With handleException cleared, both a YFSUserExitException
	// and a RuntimeException thrown by the handler reach the caller unchanged.
	@Override
	public Document beforeCreateShipment(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMBeforeCreateShipment";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				// The flow path gets env and the input document, and the flow's return value
				// becomes the exit's output.
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YDMBeforeCreateShipment) actualInstance)
						.beforeCreateShipment(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the before-determine-routing exit. Each call fetches the statistics context by this
	// exit's name, adds its elapsed time under Invocations, then tags the context by the current
	// log group.
	@Override
	public Document beforeDetermineRouting(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMBeforeDetermineRoutingUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YDMBeforeDetermineRoutingUE) actualInstance)
						.beforeDetermineRouting(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// When the current group is AGENTS, the statistic is tagged AGENT. Calls made under
			// any other group are tagged API.
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the manage-routing-guide exit. Both verbose logging calls sit inside the try, so an
	// exception thrown while formatting the input or output also goes through the handleException
	// choice.
	@Override
	public Document beforeManageRoutingGuide(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMBeforeManageRoutingGuideUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YDMBeforeManageRoutingGuideUE) actualInstance)
						.beforeManageRoutingGuide(env, inDoc);
				// The rollback flag is changed only on the Java path and only when the handler
				// returns normally.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the pack-shipment exit. The registry entry is added before the handler runs and
	// removed in the finally block, so it exists for the whole call and no longer.
	@Override
	public Document beforePackShipment(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMBeforePackShipment";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// A handler that returns normally always reaches the rollback check below, before
				// the output is logged.
				outDoc = ((YDMBeforePackShipment) actualInstance)
						.beforePackShipment(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the can-add-to-container exit. The exit returns a document rather than a boolean, so
	// whatever answer it carries is inside outDoc and is passed back unchanged.
	@Override
	public Document canAddToContainer(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMCanAddToContainerUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YDMCanAddToContainerUE) actualInstance)
						.canAddToContainer(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				// The same conversion applies when the failure is a ClassCastException from
				// casting actualInstance to this interface.
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the can-shipment-be-processed exit, which returns nothing, so no output is logged and
	// there is no result to pass back. Besides a normal return, the only thing that leaves this
	// method is an exception from the limit check, the flow or the handler.
	@Override
	public void canShipmentBeProcessed(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMCanShipmentBeProcessedUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			if (useFlow) {
				// The flow's returned document is dropped because this exit returns void.
				invokeFlow(env, inDoc);
			} else {
				// Here the flag is cleared before the Java handler is called, unlike in the
				// document-returning exits. A handler that throws still leaves the context marked
				// not rollback-safe when retry is disabled.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
				((YDMCanShipmentBeProcessedUE) actualInstance)
						.canShipmentBeProcessed(env, inDoc);
			}
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the compute-check-digit exit. Whatever the flow or handler returns is passed on
	// without this proxy reading it.
	@Override
	public Document computeCheckDigit(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMComputeCheckDigitUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// The handler gets the original input document, so the proxy itself adds nothing
				// to the computation.
				outDoc = ((YDMComputeCheckDigitUE) actualInstance)
						.computeCheckDigit(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the external routing exit. If handleLimitedInvocation throws, neither the flow nor the
	// handler runs, but the lock release, state restore and statistics still happen in the finally
	// block.
	@Override
	public Document determineRoutingExternally(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMDetermineRoutingExternallyUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// Only this handler call and the flow call differ from the neighbouring exits. The
				// surrounding wrapper is the same.
				outDoc = ((YDMDetermineRoutingExternallyUE) actualInstance)
						.determineRoutingExternally(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the exit that picks a shipment to consolidate with. restoreStatePostUE is given the
	// object captured at entry whether the handler returns or throws.
	@Override
	public Document determineShipmentToConsolidateWith(YFSEnvironment env,
			Document inDoc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMDetermineShipmentToConsolidateWith";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// A runtime failure inside the handler, such as a null document it cannot use,
				// goes to the RuntimeException branch below.
				outDoc = ((YDMDetermineShipmentToConsolidateWith) actualInstance)
						.determineShipmentToConsolidateWith(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the monitoring-calendar exit. outDoc stays null only if the flow or handler returns
	// null, because both branches assign it.
	@Override
	public Document getMonitoringCalendarForShipment(YFSEnvironment env,
			Document inDoc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMGetMonitoringCalendarForShipmentUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YDMGetMonitoringCalendarForShipmentUE) actualInstance)
						.getMonitoringCalendarForShipment(env, inDoc);
				// When retry of custom code is enabled, this check is false and the rollback flag
				// is left as it was.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the next-container-SCM exit, which is keyed separately from getNextSCM. Unlike that
	// string-based exit, this one takes and returns documents and honours useFlow.
	@Override
	public Document getNextContainerSCM(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMGetNextContainerSCMUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// The flow or handler fully decides the returned document. The proxy only logs it.
				outDoc = ((YDMGetNextContainerSCMUE) actualInstance)
						.getNextContainerSCM(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the next-ProNo exit. Elapsed time comes from System.currentTimeMillis, so a call that
	// starts and ends in the same millisecond records 0.
	@Override
	public Document getNextProNo(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMGetNextProNoUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// A failure in the handler ends the try before the output log, and the finally
				// block then records the time measured up to that point.
				outDoc = ((YDMGetNextProNoUE) actualInstance).getNextProNo(env,
						inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the next-SCM exit, which takes two strings and returns a string. There is no useFlow
	// check, so the Java handler is called whether or not a flow is configured. The rest of the
	// wrapper matches the document exits.
	@Override
	public String getNextSCM(YFSEnvironment env, String shipMaxSCM,
			String shipAgentSCM) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMGetNextSCMUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				// The three type names pair, in order, with env and the two SCM strings in the
				// verbose dump.
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"java.lang.String", "java.lang.String" }, new Object[] {
						env, shipMaxSCM, shipAgentSCM }));
			}
			String op = null;
			// The flag is cleared before the handler is called, so when retry is disabled a
			// throwing handler still leaves it cleared.
			if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
				((YFSContext) env).setRollbackSafe(false);
			}
			op = ((YDMGetNextSCMUE) actualInstance).getNextSCM(env, shipMaxSCM,
					shipAgentSCM);
			// Here getString is given the returned String rather than a Document.
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(op));
			}
			return op;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the overridden-attributes exit for shipment line items. The name is spelled exactly as
	// the interface declares it, because it is the key for the limit check, log registry, timer
	// and statistics.
	@Override
	public Document getOverridenAttributesForShipmentLineItem(
			YFSEnvironment env, Document inDoc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMGetOverridenAttributesForShipmentLineItemUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// A cast failure here is reported the same way as any other runtime failure of the
				// handler.
				outDoc = ((YDMGetOverridenAttributesForShipmentLineItemUE) actualInstance)
						.getOverridenAttributesForShipmentLineItem(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the shipment-instructions exit. The verbose output line is written only on normal
	// return. When the handler throws, the failure shows up in the rethrown exception and the
	// recorded time, not in this log line.
	@Override
	public Document getShipmentInstructions(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMGetShipmentInstructionsUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YDMGetShipmentInstructionsUE) actualInstance)
						.getShipmentInstructions(env, inDoc);
				// The rollback flag is set only after the handler's document has been obtained.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the transportation-cost exit. With handleException set, both a YFSUserExitException
	// and an unchecked exception from the handler go through getUserExitException, so callers get
	// whatever that inherited method builds.
	@Override
	public Document getTransportationCost(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMGetTransportationCostUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// The cost document returned by the handler is passed back without the proxy
				// changing or checking it.
				outDoc = ((YDMGetTransportationCostUE) actualInstance)
						.getTransportationCost(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the override-routing exit, which takes the input document and an added routing-rule
	// document. It has no useFlow branch: the Java handler gets both documents and its result is
	// returned.
	@Override
	public Document overrideDetermineRouting(YFSEnvironment env, Document inDoc,
			Document addRoutingRuleDoc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMOverrideDetermineRoutingUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				// Both documents appear in the verbose dump, each under the Document type name.
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document", "org.w3c.dom.Document" },
						new Object[] { env, inDoc, addRoutingRuleDoc }));
			}
			Document outDoc = null;
			// The flag is cleared before the handler runs, as in getNextSCM, so a handler failure
			// does not skip it when retry is disabled.
			if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
				((YFSContext) env).setRollbackSafe(false);
			}
			outDoc = ((YDMOverrideDetermineRoutingUE) actualInstance)
					.overrideDetermineRouting(env, inDoc, addRoutingRuleDoc);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the monitor-alert exit. The decision is whatever the returned document from the flow
	// or handler carries, and the statistics type depends only on the current log group, not on
	// this exit.
	@Override
	public Document shouldShipmentMonitorAlertBeRaised(YFSEnvironment env,
			Document inDoc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.japi.ue.YDMShouldShipmentMonitorAlertBeRaisedUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// The returned document is passed back unchanged, and is logged first only when
				// verbose logging is on.
				outDoc = ((YDMShouldShipmentMonitorAlertBeRaisedUE) actualInstance)
						.shouldShipmentMonitorAlertBeRaised(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the close-manifest exit from the YCS integration package. It follows the document
	// template, and its key is the interface name including the integration package path.
	@Override
	public Document beforeYCScloseManifestAPI(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeCloseManifestUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				// Even though this interface lives in another package, the same inherited
				// actualInstance must implement it for this cast to succeed.
				outDoc = ((YCSBeforeCloseManifestUE) actualInstance)
						.beforeYCScloseManifestAPI(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the delete-carton exit from the YCS integration package. When the handler returns
	// normally and retry of custom code is disabled, the environment stays flagged not
	// rollback-safe after the proxy returns.
	@Override
	public Document beforeYCSdeleteCartonAPI(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeDeleteCartonUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YCSBeforeDeleteCartonUE) actualInstance)
						.beforeYCSdeleteCartonAPI(env, inDoc);
				// Set after a successful handler call and left in place by the finally block,
				// which does not reset the rollback flag.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Wraps the ship-carton exit from the YCS integration package, using the same sequence:
	// capture state, check the limit, register and time, dispatch, convert or rethrow any failure,
	// then clean up and report statistics.
	@Override
	public Document beforeYCSshipCartonAPI(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeShipCartonUE";
		final String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inDoc }));
			}
			Document outDoc = null;
			if (useFlow) {
				outDoc = invokeFlow(env, inDoc);
			} else {
				outDoc = ((YCSBeforeShipCartonUE) actualInstance)
						.beforeYCSshipCartonAPI(env, inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ getString(outDoc));
			}
			return outDoc;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				// The AGENT or API tag is applied before notifyCollector, so the collector gets
				// the context with its type already set.
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}
}
