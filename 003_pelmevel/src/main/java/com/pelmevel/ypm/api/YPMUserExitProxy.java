/*
 * Wraps calls to fifteen user exit interfaces with the same bookkeeping, then hands the work to
 * either a configured flow or a custom implementation object. Each public method saves environment
 * state, starts a wall-clock timer, registers the exit name with the log registry and the logger's
 * timer, optionally logs the input, dispatches, optionally logs the output and returns the
 * Document unchanged. A YFSUserExitException or RuntimeException is either wrapped or rethrown,
 * depending on an inherited flag. A finally block runs on every exit path: it releases the
 * environment lock, restores the saved state, undoes the log bookkeeping and records the elapsed
 * milliseconds as an "Invocations" statistic typed "API" or "AGENT".
 */
package com.pelmevel.ypm.api;

import com.pelmevel.ycp.core.ue.YCPUEDefaultImpl;
import com.pelmevel.yfc.dblayer.YFCDeadLockConfig;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.ypm.japi.ue.YPMCalculateShippingChargeUE;
import com.pelmevel.ypm.japi.ue.YPMGetApplicablePricingRuleListUE;
import com.pelmevel.ypm.japi.ue.YPMGetItemPriceUE;
import com.pelmevel.ypm.japi.ue.YPMGetLowestItemPriceUE;
import com.pelmevel.ypm.japi.ue.YPMGetOrderPriceUE;
import com.pelmevel.ypm.japi.ue.YPMGetPricingRuleDetailsUE;
import com.pelmevel.ypm.japi.ue.YPMLoadCustomPricingRulesUE;
import com.pelmevel.ypm.japi.ue.YPMOverrideGetApplicablePricingRuleListUE;
import com.pelmevel.ypm.japi.ue.YPMOverrideGetItemPriceUE;
import com.pelmevel.ypm.japi.ue.YPMOverrideGetLowestItemPriceUE;
import com.pelmevel.ypm.japi.ue.YPMOverrideGetOrderPriceUE;
import com.pelmevel.ypm.japi.ue.YPMPricelistHeaderSelectionUE;
import com.pelmevel.ypm.japi.ue.YPMPricelistLineSelectionUE;
import com.pelmevel.ypm.japi.ue.YPMRunCustomPricingRuleUE;
import com.pelmevel.ypm.japi.ue.YPMValidateCouponUE;

/**
 * Implements every exit by delegation. useFlow, actualInstance, handleException, invokeFlow,
 * preserveStatePreUE, releaseLock and getUserExitException are not declared here, so they come
 * from YCPUEDefaultImpl or its ancestors and must be set up there before any exit method runs. On
 * the direct path, actualInstance is cast to the one interface the called method serves, so it
 * must implement each interface whose method is actually invoked.
 */
public class YPMUserExitProxy extends YCPUEDefaultImpl 
	implements 
			YPMCalculateShippingChargeUE,
			YPMGetApplicablePricingRuleListUE,
			YPMGetItemPriceUE,
			YPMGetLowestItemPriceUE,
			YPMGetOrderPriceUE,
			YPMGetPricingRuleDetailsUE,
			YPMLoadCustomPricingRulesUE,
			YPMOverrideGetApplicablePricingRuleListUE,
			YPMOverrideGetItemPriceUE,
			YPMOverrideGetLowestItemPriceUE,
			YPMOverrideGetOrderPriceUE,
			YPMPricelistHeaderSelectionUE,
			YPMPricelistLineSelectionUE,
			YPMRunCustomPricingRuleUE,
			YPMValidateCouponUE {

	/**
	 * A single static category is shared by all instances and threads. Each method uses it for a
	 * begin/end timer keyed by its exit name and for its verbose input and output messages.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YPMUserExitProxy.class);

/**
 * Dispatches calculateShippingCharge to the flow or to the YPMCalculateShippingChargeUE
 * implementation. The wrapper neither inspects nor edits the input or the returned Document.
 */
@Override	public org.w3c.dom.Document calculateShippingCharge(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMCalculateShippingChargeUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMCalculateShippingChargeUE";
		// State is captured before the try block, so the finally block can always hand the same
		// object back to restoreStatePostUE, even when handleLimitedInvocation is the first call
		// to throw.
		Object state = this.preserveStatePreUE(env, userExitName);
		// Read before the try block so that the recorded duration also covers calls that end in an
		// exception.
		long startTime = System.currentTimeMillis();
		try {
			// Because this call is inside the try block, anything it throws goes through the same
			// wrap-or-rethrow rules below and still reaches the finally cleanup.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			// The check skips building the two arrays and the formatted string when verbose
			// logging is off. ueName, with its "UE:" prefix, appears only in this message;
			// userExitName keys the registry, the timer, the state and the statistics.
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			// useFlow selects the path. The flow result is cast to Document, so a flow that
			// returns any other type fails with ClassCastException, which the RuntimeException
			// branch then handles.
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				out = ((YPMCalculateShippingChargeUE) this.actualInstance).calculateShippingCharge(env, inputDoc);

				// Runs only on the direct path, and only after the custom code returned normally.
				// When custom-code retry on deadlock is disabled, the context is marked not
				// rollback-safe. The flow path leaves this flag untouched.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			// handleException decides whether the caller sees the exception built by
			// getUserExitException or the original exception object.
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			// endTime is read first, so the duration excludes the cleanup calls that follow it.
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// Example: startTime 1000 and endTime 1250 add 250 ms to this exit's "Invocations"
			// statistic. notifyCollector runs only after the value has been added.
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to getApplicablePricingRuleList of
 * YPMGetApplicablePricingRuleListUE.
 */
@Override	public org.w3c.dom.Document getApplicablePricingRuleList(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMGetApplicablePricingRuleListUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMGetApplicablePricingRuleListUE";
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			// Paired with the remove in the finally block, and beginTimer is paired with endTimer.
			// Both pairs use the same userExitName string, so the strings must change together.
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				out = ((YPMGetApplicablePricingRuleListUE) this.actualInstance).getApplicablePricingRuleList(env, inputDoc);

				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			// The group is read before this exit's registry entry is removed further down.
			// Example: the group "AGENTS" gives "AGENT", while null or any other value keeps
			// "API", because equals is called on the literal.
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to getItemPrice of YPMGetItemPriceUE.
 */
@Override	public org.w3c.dom.Document getItemPrice(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMGetItemPriceUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMGetItemPriceUE";
		// The returned state object is opaque here. It is never read, only passed back unchanged
		// in the finally block.
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				// If actualInstance does not implement YPMGetItemPriceUE, this cast throws
				// ClassCastException, a RuntimeException, which is then wrapped or rethrown
				// according to handleException.
				out = ((YPMGetItemPriceUE) this.actualInstance).getItemPrice(env, inputDoc);

				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			// The lock is released first in the cleanup, before state restore and statistics, on
			// both successful and failing calls.
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			// An exception thrown by any call in this finally block replaces the exception already
			// propagating and skips the cleanup calls after it.
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to getLowestItemPrice of YPMGetLowestItemPriceUE.
 */
@Override	public org.w3c.dom.Document getLowestItemPrice(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMGetLowestItemPriceUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMGetLowestItemPriceUE";
		Object state = this.preserveStatePreUE(env, userExitName);
		// System.currentTimeMillis follows the wall clock, so a clock change during the call can
		// make the recorded duration inflated or negative.
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				out = ((YPMGetLowestItemPriceUE) this.actualInstance).getLowestItemPrice(env, inputDoc);

				// env is cast to YFSContext here, so on the direct path the environment passed in
				// must be of that type, or a ClassCastException follows after the custom code has
				// already run.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			// The Document is returned exactly as produced, including null. The wrapper performs
			// no check on it.
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to getOrderPrice of YPMGetOrderPriceUE.
 */
@Override	public org.w3c.dom.Document getOrderPrice(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMGetOrderPriceUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMGetOrderPriceUE";
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				// The first array names the parameter types and the second holds the matching
				// argument values in the same order. Both arrays must be edited together if the
				// signature changes.
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			// Only one branch runs per call. The flow receives the same env and inputDoc that the
			// direct implementation would receive.
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				out = ((YPMGetOrderPriceUE) this.actualInstance).getOrderPrice(env, inputDoc);

				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			// Wrapping happens only when handleException is set. Otherwise the caller receives the
			// same exception instance thrown below.
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			// Starts at the default "API" and is switched only for the "AGENTS" log group.
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to getPricingRuleDetails of YPMGetPricingRuleDetailsUE.
 */
@Override	public org.w3c.dom.Document getPricingRuleDetails(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMGetPricingRuleDetailsUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMGetPricingRuleDetailsUE";
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Runs before the registry entry, the timer and the input log, so if it throws, no
			// input message is written, yet the finally block still runs every cleanup step.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				out = ((YPMGetPricingRuleDetailsUE) this.actualInstance).getPricingRuleDetails(env, inputDoc);

				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				// The output message is built only after dispatch returns normally, so a failing
				// call produces an input line but no output line.
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			// The statistics context is looked up by exit name and statType on every call instead
			// of being held in a field.
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to loadCustomPricingRules of YPMLoadCustomPricingRulesUE.
 */
@Override	public org.w3c.dom.Document loadCustomPricingRules(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMLoadCustomPricingRulesUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMLoadCustomPricingRulesUE";
		// State must be taken before handleLimitedInvocation, because restoreStatePostUE in the
		// finally block depends on this object existing.
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				out = ((YPMLoadCustomPricingRulesUE) this.actualInstance).loadCustomPricingRules(env, inputDoc);

				// This flag is set only after a normal return. If the custom code throws, control
				// jumps to the catch blocks and the flag is left as it was.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			// Elapsed time is end minus start. Example: 5000 and 5040 record 40 ms.
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to overrideGetApplicablePricingRuleList of
 * YPMOverrideGetApplicablePricingRuleListUE.
 */
@Override	public org.w3c.dom.Document overrideGetApplicablePricingRuleList(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMOverrideGetApplicablePricingRuleListUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMOverrideGetApplicablePricingRuleListUE";
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			// The exit name is registered under the "UE" key for the duration of the call and
			// removed in the finally block.
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				// The direct path calls the implementation synchronously on the caller's thread
				// with the original arguments.
				out = ((YPMOverrideGetApplicablePricingRuleListUE) this.actualInstance).overrideGetApplicablePricingRuleList(env, inputDoc);

				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			// A RuntimeException from the flow, the cast or the implementation all take this
			// branch.
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			// State is restored after the lock is released and the statistics context is fetched,
			// but before the timer ends and the registry entry is removed.
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to overrideGetItemPrice of YPMOverrideGetItemPriceUE.
 */
@Override	public org.w3c.dom.Document overrideGetItemPrice(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMOverrideGetItemPriceUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMOverrideGetItemPriceUE";
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			// The timer is keyed by userExitName. The endTimer in the finally block uses the same
			// key.
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				out = ((YPMOverrideGetItemPriceUE) this.actualInstance).overrideGetItemPrice(env, inputDoc);

				// Skipped entirely when retry of custom code is enabled, so the context keeps
				// whatever rollback-safe value it already had.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			// The two catch blocks apply identical rules and are separate only because they catch
			// different exception types.
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			// The state object passed here is the one captured at method entry for this exit name.
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to overrideGetLowestItemPrice of
 * YPMOverrideGetLowestItemPriceUE.
 */
@Override	public org.w3c.dom.Document overrideGetLowestItemPrice(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMOverrideGetLowestItemPriceUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMOverrideGetLowestItemPriceUE";
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				// Only the input is described here. The output gets its own verbose message after
				// dispatch.
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				// The cast target matches this method's interface, and the call uses the method of
				// the same name on actualInstance.
				out = ((YPMOverrideGetLowestItemPriceUE) this.actualInstance).overrideGetLowestItemPrice(env, inputDoc);

				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			// Runs even when dispatch threw, so the lock does not depend on a normal return.
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to overrideGetOrderPrice of YPMOverrideGetOrderPriceUE.
 */
@Override	public org.w3c.dom.Document overrideGetOrderPrice(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMOverrideGetOrderPriceUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMOverrideGetOrderPriceUE";
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			// When useFlow is true, actualInstance is not touched, so its type does not matter on
			// this path.
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				out = ((YPMOverrideGetOrderPriceUE) this.actualInstance).overrideGetOrderPrice(env, inputDoc);

				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				// getUserExitException receives the caught exception, and its result is thrown in
				// place of the original.
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// The value added is a millisecond duration, and the statistic name "Invocations" is
			// the same for every exit.
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to selectPricelistHeaderList of
 * YPMPricelistHeaderSelectionUE. The exit name is the interface name, not the method name.
 */
@Override	public org.w3c.dom.Document selectPricelistHeaderList(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMPricelistHeaderSelectionUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMPricelistHeaderSelectionUE";
		// The interface name, not the method name, is passed here and used for every other keyed
		// call in this method.
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				// The result comes from selectPricelistHeaderList on the header-selection
				// interface.
				out = ((YPMPricelistHeaderSelectionUE) this.actualInstance).selectPricelistHeaderList(env, inputDoc);

				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			// Example: with the current log group "AGENTS", the statistics context below is
			// fetched with type "AGENT".
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to selectPricelistLine of YPMPricelistLineSelectionUE.
 */
@Override	public org.w3c.dom.Document selectPricelistLine(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMPricelistLineSelectionUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMPricelistLineSelectionUE";
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Receives the same name used for the state, the registry, the timer and the
			// statistics.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				// Uses a different interface from the header-selection method above it, so
				// actualInstance must implement both if both are called directly.
				out = ((YPMPricelistLineSelectionUE) this.actualInstance).selectPricelistLine(env, inputDoc);

				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			// The context is fetched after the lock is released and before state is restored.
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to runCustomPricingRule of YPMRunCustomPricingRuleUE.
 */
@Override	public org.w3c.dom.Document runCustomPricingRule(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMRunCustomPricingRuleUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMRunCustomPricingRuleUE";
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			// The timer starts after the limited-invocation check, so time spent in that check is
			// counted only in the startTime-based duration.
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				// Whatever this call returns becomes the method's result after the optional output
				// log.
				out = ((YPMRunCustomPricingRuleUE) this.actualInstance).runCustomPricingRule(env, inputDoc);

				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				// Unchecked failures are wrapped exactly like the checked YFSUserExitException
				// when handleException is set.
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// addToStatistic runs before notifyCollector, so the collector is notified after this
			// call's duration has been added.
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
/**
 * Same wrapper sequence, dispatching to validateCoupon of YPMValidateCouponUE.
 */
@Override	public org.w3c.dom.Document validateCoupon(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inputDoc) throws com.pelmevel.yfs.japi.YFSUserExitException	{
		String userExitName = "com.pelmevel.ypm.japi.ue.YPMValidateCouponUE";
		String ueName = "UE:com.pelmevel.ypm.japi.ue.YPMValidateCouponUE";
		Object state = this.preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				// Both env and inputDoc are passed as objects for formatting. How they are
				// rendered is left to getString.
				cat.verbose(this.getString(ueName,
						new String[] {
							"com.pelmevel.yfs.japi.YFSEnvironment",
							"org.w3c.dom.Document"
						},
						new Object[] {
								env,
								inputDoc
						}));
			}
			org.w3c.dom.Document out;
			if (this.useFlow) {				out = (org.w3c.dom.Document) this.invokeFlow(env, inputDoc);
			} else {
				// The coupon result comes straight from the implementation. The rollback-safe step
				// below runs only after it returns.
				out = ((YPMValidateCouponUE) this.actualInstance).validateCoupon(env, inputDoc);

				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((com.pelmevel.shared.ycp.YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} catch (RuntimeException ex) {
			if (this.handleException) {
				throw getUserExitException(ex);
			} else {
				throw ex;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			String statType = "API";
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
			{
				statType = "AGENT";
			}
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			// Removal runs after endTimer, the reverse of the order in which the entry and timer
			// were started at the top of the try block.
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			oCtx.notifyCollector();
		}
	}
}
