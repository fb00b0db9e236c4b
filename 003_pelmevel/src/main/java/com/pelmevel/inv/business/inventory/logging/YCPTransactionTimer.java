package com.pelmevel.inv.business.inventory.logging;

import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.inv.INVTransactionSingleton;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Stack;

/**
 * This class is used to log time measured across a process boundary.
 * And also allows to measure time using a stack mechanism.
 * This class helps identify the performance glitches in a process. 
 */
public class YCPTransactionTimer implements INVTransactionSingleton
{
	/**
	 * There is one timer per transaction, kept in the transaction cache, so nested calls within a
	 * transaction share a stack and a fact string.
	 */
	public static YCPTransactionTimer getInstance(YFSContext ctx) 
	{
		INVTransactionCache cache = INVFactory.getCache(ctx);		
		YCPTransactionTimer instance = (YCPTransactionTimer)cache.getTransactionSingleton(YCPTransactionTimer.class);
		
		if( instance == null )
		{
			instance = new YCPTransactionTimer();
			cache.registerTransactionSingleton(YCPTransactionTimer.class, instance);	
			// The disable flag is read only when the instance is first created; changing the
			// property later has no effect on an existing transaction's timer.
			instance.isDisabled = "Y".equalsIgnoreCase(System.getProperty("disable.timer.instrumenation"));
		}
		
		return instance;
	}
	
	// Disabled constructor
	private YCPTransactionTimer()
	{}

	/**
	 * Add a fact as a key value pair to the log fact.
	 * Note that this method has to be called before {@link YCPTransactionTimer#begin(YFCLogCategory, String)}
	 * or {@link YCPTransactionTimer#end(YFCLogCategory, String)}
	 */
	public YCPTransactionTimer addFact(String name, String value)
	{
		// Facts accumulate for the life of the transaction and are never cleared, so every later
		// begin or end line repeats all facts added so far.
		if( formatedString.length() > 0 )
			formatedString.append(", ");
		formatedString.append(name).append(":").append(value);
		
		return this;
	}
	
	/**
	 * This method is called to push the current timestamp in the stack.
	 * Later this timer is used inside {@link YCPTransactionTimer#end(YFCLogCategory, String)}
	 * 
	 */
	public YCPTransactionTimer begin(YFCLogCategory cat, String identifier)
	{
		if( !isDisabled )
		{
			// Each begin pushes one start time; the end that follows pops the most recent, so
			// begin and end calls must nest like brackets.
			timerStack.push(System.currentTimeMillis());
			cat.timer(identifier+"->["+formatedString.toString()+"]"+"- TimerBegin");
		}
		return this;
	}

	/**
	 * This method is called to pop the stack and get the timer begun using {@link YCPTransactionTimer#begin(YFCLogCategory, String)}
	 * Time elapsed since the start is then logged to the log file.
	 * 
	 */
	public YCPTransactionTimer end(YFCLogCategory cat, String identifier)
	{
		if( !isDisabled )
		{
			long currentTime = System.currentTimeMillis();
			long startTime = currentTime;
			// An end with no matching begin uses the current time as its start and logs an elapsed
			// time of 0 instead of failing.
			if( !timerStack.isEmpty() )
				startTime = timerStack.pop();
			cat.timer(identifier+"->["+formatedString.toString()+"]"+"- TimerEnd["+(currentTime-startTime)+"]");
		}
		return this;
	}

	// Stack for recording the time
	private Stack<Long> timerStack = new Stack<Long>();
	
	// Formatted String for logging
	private StringBuilder formatedString = new StringBuilder();
	
	// Flag to determine whether to enable/disable the timer instance.
	private boolean isDisabled = false;
}
