/*
 * Routes each user-exit call the platform makes either to one delegate, the inherited
 * actualInstance, or to a configured flow, and wraps that call with state handling, logging,
 * timing and statistics. Every method runs the same sequence: preserveStatePreUE takes a snapshot,
 * handleLimitedInvocation runs, the exit is registered in YFCLogRegistry under "UE", and a timer
 * starts. Then invokeFlow runs when useFlow is set; otherwise actualInstance is cast to the
 * matching interface and called. Exceptions of type YFSUserExitException or RuntimeException are
 * rethrown as they are, or passed through getUserExitException, depending on handleException. A
 * finally block releases the lock, restores the snapshot, stops the timer, unregisters the exit
 * and records the elapsed milliseconds in a statistics context keyed by the exit's interface name;
 * three methods (getCustomerID, massageApiOutputBeforeReturning and recalculateCreditedMins) have
 * no flow branch and always call the delegate.
 */
package com.pelmevel.ysc.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.ue.YCPUEDefaultImpl;
import com.pelmevel.ycp.japi.ue.YCPBeforeCancelTaskUE;
import com.pelmevel.ycp.japi.ue.YCPBeforeChangeTaskUE;
import com.pelmevel.ycp.japi.ue.YCPBeforeCreateBatchUE;
import com.pelmevel.ycp.japi.ue.YCPBeforeCreateTaskUE;
import com.pelmevel.ycp.japi.ue.YCPBeforeTaskCompletionUE;
import com.pelmevel.ycp.japi.ue.YCPBeforeTaskInProgressUE;
import com.pelmevel.ycp.japi.ue.YCPCanTaskBeSuggestedUE;
import com.pelmevel.ycp.japi.ue.YCPDetermineLabelFormatUE;
import com.pelmevel.ycp.japi.ue.YCPDeterminePrintJobNameUE;
import com.pelmevel.ycp.japi.ue.YCPDeterminePrinterUE;
import com.pelmevel.ycp.japi.ue.YCPDetermineTaskTypeUE;
import com.pelmevel.ycp.japi.ue.YCPGetCustomerContactListUE;
import com.pelmevel.ycp.japi.ue.YCPGetCustomerDetailsUE;
import com.pelmevel.ycp.japi.ue.YCPGetCustomerListUE;
import com.pelmevel.ycp.japi.ue.YCPGetNodeMinimumNotificationTimeUE;
import com.pelmevel.ycp.japi.ue.YCPGetShortZipCodeUE;
import com.pelmevel.ycp.japi.ue.YCPMassageApiOutputUE;
import com.pelmevel.ycp.japi.ue.YCPRecalculateCreditedMinsUE;
import com.pelmevel.yfc.dblayer.YFCDeadLockConfig;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetCustomerIDUE;
import com.pelmevel.ysc.japi.ue.YSCGetAdditionalCustomerInformationUE;
import com.pelmevel.ysc.japi.ue.YSCGetExternalDataAccessPolicyOnReadUE;
import com.pelmevel.ysc.japi.ue.YSCShouldAccessPolicyBeAppliedOnUpdateUE;

import org.w3c.dom.Document;

/**
 * On every direct path, actualInstance is cast to the interface of the method being run. The
 * delegate therefore has to implement each interface whose direct path is actually reached. A
 * missing interface shows up as a ClassCastException during that call, not when the proxy is
 * built. actualInstance, useFlow and handleException are not declared here; they are inherited
 * from YCPUEDefaultImpl and read afresh on each call.
 */
public class YSCUserExitProxy extends YCPUEDefaultImpl implements YFSGetCustomerIDUE, YCPBeforeCancelTaskUE, YCPBeforeChangeTaskUE, YCPBeforeCreateBatchUE, YCPBeforeCreateTaskUE, YCPBeforeTaskCompletionUE, YCPBeforeTaskInProgressUE, YCPCanTaskBeSuggestedUE, YCPDetermineLabelFormatUE, YCPDeterminePrinterUE, YCPDeterminePrintJobNameUE, YCPDetermineTaskTypeUE, YCPGetCustomerContactListUE, YCPGetCustomerDetailsUE, YCPGetCustomerListUE, YCPGetNodeMinimumNotificationTimeUE, YCPGetShortZipCodeUE, YCPMassageApiOutputUE, YCPRecalculateCreditedMinsUE, YSCGetAdditionalCustomerInformationUE, YSCGetExternalDataAccessPolicyOnReadUE, YSCShouldAccessPolicyBeAppliedOnUpdateUE {

	/**
	 * Static, so one log category serves every proxy instance. beginTimer and endTimer are called
	 * on it with the exit's interface name as the key, and that shared key is what pairs the two
	 * calls in each method.
	 */
	private static YFCLogCategory cat =YFCLogCategory.instance(YSCUserExitProxy.class);
	
	
	/**
	 * Returns a customer ID string straight from the delegate. There is no useFlow branch, so
	 * actualInstance must implement YFSGetCustomerIDUE whatever useFlow holds. The string, null
	 * included, is only logged and returned, never inspected.
	 */
	@Override
	public String getCustomerID(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 // This fully qualified interface name keys the timer, the log registry entry and the
			 // statistics context. All three must use the same string, and changing it moves this
			 // exit's statistics to a different context.
			 String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetCustomerIDUE";
			// The "UE:" prefix is used only in the verbose input log line. The timer, registry and
			// statistics use the bare name.
			String ueName = "UE:" + userExitName;
		
			// Taken before the try, so the finally block can pass this same object back to
			// restoreStatePostUE. If preserveStatePreUE itself throws, none of the cleanup below
			// runs, because the try has not been entered yet.
			Object state=preserveStatePreUE(env,userExitName);
			// Wall-clock start in milliseconds. The finally block subtracts it from its own first
			// reading, so the cleanup steps that follow that reading are not counted.
			long startTime=System.currentTimeMillis();
			// The outer try only carries the cleanup. The inner try converts exceptions, so a
			// converted exception still passes through the finally block before it leaves the
			// method.
			try{

			try{
			// This call sits inside the inner try, so its exceptions are converted like the
			// delegate's own. If it throws, the cleanup still runs, including releaseLock,
			// endTimer and the registry removal, even though the registration and beginTimer below
			// never happened.
			handleLimitedInvocation(env,userExitName);
			// Registered under the "UE" group for the length of the call. The matching removal in
			// the finally block keeps the entry from outliving the call.
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			// The argument string is built only when verbose logging is on. The type-name array
			// and the value array are parallel: index 0 pairs YFSEnvironment with env, and index 1
			// pairs Document with inputDoc.
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));

			// When retry of custom code is disabled, the environment is marked rollback unsafe
			// before the delegate runs, so the flag stays set even if the delegate then throws.
			// The cast needs env to be a YFSContext; any other environment raises
			// ClassCastException here, which the RuntimeException handler then processes.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
				// The interface cast is checked at run time. A delegate without YFSGetCustomerIDUE
				// fails here with ClassCastException rather than at construction.
				String out=((YFSGetCustomerIDUE)actualInstance).getCustomerID(env,inputDoc);
			// Output is logged only on the success path, because any exception from the call above
			// skips this line.
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			// With handleException set, the caught exception is replaced by whatever
			// getUserExitException builds from it. Otherwise the original object is rethrown
			// unchanged, with its own stack trace.
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			// Runtime failures, including the ClassCastException cases above, get the same
			// handleException choice. Errors match neither catch clause, so they skip conversion
			// but still pass through the finally block.
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				// Read first in the cleanup so the recorded duration covers the body only.
				// Example: a startTime of 1000 and an endTime of 1250 add 250 to "Invocations"
				// below.
				long endTime=System.currentTimeMillis();
				// Runs whether the body returned or threw. If this or any later cleanup step
				// throws, the steps after it are skipped and the new exception replaces any
				// exception already on its way out.
				releaseLock(env);
				// The context is looked up by exit name, so all calls to this exit, from any proxy
				// instance, accumulate in the same place.
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				// Passes back exactly the object preserveStatePreUE returned for this call. That
				// pairs the two calls even when the body failed partway.
				restoreStatePostUE(env,state);
				// Closes the timer opened under the same key at the start. It runs even when
				// handleLimitedInvocation threw before beginTimer was reached.
				cat.endTimer(userExitName);
				// Mirrors the add at the start, so a failing exit does not stay registered under
				// "UE", provided the cleanup steps before this one complete.
				YFCLogRegistry.remove("UE",userExitName);
				// Adds the elapsed milliseconds computed from the two clock readings. Because both
				// readings come from the wall clock, a system clock change during the call can
				// make the figure wrong or negative.
				oCtx.addToStatistic("Invocations",endTime-startTime);
				// The group is read only now, after the removal above, not at the start. The
				// constant is on the left of equals, so a null group is simply tagged API.
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				// Notified once per call, after the duration and type have both been set on the
				// context.
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Returns the document produced by either the configured flow or the delegate. Whichever one
	 * runs, its result is logged and returned as is, null included.
	 */
	@Override
	public Document beforeCancelTask(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPBeforeCancelTaskUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			// Declared without a value and assigned in exactly one branch. The compiler therefore
			// confirms both paths set it before it is logged and returned.
			Document out;
 	 		// With useFlow set, invokeFlow gets the input document and actualInstance is never
 	 		// called, so the delegate need not implement YCPBeforeCancelTaskUE.
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPBeforeCancelTaskUE)actualInstance).beforeCancelTask(env,inputDoc);

			// Only the direct branch marks the environment rollback unsafe, and only after the
			// delegate returns. A flow run, or a delegate that throws, leaves the flag as it was.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			// Placed after both branches, so flow output and delegate output are logged the same
			// way.
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				// The tag comes from the registry's group at the end of the call. A call that
				// starts under one group and ends under another is tagged by the later one.
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YCPBeforeChangeTaskUE. Its timer, registry entry and statistics stay apart from the
	 * cancel and create exits, even when one delegate serves all of them.
	 */
	@Override
	public Document beforeChangeTask(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPBeforeChangeTaskUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		// The flow branch never casts env. A non-YFSContext environment therefore fails only
 	 		// on the direct branch, and only when retry of custom code is disabled.
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPBeforeChangeTaskUE)actualInstance).beforeChangeTask(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * The input document is handed by reference to the flow or the delegate. Any change the callee
	 * makes to it is visible to the caller, and the verbose log renders the document as it was
	 * before the call.
	 */
	@Override
	public Document beforeCreateBatch(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPBeforeCreateBatchUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				// This cast and call run only when useFlow is false. Flipping useFlow between
				// calls switches this exit between the flow and the delegate without any other
				// change here.
				out=((YCPBeforeCreateBatchUE)actualInstance).beforeCreateBatch(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YCPBeforeCreateTaskUE. Its statistics, separate from those of beforeCreateBatch,
	 * show the time for the whole wrapped call, including handleLimitedInvocation and any verbose
	 * logging, not just the delegate.
	 */
	@Override
	public Document beforeCreateTask(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPBeforeCreateTaskUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPBeforeCreateTaskUE)actualInstance).beforeCreateTask(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			// A RuntimeException thrown by invokeFlow lands here as well, so flow failures follow
			// the same handleException rule as delegate failures.
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Returns nothing, so there is no output to log. Success simply means the wrapped call
	 * completed without throwing.
	 */
	@Override
	public void beforeRegisterTaskCompletion(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPBeforeTaskCompletionUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
 	 		if(useFlow){
 	 		// The flow's result is discarded. Only a thrown exception from the flow can affect the
 	 		// caller.
 	 		invokeFlow(env,inputDoc);
 	 	}else{ 

			// Unlike the document-returning methods, the direct branch sets the rollback-unsafe
			// flag before the delegate runs. The flag is therefore set even when the delegate
			// throws, provided retry of custom code is disabled.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
						((YCPBeforeTaskCompletionUE)actualInstance).beforeRegisterTaskCompletion(env,inputDoc);
		}

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Returns a document, unlike beforeRegisterTaskCompletion. The result from either branch is
	 * logged when verbose logging is on, then returned.
	 */
	@Override
	public Document beforeRegisterTaskInProgress(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPBeforeTaskInProgressUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				// Reached only when useFlow is false. The cast requires YCPBeforeTaskInProgressUE
				// on the delegate.
				out=((YCPBeforeTaskInProgressUE)actualInstance).beforeRegisterTaskInProgress(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Any answer is carried inside the returned document. The proxy passes it through without
	 * reading it, so an empty or null document reaches the caller unchanged.
	 */
	@Override
	public Document canTaskBeSuggested(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPCanTaskBeSuggestedUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPCanTaskBeSuggestedUE)actualInstance).canTaskBeSuggested(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YCPDetermineLabelFormatUE. Its invocation statistics are recorded apart from those
	 * of the printer and print-job-name exits.
	 */
	@Override
	public Document determineLabelFormat(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPDetermineLabelFormatUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPDetermineLabelFormatUE)actualInstance).determineLabelFormat(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YCPDeterminePrinterUE. The printer choice, if any, lives in the returned document
	 * and is not examined here.
	 */
	@Override
	public Document determinePrinter(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPDeterminePrinterUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPDeterminePrinterUE)actualInstance).determinePrinter(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YCPDeterminePrintJobNameUE. Like the other determine methods, it returns the
	 * callee's document without change.
	 */
	@Override
	public Document determinePrintJobName(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPDeterminePrintJobNameUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPDeterminePrintJobNameUE)actualInstance).determinePrintJobName(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YCPDetermineTaskTypeUE. The flow branch and the direct branch both feed the same
	 * output log line and statistics context.
	 */
	@Override
	public Document determineTaskType(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPDetermineTaskTypeUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPDetermineTaskTypeUE)actualInstance).determineTaskType(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YCPGetCustomerContactListUE. When verbose logging is on, getString is applied to
	 * the whole returned list document, so cost grows with its size; when off, the string is never
	 * built.
	 */
	@Override
	public Document getCustomerContactList(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPGetCustomerContactListUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPGetCustomerContactListUE)actualInstance).getCustomerContactList(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YCPGetCustomerDetailsUE. It follows the same sequence as getCustomerContactList,
	 * with its own timer and statistics context.
	 */
	@Override
	public Document getCustomerDetails(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPGetCustomerDetailsUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPGetCustomerDetailsUE)actualInstance).getCustomerDetails(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YCPGetCustomerListUE. Exceptions from the list lookup follow the shared
	 * handleException rule.
	 */
	@Override
	public Document getCustomerList(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPGetCustomerListUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPGetCustomerListUE)actualInstance).getCustomerList(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YCPGetNodeMinimumNotificationTimeUE. The time is returned inside a document rather
	 * than as a number, so it passes through unparsed.
	 */
	@Override
	public Document getNodeMinimumNotificationTime(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPGetNodeMinimumNotificationTimeUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPGetNodeMinimumNotificationTimeUE)actualInstance).getNodeMinimumNotificationTime(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YCPGetShortZipCodeUE. The proxy neither reads nor alters the returned document.
	 */
	@Override
	public Document getShortZipCode(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPGetShortZipCodeUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YCPGetShortZipCodeUE)actualInstance).getShortZipCode(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Takes four arguments and has no flow branch, so actualInstance must implement
	 * YCPMassageApiOutputUE. Both the original input and the API's output document are passed
	 * straight to the delegate, along with the API name.
	 */
	@Override
	public Document massageApiOutputBeforeReturning(YFSEnvironment env,Document inputDoc, Document outputDoc, String apiName) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPMassageApiOutputUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			// The parallel arrays run to four entries here. Index 2 pairs the second Document type
			// with outputDoc, and index 3 pairs String with apiName.
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document","org.w3c.dom.Document","java.lang.String"},new Object[]{env,inputDoc,outputDoc,apiName}));
			// The flag is set before the delegate runs, so it holds even when the delegate throws,
			// provided retry of custom code is disabled.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
				// The delegate's document, not outputDoc, is what the caller receives. If the
				// delegate returns null, the caller gets null.
				Document out=((YCPMassageApiOutputUE)actualInstance).massageApiOutputBeforeReturning(env,inputDoc,outputDoc,apiName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Returns a primitive double from the delegate and has no flow branch. Because the result is
	 * primitive, it can never be null.
	 */
	@Override
	public double recalculateCreditedMins(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ycp.japi.ue.YCPRecalculateCreditedMinsUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
				// The cast requires YCPRecalculateCreditedMinsUE whatever useFlow holds, because
				// there is no flow branch.
				double out=((YCPRecalculateCreditedMinsUE)actualInstance).recalculateCreditedMins(env,inputDoc);
			// The double is turned into a string before logging; for example, 12.5 logs as "12.5".
			// A NaN result logs as "NaN" and is returned unchanged.
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(String.valueOf(out))); 
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YSCGetAdditionalCustomerInformationUE, an interface from the ysc package. The flow
	 * and direct branches otherwise match the ycp exits above.
	 */
	@Override
	public Document getAdditionalCustomerInformation(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ysc.japi.ue.YSCGetAdditionalCustomerInformationUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YSCGetAdditionalCustomerInformationUE)actualInstance).getAdditionalCustomerInformation(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YSCGetExternalDataAccessPolicyOnReadUE. Any policy is carried inside the returned
	 * document, and the proxy passes it through without reading it.
	 */
	@Override
	public Document getExternalDataAccessPolicyOnRead(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ysc.japi.ue.YSCGetExternalDataAccessPolicyOnReadUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YSCGetExternalDataAccessPolicyOnReadUE)actualInstance).getExternalDataAccessPolicyOnRead(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}
	
	/**
	 * Keyed by YSCShouldAccessPolicyBeAppliedOnUpdateUE. The yes-or-no answer is carried inside
	 * the returned document rather than as a boolean, so the caller must read it from the
	 * document.
	 */
	@Override
	public Document shouldAccessPolicyBeAppliedOnUpdate(YFSEnvironment env,Document inputDoc) throws YFSUserExitException {
			 String userExitName = "com.pelmevel.ysc.japi.ue.YSCShouldAccessPolicyBeAppliedOnUpdateUE";
			String ueName = "UE:" + userExitName;
		
			Object state=preserveStatePreUE(env,userExitName);
			long startTime=System.currentTimeMillis();
			try{

			try{
			handleLimitedInvocation(env,userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName,new String[]{"com.pelmevel.yfs.japi.YFSEnvironment","org.w3c.dom.Document"},new Object[]{env,inputDoc}));
			Document out;
 	 		if(useFlow){
 	 		out = invokeFlow(env,inputDoc);
 	 	}else{ 

				out=((YSCShouldAccessPolicyBeAppliedOnUpdateUE)actualInstance).shouldAccessPolicyBeAppliedOnUpdate(env,inputDoc);

			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false); //This is user Exit, Hence rollback unsafe.
		}


			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
				return out;

		}catch(YFSUserExitException e){
			if(handleException) throw getUserExitException(e);
			else throw e;
		}catch(RuntimeException e){
			// Failures from this exit, whether from the flow or the delegate, get the same
			// handleException choice as every other method.
			if(handleException) throw getUserExitException(e);
			else throw e;
		}
		}finally{
		 		
				long endTime=System.currentTimeMillis();
				releaseLock(env);
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
				restoreStatePostUE(env,state);
				cat.endTimer(userExitName);
				YFCLogRegistry.remove("UE",userExitName);
				oCtx.addToStatistic("Invocations",endTime-startTime);
				if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
					oCtx.setType("AGENT");
				}else{
					oCtx.setType("API");
				}
				oCtx.notifyCollector();
			}

	}

	}
