/*
 * Forwards each catalog user-exit call to a delegate, wrapping every call in the same bookkeeping;
 * useFlow, actualInstance, handleException and the helper methods are not declared here, so they
 * come from the superclass. Each method captures state with preserveStatePreUE before its try
 * block, runs the invocation limit check, registers the exit name in the log registry and starts a
 * timer. It then either runs invokeFlow when useFlow is set, or casts actualInstance to the
 * matching interface and calls it. Failures are wrapped through getUserExitException or rethrown
 * unchanged, depending on handleException. A finally block releases the lock, restores the
 * captured state, stops the timer, unregisters the name and records the elapsed milliseconds under
 * an AGENT or API statistic type.
 */
package com.pelmevel.ycm.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.japi.ue.YCMGetAdditionalCatalogIndexInformationUE;
import com.pelmevel.ycm.japi.ue.YCMGetDisplayItemAttributesUE;
import com.pelmevel.ycm.japi.ue.YCMGetItemAssociationsUE;
import com.pelmevel.ycm.japi.ue.YCMGetItemDetailsUE;
import com.pelmevel.ycm.japi.ue.YCMGetItemListUE;
import com.pelmevel.ycm.japi.ue.YCMGetWebChannelItemPreviewURLUE;
import com.pelmevel.ycm.japi.ue.YCMParseAssetUE;
import com.pelmevel.ycm.japi.ue.YCMValidateItemCreationUE;
import com.pelmevel.ycm.japi.ue.YCMValidateItemModificationUE;
import com.pelmevel.yfc.dblayer.YFCDeadLockConfig;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;

import java.io.Reader;

import org.w3c.dom.Document;

/**
 *
 * This class is internal for making user exits refer to a real class
 *
 */

@SuppressWarnings({"rawtypes","unchecked"})
public class YCMUserExitProxy extends com.pelmevel.ycp.core.ue.YCPUEDefaultImpl
implements
com.pelmevel.ycm.japi.ue.YCMGetAdditionalCatalogIndexInformationUE,

com.pelmevel.ycm.japi.ue.YCMGetDisplayItemAttributesUE,

com.pelmevel.ycm.japi.ue.YCMGetItemAssociationsUE,

com.pelmevel.ycm.japi.ue.YCMGetItemDetailsUE,

com.pelmevel.ycm.japi.ue.YCMGetItemListUE,

com.pelmevel.ycm.japi.ue.YCMGetWebChannelItemPreviewURLUE,

com.pelmevel.ycm.japi.ue.YCMParseAssetUE,

com.pelmevel.ycm.japi.ue.YCMValidateItemCreationUE,

com.pelmevel.ycm.japi.ue.YCMValidateItemModificationUE
{
	// Shared by all nine methods; beginTimer and endTimer are keyed by the full interface name, so
	// each exit's timing is kept under its own key even when exits nest.
	private static YFCLogCategory cat =  YFCLogCategory.instance(YCMUserExitProxy.class);

	/**
	 *
	 * Beginning of External API YCMGetAdditionalCatalogIndexInformation
	 */
	@Override
	public org.w3c.dom.Document getAdditionalCatalogIndexInformation(com.pelmevel.yfs.japi.YFSEnvironment env,
                org.w3c.dom.Document inDoc)
                throws com.pelmevel.yfs.japi.YFSUserExitException
    {
		// userExitName keys the limit check, the log registry entry, the timer and the statistics
		// context, while ueName only labels the verbose input dump; both must name the same
		// interface as the cast below.
		final String userExitName = "com.pelmevel.ycm.japi.ue.YCMGetAdditionalCatalogIndexInformationUE";
		final String ueName = "UE:com.pelmevel.ycm.japi.ue.YCMGetAdditionalCatalogIndexInformationUE";
		// Called before the try, so if capturing state throws, the finally block never runs and
		// nothing is released or restored; the returned hold object is handed back unchanged to
		// restoreStatePostUE.
		Object currentHold = preserveStatePreUE(env, userExitName);
		// Wall-clock start; a call that starts at 1000 and whose finally block reads 1250 adds 250
		// to the Invocations statistic.
		long startTime =  System.currentTimeMillis();
        try{

			// Inside the try, so a throw from the limit check goes through the same
			// handleException choice below and the finally block still runs its full cleanup.
			handleLimitedInvocation(env,userExitName);

			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);

			// Guarded so the argument dump built by getString is only produced when verbose
			// logging is on.
			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{env,inDoc}));
			}
			Document outDoc;
			// useFlow selects the path: invokeFlow receives env and inDoc and its document is
			// returned as is, otherwise the delegate instance is called directly.
			if (useFlow)
			{outDoc = invokeFlow(env,inDoc);}
			else
			{
				outDoc = ((YCMGetAdditionalCatalogIndexInformationUE) actualInstance).getAdditionalCatalogIndexInformation(env,inDoc);
				// The rollback flag is changed only on the direct path, only after the delegate
				// returns normally, and only when custom-code retry is disabled; the flow path
				// never touches it.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false);
			}
			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose("Output from UserExit "+userExitName+" is :" +getString(outDoc));
			}


			return outDoc;

		} catch (com.pelmevel.yfs.japi.YFSUserExitException e) {

			// With handleException set, the checked exception is passed to getUserExitException
			// and that result is thrown; otherwise the original exception propagates untouched.
			if(handleException){
				 throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}catch (RuntimeException e) {

			// Runtime exceptions get the same choice, so they may leave as a YFSUserExitException;
			// Errors are not caught and propagate as they are, though finally still runs.
			if(handleException){
				throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}
		finally
		{
			// endTime is read before any cleanup, so releasing the lock and restoring state are
			// not counted in the recorded time.
			long endTime =  System.currentTimeMillis();
			releaseLock(env);
			// Any current group other than exactly AGENTS, including a null group, selects API; a
			// group of AGENTS selects AGENT.
			final String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())? "AGENT":"API");
			YFCStatisticsContext oCtx  = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);
			// Restores the state captured before the try with the same hold object, on success and
			// on failure alike.
			restoreStatePostUE(env, currentHold);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE",userExitName);
			// Adds the elapsed milliseconds to the Invocations statistic before notifyCollector is
			// told the context changed.
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}


    }
	/**
	 *
	 * Ending of External API YCMGetAdditionalCatalogIndexInformation
	 */

	/**
	 *
	 * Beginning of External API YCMGetDisplayItemAttributes
	 */
	@Override
	public org.w3c.dom.Document getDisplayItemAttributes(com.pelmevel.yfs.japi.YFSEnvironment env,
                org.w3c.dom.Document inDoc)
                throws com.pelmevel.yfs.japi.YFSUserExitException
    {
		final String userExitName = "com.pelmevel.ycm.japi.ue.YCMGetDisplayItemAttributesUE";
		final String ueName = "UE:com.pelmevel.ycm.japi.ue.YCMGetDisplayItemAttributesUE";
		// Same sequence as the exit above; state is captured before the timer starts and restored
		// after the lock is released.
		Object currentHold = preserveStatePreUE(env, userExitName);
		long startTime =  System.currentTimeMillis();
        try{

			handleLimitedInvocation(env,userExitName);

			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{env,inDoc}));
			}
			Document outDoc;
			if (useFlow)
			{outDoc = invokeFlow(env,inDoc);}
			else
			{
				// If actualInstance does not implement YCMGetDisplayItemAttributesUE, the cast
				// throws ClassCastException, which as a RuntimeException goes through the
				// handleException choice.
				outDoc = ((YCMGetDisplayItemAttributesUE) actualInstance).getDisplayItemAttributes(env,inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false);
			}
			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose("Output from UserExit "+userExitName+" is :" +getString(outDoc));
			}


			return outDoc;

		} catch (com.pelmevel.yfs.japi.YFSUserExitException e) {

			if(handleException){
				 throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}catch (RuntimeException e) {

			if(handleException){
				throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}
		finally
		{
			long endTime =  System.currentTimeMillis();
			releaseLock(env);
			// statType is evaluated in finally, so it reflects the log group current when the exit
			// ends, not when it began.
			final String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())? "AGENT":"API");
			YFCStatisticsContext oCtx  = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, currentHold);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE",userExitName);
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}


    }
	/**
	 *
	 * Ending of External API YCMGetDisplayItemAttributes
	 */

	/**
	 *
	 * Beginning of External API YCMGetItemAssociations
	 */
	@Override
	public org.w3c.dom.Document getItemAssociations(com.pelmevel.yfs.japi.YFSEnvironment env,
                org.w3c.dom.Document inDoc)
                throws com.pelmevel.yfs.japi.YFSUserExitException
    {
		final String userExitName = "com.pelmevel.ycm.japi.ue.YCMGetItemAssociationsUE";
		final String ueName = "UE:com.pelmevel.ycm.japi.ue.YCMGetItemAssociationsUE";
		// Each call captures its own hold, so a nested exit restores its own state before the
		// outer one does.
		Object currentHold = preserveStatePreUE(env, userExitName);
		long startTime =  System.currentTimeMillis();
        try{

			handleLimitedInvocation(env,userExitName);

			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{env,inDoc}));
			}
			Document outDoc;
			if (useFlow)
			{outDoc = invokeFlow(env,inDoc);}
			else
			{
				// The delegate's document is returned without inspection, so whatever it returns,
				// null included, reaches the caller unchanged.
				outDoc = ((YCMGetItemAssociationsUE) actualInstance).getItemAssociations(env,inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false);
			}
			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose("Output from UserExit "+userExitName+" is :" +getString(outDoc));
			}


			return outDoc;

		} catch (com.pelmevel.yfs.japi.YFSUserExitException e) {

			if(handleException){
				 throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}catch (RuntimeException e) {

			if(handleException){
				throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}
		finally
		{
			long endTime =  System.currentTimeMillis();
			releaseLock(env);
			final String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())? "AGENT":"API");
			YFCStatisticsContext oCtx  = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);
			// Runs even when the delegate or the flow threw, so the environment is put back before
			// the exception leaves the method.
			restoreStatePostUE(env, currentHold);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE",userExitName);
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}


    }
	/**
	 *
	 * Ending of External API YCMGetItemAssociations
	 */

	/**
	 *
	 * Beginning of External API YCMGetItemDetails
	 */
	@Override
	public org.w3c.dom.Document getItemDetails(com.pelmevel.yfs.japi.YFSEnvironment env,
                org.w3c.dom.Document inDoc)
                throws com.pelmevel.yfs.japi.YFSUserExitException
    {
		final String userExitName = "com.pelmevel.ycm.japi.ue.YCMGetItemDetailsUE";
		final String ueName = "UE:com.pelmevel.ycm.japi.ue.YCMGetItemDetailsUE";
		// Same bookkeeping order as the other exits; only the two name strings and the cast below
		// differ.
		Object currentHold = preserveStatePreUE(env, userExitName);
		long startTime =  System.currentTimeMillis();
        try{

			handleLimitedInvocation(env,userExitName);

			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{env,inDoc}));
			}
			Document outDoc;
			if (useFlow)
			{outDoc = invokeFlow(env,inDoc);}
			else
			{
				// Direct path for item details; the rollback flag below is left unchanged if this
				// call throws, because it is only reached after a normal return.
				outDoc = ((YCMGetItemDetailsUE) actualInstance).getItemDetails(env,inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false);
			}
			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose("Output from UserExit "+userExitName+" is :" +getString(outDoc));
			}


			return outDoc;

		} catch (com.pelmevel.yfs.japi.YFSUserExitException e) {

			if(handleException){
				 throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}catch (RuntimeException e) {

			if(handleException){
				throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}
		finally
		{
			// Timing covers the limit check, logging and the delegate call, but not the cleanup
			// that follows.
			long endTime =  System.currentTimeMillis();
			releaseLock(env);
			final String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())? "AGENT":"API");
			YFCStatisticsContext oCtx  = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, currentHold);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE",userExitName);
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}


    }
	/**
	 *
	 * Ending of External API YCMGetItemDetails
	 */

	/**
	 *
	 * Beginning of External API YCMGetItemList
	 */
	@Override
	public org.w3c.dom.Document getItemList(com.pelmevel.yfs.japi.YFSEnvironment env,
                org.w3c.dom.Document inDoc)
                throws com.pelmevel.yfs.japi.YFSUserExitException
    {
		final String userExitName = "com.pelmevel.ycm.japi.ue.YCMGetItemListUE";
		final String ueName = "UE:com.pelmevel.ycm.japi.ue.YCMGetItemListUE";
		// Captured before the timer starts, so the captured state excludes this exit's own log
		// registry entry.
		Object currentHold = preserveStatePreUE(env, userExitName);
		long startTime =  System.currentTimeMillis();
        try{

			handleLimitedInvocation(env,userExitName);

			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{env,inDoc}));
			}
			Document outDoc;
			if (useFlow)
			{outDoc = invokeFlow(env,inDoc);}
			else
			{
				// Direct path for the item list; the result document is logged only when verbose
				// and then returned unchanged.
				outDoc = ((YCMGetItemListUE) actualInstance).getItemList(env,inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false);
			}
			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose("Output from UserExit "+userExitName+" is :" +getString(outDoc));
			}


			return outDoc;

		} catch (com.pelmevel.yfs.japi.YFSUserExitException e) {

			if(handleException){
				 throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}catch (RuntimeException e) {

			if(handleException){
				throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}
		finally
		{
			long endTime =  System.currentTimeMillis();
			releaseLock(env);
			final String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())? "AGENT":"API");
			// A statistics context is obtained per call by exit name and type, so AGENT and API
			// invocations of the same exit are counted separately.
			YFCStatisticsContext oCtx  = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, currentHold);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE",userExitName);
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}


    }
	/**
	 *
	 * Ending of External API YCMGetItemList
	 */

	/**
	 *
	 * Beginning of External API YCMGetWebChannelItemPreviewURL
	 */
	@Override
	public org.w3c.dom.Document getWebChannelItemPreviewURL(com.pelmevel.yfs.japi.YFSEnvironment env,
                org.w3c.dom.Document inDoc)
                throws com.pelmevel.yfs.japi.YFSUserExitException
    {
		final String userExitName = "com.pelmevel.ycm.japi.ue.YCMGetWebChannelItemPreviewURLUE";
		final String ueName = "UE:com.pelmevel.ycm.japi.ue.YCMGetWebChannelItemPreviewURLUE";
		// Same wrapping as the other document exits; the result is a document carrying the preview
		// information from the delegate or the flow.
		Object currentHold = preserveStatePreUE(env, userExitName);
		long startTime =  System.currentTimeMillis();
        try{

			handleLimitedInvocation(env,userExitName);

			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{env,inDoc}));
			}
			Document outDoc;
			if (useFlow)
			{outDoc = invokeFlow(env,inDoc);}
			else
			{
				// Direct path; a delegate that throws YFSUserExitException is caught below and
				// either wrapped or rethrown, depending on handleException.
				outDoc = ((YCMGetWebChannelItemPreviewURLUE) actualInstance).getWebChannelItemPreviewURL(env,inDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false);
			}
			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose("Output from UserExit "+userExitName+" is :" +getString(outDoc));
			}


			return outDoc;

		} catch (com.pelmevel.yfs.japi.YFSUserExitException e) {

			if(handleException){
				 throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}catch (RuntimeException e) {

			if(handleException){
				throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}
		finally
		{
			long endTime =  System.currentTimeMillis();
			releaseLock(env);
			// Evaluated after the delegate has finished, so it uses the log group current at exit
			// time.
			final String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())? "AGENT":"API");
			YFCStatisticsContext oCtx  = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, currentHold);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE",userExitName);
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}


    }
	/**
	 *
	 * Ending of External API YCMGetWebChannelItemPreviewURL
	 */

	/**
	 *
	 * Beginning of External API YCMParseAsset
	 */
	@Override
	public java.io.Reader parseAsset(com.pelmevel.yfs.japi.YFSEnvironment env,
                java.io.InputStream inputStream,
                org.w3c.dom.Document inDoc)
                throws com.pelmevel.yfs.japi.YFSUserExitException
    {
		final String userExitName = "com.pelmevel.ycm.japi.ue.YCMParseAssetUE";
		final String ueName = "UE:com.pelmevel.ycm.japi.ue.YCMParseAssetUE";
		// parseAsset follows the same capture, limit, log and cleanup order, but its result is a
		// Reader rather than a document.
		Object currentHold = preserveStatePreUE(env, userExitName);
		long startTime =  System.currentTimeMillis();
        try{

			handleLimitedInvocation(env,userExitName);

			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled())
			{
				// The dump lists three type names to match the three values in the same order; the
				// two arrays must stay aligned if arguments change.
				cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "java.io.InputStream", "org.w3c.dom.Document"}, new Object[]{env,inputStream,inDoc}));
			}
			Reader outRdr;
			// Unlike the document exits, the rollback flag is changed before the delegate runs, so
			// it is already changed if parseAsset then throws.
			if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
			{((YFSContext)env).setRollbackSafe(false);}

			// There is no useFlow branch here: the Reader always comes from actualInstance, given
			// the raw inputStream together with inDoc.
			outRdr =((YCMParseAssetUE) actualInstance).parseAsset(env,inputStream,inDoc);
			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose("Output from UserExit "+userExitName+" is :" +getString(outRdr));
			}

			// The Reader is returned as produced; the verbose log passes it to getString only when
			// verbose logging is on.
			return outRdr;

		} catch (com.pelmevel.yfs.japi.YFSUserExitException e) {

			if(handleException){
				 throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}catch (RuntimeException e) {

			if(handleException){
				throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}
		finally
		{
			long endTime =  System.currentTimeMillis();
			releaseLock(env);
			final String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())? "AGENT":"API");
			YFCStatisticsContext oCtx  = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);
			// State is restored after the lock release, in the same order as in every other exit.
			restoreStatePostUE(env, currentHold);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE",userExitName);
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}


    }
	/**
	 *
	 * Ending of External API YCMParseAsset
	 */

	/**
	 *
	 * Beginning of External API YCMValidateItemCreation
	 */
	@Override
	public void validateItemCreation(com.pelmevel.yfs.japi.YFSEnvironment env,
                org.w3c.dom.Document inDoc)
                throws com.pelmevel.yfs.japi.YFSUserExitException
    {
		final String userExitName = "com.pelmevel.ycm.japi.ue.YCMValidateItemCreationUE";
		final String ueName = "UE:com.pelmevel.ycm.japi.ue.YCMValidateItemCreationUE";
		// Validation exits return nothing; the outcome reaches the caller only through a thrown
		// exception.
		Object currentHold = preserveStatePreUE(env, userExitName);
		long startTime =  System.currentTimeMillis();
        try{

			handleLimitedInvocation(env,userExitName);

			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{env,inDoc}));
			}
			// In flow mode the document returned by invokeFlow is discarded, and only an exception
			// from the flow signals a failed validation.
			if (useFlow)
			{invokeFlow(env,inDoc);}
			else
			{
				// Here the flag is changed before the delegate call, so a validation that rejects
				// the item by throwing still leaves it changed.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false);
				((YCMValidateItemCreationUE) actualInstance).validateItemCreation(env,inDoc);
			}


			// Explicit return with no value; the finally block still runs the full cleanup
			// afterwards.
			return;

		} catch (com.pelmevel.yfs.japi.YFSUserExitException e) {

			// A rejection thrown by the validator goes through the same wrap-or-rethrow choice as
			// in the other exits.
			if(handleException){
				 throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}catch (RuntimeException e) {

			if(handleException){
				throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}
		finally
		{
			long endTime =  System.currentTimeMillis();
			releaseLock(env);
			final String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())? "AGENT":"API");
			YFCStatisticsContext oCtx  = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);
			// Restores state whether validation passed or threw.
			restoreStatePostUE(env, currentHold);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE",userExitName);
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}


    }
	/**
	 *
	 * Ending of External API YCMValidateItemCreation
	 */

	/**
	 *
	 * Beginning of External API YCMValidateItemModification
	 */
	@Override
	public void validateItemModification(com.pelmevel.yfs.japi.YFSEnvironment env,
                org.w3c.dom.Document inDoc)
                throws com.pelmevel.yfs.japi.YFSUserExitException
    {
		final String userExitName = "com.pelmevel.ycm.japi.ue.YCMValidateItemModificationUE";
		final String ueName = "UE:com.pelmevel.ycm.japi.ue.YCMValidateItemModificationUE";
		// Same structure as the creation validator, with its own name strings and interface cast.
		Object currentHold = preserveStatePreUE(env, userExitName);
		long startTime =  System.currentTimeMillis();
        try{

			handleLimitedInvocation(env,userExitName);

			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled())
			{
				cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{env,inDoc}));
			}
			// As with creation, the flow result is ignored and only an exception from the flow
			// counts as a rejection.
			if (useFlow)
			{invokeFlow(env,inDoc);}
			else
			{
				// The flag change comes before the validator runs and only applies when
				// custom-code retry is disabled.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext)env).setRollbackSafe(false);
				((YCMValidateItemModificationUE) actualInstance).validateItemModification(env,inDoc);
			}


			return;

		} catch (com.pelmevel.yfs.japi.YFSUserExitException e) {

			if(handleException){
				 throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}catch (RuntimeException e) {

			// Runtime failures inside the validator, such as a failed cast, are also wrapped when
			// handleException is set.
			if(handleException){
				throw getUserExitException(e);
			}
			else
			{
				throw e;
			}

		}
		finally
		{
			long endTime =  System.currentTimeMillis();
			releaseLock(env);
			final String statType = ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())? "AGENT":"API");
			YFCStatisticsContext oCtx  = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, currentHold);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE",userExitName);
			// Records the elapsed time for this validation under the exit name, the same as for
			// the other eight exits.
			oCtx.addToStatistic("Invocations", endTime-startTime);
			oCtx.notifyCollector();
		}


    }
	/**
	 *
	 * Ending of External API YCMValidateItemModification
	 */

}
