package com.pelmevel.yfc.dblayer;

import java.sql.PreparedStatement;

/**
 * A batched statement of a table and the number of rows added to it since it last ran.
 */
public class BatchHelper
{
	private PreparedStatement preparedStatement;
	/**
	 * Only setCount changes this; nothing here resets it when the batch runs.
	 */
	private int count;

	public PreparedStatement getPreparedStatement()
	{
		return preparedStatement;
	}

	public void setPreparedStatement(PreparedStatement preparedStatement)
	{
		this.preparedStatement = preparedStatement;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
}
