package com.pelmevel.ycp.datasecurity;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * The data security hook of the data layer: before an entity is written it may refuse it, and
 * before a query runs it may narrow the query (as a query builder or a where clause).
 */
public interface IEntityDSQueryBuilderCompositeExtension
{
	/**
	 * The three entity methods get the record about to be inserted, updated or deleted.
	 */
	public boolean applyDSBeforeInsert(YFSContext oEnv, YFCEntity oEntityObject);

	public boolean applyDSBeforeUpdate(YFSContext oEnv, YFCEntity oEntityObject);

	public boolean applyDSBeforeDelete(YFSContext oEnv, YFCEntity oEntityObject);

	/**
	 * The QB methods get the query as a PLTQueryBuilder. tableName is the table being queried.
	 */
	public boolean applyDSBeforeQBCount(YFCDBContext oCtx, PLTQueryBuilder oPLTQry, String tableName);

	public boolean applyDSBeforeQBSelect(YFCDBContext oCtx, PLTQueryBuilder oPLTQry, String tableName);

	public boolean applyDSBeforeQBList(YFCDBContext oCtx, PLTQueryBuilder oPLTQry, String tableName);

	public boolean applyDSBeforeQBDeleteWithWhere(YFCDBContext oCtx, PLTQueryBuilder oPLTQry, String tableName);

	public boolean applyDSBeforeQBUpdateWithWhere(YFCDBContext oCtx, PLTQueryBuilder oPLTQry, String tableName);

	/**
	 * The WC methods get the where clause as a StringBuffer, which they can edit in place.
	 */
	public boolean applyDSBeforeWCCount(YFCDBContext oCtx, StringBuffer whereClause, String tableName);

	public boolean applyDSBeforeWCSelect(YFCDBContext oCtx, StringBuffer whereClause, String tableName);

	public boolean applyDSBeforeWCList(YFCDBContext oCtx, StringBuffer whereClause, String tableName);

	public boolean applyDSBeforeWCDeleteWithWhere(YFCDBContext oCtx, StringBuffer whereClause, String tableName);

	public boolean applyDSBeforeWCUpdateWithWhere(YFCDBContext oCtx, StringBuffer whereClause, String tableName);
}
