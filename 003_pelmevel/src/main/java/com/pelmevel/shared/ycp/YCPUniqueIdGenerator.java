package com.pelmevel.shared.ycp;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class used to pick up the uniqueId
 * 
 */
public class YCPUniqueIdGenerator
{

	/**
	 * Lazily created singleton. Every counter lives in its map, so all callers share one set of
	 * counters.
	 */
	private static YCPUniqueIdGenerator instance = null;
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCPUniqueIdGenerator.class);

	/**
	 * @return singleton object of YCPUniqueIdGenerator
	 */
	public static YCPUniqueIdGenerator getInstance()
	{
		// This check is not synchronized. Two threads arriving at once can each build an instance,
		// and each instance has its own counter map.
		if (instance == null)
		{
			instance = new YCPUniqueIdGenerator();
		}
		return instance;
	}

	/**
	 * Private constructor; use getInstance().
	 */
	private YCPUniqueIdGenerator()
	{
	}

	/**
	 * Gets the unique table key.
	 * 
	 * @param ctx
	 *            the ctx
	 * 
	 * @return always null
	 */
	public String getUniqueTableKey(YFSContext ctx)
	{
		return null;
	}

    /**
     * Returns the next task id from the task sequence.
     * 
     * @param ctx
     *            YFSContext
     * @return String Next Task Number
     */
    public String getNewTaskId(YFSContext ctx)
    {
        // Each DB sequence fetch gives up to 9999 task ids. The last one is built as the DB number
        // followed by "9999".
        return getNextSeqNo(ctx, "SEQ_YFS_TASK", 9999, 10);
    }

	/**
	 * Gets the next seq no.
	 * 
	 * @param ctx
	 *            the ctx
	 * @param seqIdentifier
	 *            the seq identifier
	 * @param internalSeqCycle
	 *            the internal seq cycle
	 * @param numDigits
	 *            the num digits
	 * 
	 * @return the next seq no
	 */
	public String getNextSeqNo(YFSContext ctx, String seqIdentifier,
			long internalSeqCycle, int numDigits)
	{
		// Counters are cached per identifier. The cycle and digit count passed on later calls for
		// the same identifier are ignored.
		InternalCounter seqCounter = (InternalCounter) counterMap
				.get(seqIdentifier);
		if (seqCounter == null)
		{
			// Re-check under the lock so only one counter is created per
			// identifier.
			synchronized (counterMap)
			{
				seqCounter = (InternalCounter) counterMap.get(seqIdentifier);
				if (seqCounter == null)
				{
					// The constructor reads the DB sequence once, so one DB read happens while the
					// map lock is held.
					seqCounter = new InternalCounter(ctx, seqIdentifier,
							internalSeqCycle, numDigits);
					counterMap.put(seqIdentifier, seqCounter);
				}
			}
		}
		// Values for one identifier are serialized by the counter's own lock, not by the map lock.
		return seqCounter.getNextVal(ctx);

	}

	/**
	 * The Class InternalCounter.
	 */
	private class InternalCounter
	{

		/** The sequence identifier. */
		private String SEQ_IDENTIFIER;

		/** The internal sequence cycle. */
		private long INTERNAL_SEQ_CYCLE;

		/** The number of digits. */
		private int NUM_DIGITS;

		/** The internal seq num. */
		private long internalSeqNum;

		/** The db seq number. */
		private long dbSeqNumber;

		/**
		 * Instantiates a new internal counter.
		 * 
		 * @param ctx
		 *            the ctx
		 * @param seqIdentifier
		 *            the seq identifier
		 * @param internalSeqCycle
		 *            the internal seq cycle
		 * @param numDigits
		 *            the num digits
		 */
		private InternalCounter(YFSContext ctx, String seqIdentifier,
				long internalSeqCycle, int numDigits)
		{
			this.SEQ_IDENTIFIER = seqIdentifier;
			this.INTERNAL_SEQ_CYCLE = internalSeqCycle;
			this.NUM_DIGITS = numDigits;
			// Fetch the first DB sequence number so shuffle has a prefix.
			this.dbSeqNumber = ctx.getNextDBSeqNo(SEQ_IDENTIFIER);
			this.internalSeqNum = 0;

		}

		/**
		 * Gets the next val.
		 * 
		 * @param ctx
		 *            the ctx
		 * 
		 * @return the next val
		 */
		private synchronized String getNextVal(YFSContext ctx)
		{
			// Once the cycle is used up, a new DB sequence number starts a fresh block. With cycle
			// 3 the values run 1, 2, 3, then a new prefix.
			if (this.internalSeqNum >= this.INTERNAL_SEQ_CYCLE)
			{
				this.dbSeqNumber = ctx.getNextDBSeqNo(this.SEQ_IDENTIFIER);
				this.internalSeqNum = 0;
			}

			// Incremented before formatting, so the suffix runs from 1 to the cycle value and
			// never uses 0.
			this.internalSeqNum += 1;
			return shuffle();
		}

		/**
		 * Builds the id from the DB sequence number followed by the
		 * zero-padded internal sequence number.
		 * 
		 * @return the string
		 */
		private String shuffle()
		{

			if (cat.isDebugEnabled())
			{
				cat.debug("DB Sequence Number: " + this.dbSeqNumber);
				cat.debug("Internal Sequence Number: "
						+ this.internalSeqNum);
			}

			// The prefix is the DB number unpadded, so ids from different DB numbers can differ in
			// length.
			StringBuffer seqString = new StringBuffer(new Long(
					this.dbSeqNumber).toString());

			// The padding width is the digit count of the cycle. For cycle 9999 and internal 7,
			// three zeros are added, giving "0007".
			int seqNumDigits = (new Long(this.internalSeqNum)).toString()
					.length();
			int maxSeqNumDigits = (new Long(INTERNAL_SEQ_CYCLE)).toString()
					.length();

			int padDigits = maxSeqNumDigits - seqNumDigits;

			if (cat.isDebugEnabled())
			{
				cat.debug("Pad Digits: " + padDigits);
			}

			for (int i = 0; i < padDigits; i++)
			{
				seqString.append(0);
			}
			seqString.append(this.internalSeqNum);

			// The id is returned even when it is longer than NUM_DIGITS. For example, DB 123456789
			// followed by "0001" gives 13 characters against 10.
			if (seqString.length() > this.NUM_DIGITS)
			{
				// Exceeding the configured length is not enforced.
			}

			if (cat.isDebugEnabled())
			{
				cat.debug("Next Sequence Number: " + seqString.toString());
			}

			return seqString.toString();
		}
	}

	/** The counter map. */
	private Map counterMap = new ConcurrentHashMap();

	/** Global maximum number of JVM threads. */
	private static long GLOBAL_MAX_JVM_THREADS = 9999;
}
