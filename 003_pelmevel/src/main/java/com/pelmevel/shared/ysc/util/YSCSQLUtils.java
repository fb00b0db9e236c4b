/*
 * Builds SQL text for two housekeeping tasks. One is a SET fragment that bumps the lock id and
 * stamps the modifying program, user and time from the context. The other is a SELECT that
 * generates a primary key, which starts with the colony prefix from YSCMultiSchemaHelper and
 * follows the dialect chosen by the context's DB type code.
 */
package com.pelmevel.shared.ysc.util;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YSCSQLUtils {
	private static final YFCLogCategory logger = YFCLogCategory.instance(YSCSQLUtils.class);
	public static StringBuffer getUpdateSQLForHouseKeepingFields(YFSContext ctx, String tableName) {
	       StringBuffer query = new StringBuffer();    
	        // For table "T", this yields "T.LOCKID=T.LOCKID+1, T.MODIFYPROGID = 'p',
	        // T.MODIFYUSERID = 'u', T.MODIFYTS = " followed by the formatted DB date.
	        query.append(tableName+".LOCKID").append("=").append(tableName+".LOCKID+1");
	        query.append(", ").append(tableName+".MODIFYPROGID").append(" = '")
	            .append(escapeSqlLiteral(ctx.getProgID())).append("'");
	        query.append(", ").append(tableName+".MODIFYUSERID").append(" = '")
	            .append(escapeSqlLiteral(ctx.getUserID())).append("'");
	        query.append(", ").append(tableName+".MODIFYTS").append(" = ")
	            .append(
	                YFCEntityDBHome.formatTimestamp(
	                    YTimestamp.newTimestamp(
	                        ctx.getDBDate().getTime()
	                    )
	                )
	            );
	        return query;
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlLiteral(String value) {
		// "O'Brien" becomes "O''Brien". A null stays null, and StringBuffer then appends it as
		// "null".
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 
	 * @param ctx
	 * @param replaceString
	 * @param dbHome
	 * @return Primary Key String
	 */
	public static String getPrimaryKeyGeneratorSQL(YFSContext ctx, String replaceString, YFCEntityDBHome dbHome) {
		// The prefix is wrapped as an SQL string literal, for example '20'.
		String sPKPrefix = "'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(ctx) + "'";
		StringBuffer sSelect = new StringBuffer("");
		if (ctx.getDBType(dbHome)==2) {
			sSelect.append("SELECT ("+sPKPrefix+" + (RIGHT(REPLACE(REPLACE(REPLACE(REPLACE(CONVERT(VARCHAR, GETDATE(), 121 ),'-',''),' ',''),':',''),'.',''), 15) + RIGHT(RTRIM(CONVERT(CHAR, SEQ_NO)),9)))" );
			String sSql = sSelect.toString();
			// Only type 2 uses replaceString. It replaces the first SEQ_NO, and because
			// replaceFirst treats it as a regex replacement, any '$' or '\' in it has special
			// meaning.
			sSql = sSql.replaceFirst("SEQ_NO", replaceString);
			return sSql;
		} else if (ctx.getDBType(dbHome)==3){
			// Codes 3 and 1 match getDBTypeFromDriver's db2 and oracle codes.
			sSelect.append("SELECT CONCAT("+sPKPrefix+",CONCAT(REPLACE(REPLACE(SUBSTR(CHAR(CURRENT TIMESTAMP),3,18),'-',''),'.',''),CHAR(NEXTVAL FOR SEQ_YFS_TABLE_KEY))) ");
		} else if( ctx.getDBType(dbHome) == 1){
			sSelect.append("SELECT "+sPKPrefix+"||TO_CHAR(sysdate,'YYMMDDHH24MISS')||TO_CHAR(SEQ_YFS_TABLE_KEY.NEXTVAL)");
		} else if (ctx.getDBType(dbHome)==8) {
			sSelect.append("SELECT ").append(YSCExecuteSqlUtil.getUniqueKeyFunctionsForSQL(ctx, dbHome) );
		} else {
			// For an unknown type, only a warning is logged and the method returns "".
			logger.warn("Could not figure out the DB type! ID: " + ctx.getDBType(dbHome));
		}
		return sSelect.toString();
	}

}
