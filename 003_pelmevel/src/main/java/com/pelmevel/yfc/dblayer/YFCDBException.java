package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.util.YFCException;

import java.sql.SQLException;

/**
 * A database error: carries the SQL exception and the statement that was being executed.
 */
public class YFCDBException extends YFCException
{
	private SQLException sqlException;
	private String sqlStatement;

	public YFCDBException(String errorCode)
	{
		super(errorCode);
	}

	/**
	 * Keeps the SQL exception for getSqlException; the error-code constructor leaves it null.
	 */
	public YFCDBException(SQLException ex)
	{
		super(ex);
		sqlException = ex;
	}

	public SQLException getSqlException()
	{
		return sqlException;
	}

	public String getSqlStatement()
	{
		return sqlStatement;
	}

	public void setSqlStatement(String sqlStatement)
	{
		this.sqlStatement = sqlStatement;
		// Also stored as the attribute SQLStatement, so it travels with the error's attributes.
		setAttribute("SQLStatement", sqlStatement);
	}
}
