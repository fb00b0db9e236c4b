package com.pelmevel.yfc.dblayer;

import java.sql.SQLException;

/**
 * Told before the context commits.
 */
public interface YFCDBContextListener
{
	/**
	 * commit reports a thrown SQLException as its database error, and afterTransaction then
	 * reports failure.
	 */
	void beforeCommit(YFCDBContext ctx) throws SQLException;
}
