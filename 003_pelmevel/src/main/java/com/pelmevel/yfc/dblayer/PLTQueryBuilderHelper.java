package com.pelmevel.yfc.dblayer;

public class PLTQueryBuilderHelper
{
	/**
	 * A builder whose clause starts with WHERE once a condition is added.
	 */
	public static PLTQueryBuilder createPLTQueryBuilder()
	{
		return new PLTQueryBuilder(true);
	}

	/**
	 * The same builder made with false: its clause gets no leading WHERE.
	 */
	public static PLTQueryBuilder createPLTQueryBuilderWithoutWhere()
	{
		return new PLTQueryBuilder(false);
	}
}
