/*
 * Splits old person-info rows into purge batches by modify timestamp, then purges the rows of one
 * batch that no other table references. getPurgeJobs counts rows per day below the purge-until
 * date, resuming after the previous batch's ToModifyTS. setModifyDateRange walks those ordered
 * counts and cuts them into batches of about NumRecordsToBuffer rows, with a floor of 10000; a
 * single day or hour that is too large is split into hours, then minutes, by recursive calls.
 * addMessages turns each batch into a message with FromModifyTS, ToModifyTS and TableType. purge
 * reads one message, builds a range filter plus one NOT EXISTS test per referencing table (cached
 * per table type in a static map), and purges each matching row. When a table type applies, its
 * partition is pushed for the call and popped in a finally block.
 */
package com.pelmevel.ycp.agent.server.purge;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPRunAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YCPPersonInfoPurgeAgent extends YCPAbstractPurgeAgent implements YCPPurgeConstants {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPPersonInfoPurgeAgent.class);

	/**
	 * Holds the NOT EXISTS clause text per table type, filled by getNotExistsClause. It is static
	 * and never cleared, so each clause is built once and then shared by every instance.
	 */
	private static Map<String, String> oTableTypeNotExistsClauseMap = new HashMap<String, String>();
	/**
	 * The three mode labels select the bucket size (day, hour, minute) in setModifyDateRange and
	 * how addMessages turns bucket labels into timestamps.
	 */
	private static final String DATE = "Date";
	private static final String HOUR = "Hour";
	private static final String MINUTE = "Minute";
	
	/**
	 * Runs the agent from the command line under criteria id PERSONINFOPRG, naming this class. The
	 * runtime is initialized before the arguments go to YCPRunAgent, and failures are only
	 * printed.
	 */
	public static void main(String[] args) throws Exception {
		String[] pargs = new String[] { "-criteriaId",
				"PERSONINFOPRG", "-className",
				"com.pelmevel.ycp.agent.server.purge.YCPPersonInfoPurgeAgent"
			};

		YFSInitializer.initialize();

		System.out.println("go purge");
		try {
			YCPRunAgent.main(pargs); // just go from command line
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isPurgeForNetMarket() {
		return true;
	}

	/**
	 * Returns one message document per batch, or null when nothing qualifies. The table type comes
	 * from the criteria, or from the colony default, when colonies are enabled; otherwise it stays
	 * empty and no partition is pushed.
	 */
	@Override
	public List getPurgeJobs(YFSEnvironment inEnv, Document criteria, Document jobsLastMsg) {

		cat.beginTimer("getPurgeJobs");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(inEnv) + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(jobsLastMsg));

		String partitionID = "";
		List purgeMessages = new ArrayList();
		try {
			YFCDocument docCritDoc = YFCDocument.getDocumentFor(criteria);
			YFCElement oCritElem = docCritDoc.getDocumentElement();
			String sTableType = "";
			if(ColonyUtil.isEnabled()){
				sTableType = oCritElem.getAttribute("TableType");
				// A table type given in the criteria must match one of the table's supported
				// types, or the call fails with YSC83_0014 and the rejected value.
				if(!YFCObject.isVoid(sTableType))
				{
					boolean isValidTableType = false;
					String[] tableTypes = YFS_Person_InfoDBHome.getInstance().getSupportedTableTypes();
					for (String string : tableTypes) {
						if(string.equals(sTableType)){
							isValidTableType = true;
							break;
						}
					}
					if(!isValidTableType){
						YFCException yex = new YFCException("YSC83_0014");
						yex.setAttribute("Invalid Table Type Passed", sTableType);
						throw yex;
					}
				}
				else
					sTableType = ColonyConfig.getInstance().getDefaultTableTypeForTable(YFS_Person_InfoDBHome.getInstance().getTableName());
				// The returned partition id is kept so the finally block can pop exactly this
				// partition; the TableType fact is added for the same scope.
				partitionID = ((YFSContext)inEnv).getPoolResolver().pushPartition(sTableType);
				((YFSContext)inEnv).getPoolResolver().addFact("TableType", sTableType);
			}

			
		/**
		 * buffer at least 10k records
		 */
		int iNumRecordsToPurge = oCritElem.getIntAttribute("NumRecordsToBuffer", 10000);

	    // The buffer size has a floor of 10000: a criteria value of 500 becomes 10000, while 25000
	    // stays 25000.
	    iNumRecordsToPurge = iNumRecordsToPurge <= 10000 ? 10000 : iNumRecordsToPurge;
		
		YFCElement oLastMessageElem = null;
		String sLastModifyTS = null;
		// On a follow-up call, the previous batch's ToModifyTS becomes a lower bound in
		// getQueryString, so the next run starts after the last batch handed out. On the first
		// call it stays null and the scan starts at the oldest row.
		if (jobsLastMsg != null) {
			YFCDocument docLastMessage = YFCDocument.getDocumentFor(jobsLastMsg);
			oLastMessageElem = docLastMessage.getDocumentElement();
			sLastModifyTS = oLastMessageElem.getAttribute("ToModifyTS");
		}

		 
		/**
		 * setting the time ranges hierarchically(Date, Hour and Minute range).	
		 */

		purgeMessages = getMessageList((YFSContext) inEnv, iNumRecordsToPurge, sLastModifyTS, sTableType);

		// A null list means no batch was built; it is passed back to the caller unchanged.
		if(purgeMessages!=null)
                	cat.debug("Purge record count ==" + purgeMessages.size());
                	

		/**
		 * We have finished fetching all the keys for these purge jobs
		 */

		cat.endTimer("getPurgeJobs");
		}finally{
			// The partition id is empty when colonies are disabled, so nothing is popped then.
			if (!YFCObject.isVoid(partitionID)) ((YFSContext)inEnv).getPoolResolver().popPartition(partitionID);		
		}
		return purgeMessages;
	}
	

	/**
	 * Starts at day granularity with no fixed date or hour, and maps an empty result to null.
	 */
	private List getMessageList(YFSContext ctx, int iNumRecordsToPurge, String sLastModifyTS, String sTableType) {

		List messageList = new ArrayList();
		
		
		PLTQueryBuilder sSelect = getQueryString(ctx, sLastModifyTS);
		
		/**
		 * pass DATE to set the date range
		 */
		
		setModifyDateRange(ctx, iNumRecordsToPurge, messageList, sSelect, DATE, "", "", sTableType);
		
		
		if(messageList.size()==0)
			return null;

		return messageList;
	}
	
	/**
	 * Reads (bucket label, row count) pairs in ascending label order and adds up counts until a
	 * batch reaches iNumRecordsToPurge. Example with N=10000 and days of 4000, 5000 and 3000: the
	 * third day raises the total to 12000, so the first two days go out as one batch, the third
	 * day starts a new total of 3000, and after the loop it goes out as the last, smaller batch. A
	 * bucket whose own count is above N is handed to a finer-grained recursive call instead.
	 */
	private void setModifyDateRange(YFSContext ctx, int iNumRecordsToPurge, List messageList, PLTQueryBuilder sSelect, String mode, String modBy1, String modBy2, String sTableType) {
		
		Statement stmt = null;
		cat.beginTimer("getModifyTSList");
		try {
           stmt = YSCMultiSchemaHelper.ConnectionHelper.getConnectionForTableType(ctx,
					sTableType).createStatement();
			
			cat.debug("Executing: " + sSelect);

			// The builder holds the full grouped SELECT, so its readable text is run as plain SQL
			// on a connection for the table type.
			ResultSet rs = stmt.executeQuery(sSelect.getReadableWhereClause());

			int currentCount = 0;
			String frommodifyts = null;
			String tomodifyts = null;

			while (rs.next()) {

				String modifyts = rs.getString("MODIFYDATE");
				// Counts arrive as strings; a value that is not a number ends the scan with a
				// YFCException from the catch block below.
				int count = Integer.parseInt(rs.getString("NUM_OF_RECORDS"));

				// After a reset both bounds are null, so the next row opens a new batch at its own
				// label.
				if (frommodifyts == null)
					frommodifyts = modifyts;
				
				if (tomodifyts == null)
					tomodifyts = modifyts;
					
				currentCount +=count;
				cat.debug("frommodifyts: " + frommodifyts + " modifyts: "+modifyts + " currentCount: "+currentCount);
				
				//collecting count of modifyts until we reach max record count : iNumRecordsToPurge
				if (currentCount < iNumRecordsToPurge) {
					// tomodifyts moves forward only while the total is still below N. It therefore
					// lags one bucket behind when a bucket pushes the total over N.
					tomodifyts = modifyts;
					continue;
				}else
				if(currentCount > iNumRecordsToPurge) {
					
					//if we have already added messages then we dont have to add message with same modifyts(date, hour or minute in different case) so reseting the values
					if(YFCCommon.equals(modifyts, tomodifyts) && !YFCCommon.equals(mode, MINUTE))
					{
		           		// The bucket that overflowed is the first of its batch, so nothing earlier
		           		// is waiting to be sent; the total is cleared and the large-bucket branch
		           		// below splits this bucket. In minute mode this reset is skipped so the
		           		// minute is kept.
		           		frommodifyts = null;
						currentCount = 0;
						tomodifyts = null;
					}
					else if(!YFCCommon.equals(modifyts, tomodifyts)) {
						cat.debug("before add mesg frommodifyts: " + frommodifyts + " tomodifyts: "+tomodifyts);
						// Sends the buckets collected before the current one, then opens a new
						// batch holding only the current bucket. Example: 4000 then 25000 sends
						// the first day alone and leaves the 25000-row day as the open batch.
						addMessages(messageList, frommodifyts, tomodifyts, mode, modBy1, modBy2,sTableType);
						frommodifyts = modifyts;
						currentCount = count;
						tomodifyts = modifyts;
					}
					
					//collecting all the message with same date(modifyts in different case format, date, hour or minute) if grearter than iNumRecordsToPurge 
					if(count > iNumRecordsToPurge){
						if(YFCCommon.equals(mode, DATE)){
							// A day above N is recounted per hour; the day label is passed on so
							// hour numbers can later be rebuilt into timestamps.
							sSelect = getQueryStringByHour(ctx, modifyts);
							setModifyDateRange(ctx, iNumRecordsToPurge, messageList, sSelect, HOUR, modifyts, "",sTableType);
						}
						else if(YFCCommon.equals(mode, HOUR)){
							// An hour above N is recounted per minute, using the day from modBy1
							// and this hour label.
							sSelect = getQueryStringByMin(ctx, modBy1, modifyts);
							setModifyDateRange(ctx, iNumRecordsToPurge, messageList, sSelect, MINUTE, modBy1, modifyts,sTableType);
						}
						else if(YFCCommon.equals(mode, MINUTE))
							addMessages(messageList, frommodifyts, tomodifyts, mode, modBy1, modBy2, sTableType);
						// The finer call has already sent messages for this bucket, so the next
						// bucket starts a new batch.
						frommodifyts = null;
						currentCount = 0;
						tomodifyts = null;
					}
					
				}
				
				/**
				 * batch is filled so creating the message
				 */
				
				if (currentCount == iNumRecordsToPurge) {
					// The total hit N exactly, so the current bucket closes the batch and it is
					// sent right away.
					tomodifyts = modifyts;
					cat.debug("before add mesg frommodifyts: " + frommodifyts + " tomodifyts: "+tomodifyts);
					addMessages(messageList, frommodifyts, tomodifyts, mode, modBy1, modBy2,sTableType);
					
					frommodifyts = null;
					currentCount = 0;
					tomodifyts = null;
				}
			}

			rs.close();
			// Whatever is left after the last row goes out as a final batch that may be smaller
			// than N; all three conditions fail after a reset.
			if(frommodifyts!=null && tomodifyts!=null && currentCount>0)
			{
				cat.debug("before add mesg frommodifyts: " + frommodifyts + " tomodifyts: "+tomodifyts);
				addMessages(messageList, frommodifyts, tomodifyts, mode, modBy1, modBy2,sTableType);
				
			}
			
			
		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			cat.endTimer("getModifyTSList");
			// The statement is closed on both success and failure.
			YFSDBHome.closeStatement(stmt);
		}

	}

	/**
	 * Converts bucket labels into the timestamp range stored in the message. In date mode the from
	 * label stays as the day and the to label moves to the end of its day. In hour mode hours "07"
	 * to "09" on day D become D 07:00:00 to D 09:59:59. In minute mode, hour 14 with minutes 05 to
	 * 12 becomes D 14:05:00 to D 14:12:59. If the date (or the hour, in minute mode) is void, the
	 * labels are stored unchanged.
	 */
	private void addMessages(List list, String frommodifyts, String tomodifyts, String mode, String modifydate, String modifyHour, String tableType) {

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters to addMessages() :" + YFCLogUtil.toString(list) + ":" + YFCLogUtil.toString(frommodifyts) 
								+ ":" + YFCLogUtil.toString(tomodifyts) + ":" + YFCLogUtil.toString(mode)
								+ ":" + YFCLogUtil.toString(modifydate) + ":" + YFCLogUtil.toString(modifyHour));
		}

		if (YFCCommon.equals(mode, DATE)) {
			YFCDate toDate = YFCDate.getYFCDate(tomodifyts);
			toDate.setEndOfDay();
			tomodifyts = toDate.getString();
		}else if (!YFCCommon.isVoid(modifydate) && YFCCommon.equals(mode, HOUR)) {
			YFCDate fromDate = YFCDate.getYFCDate(modifydate);
			YFCDateUtils.addHours(fromDate, Integer.parseInt(frommodifyts));
			YFCDate toDate = YFCDate.getYFCDate(modifydate);
			YFCDateUtils.addHours(toDate, Integer.parseInt(tomodifyts));
			YFCDateUtils.addMinutes(toDate, 59);
			YFCDateUtils.addSeconds(toDate, 59);
			frommodifyts = fromDate.getString();
			tomodifyts = toDate.getString();
		}else if (!YFCCommon.isVoid(modifydate) && !YFCCommon.isVoid(modifyHour) && YFCCommon.equals(mode, MINUTE)) {
			YFCDate fromDate = YFCDate.getYFCDate(modifydate);
			YFCDateUtils.addHours(fromDate, Integer.parseInt(modifyHour));
			YFCDateUtils.addMinutes(fromDate, Integer.parseInt(frommodifyts));
			YFCDate toDate = YFCDate.getYFCDate(modifydate);
			YFCDateUtils.addHours(toDate, Integer.parseInt(modifyHour));
			YFCDateUtils.addMinutes(toDate, Integer.parseInt(tomodifyts));
			YFCDateUtils.addSeconds(toDate, 59);
			frommodifyts = fromDate.getString();
			tomodifyts = toDate.getString();
		}
        // The root element takes the name returned by getApiName(), and purge reads the three
        // attributes set below from it.
        YFCDocument docOutMessage = YFCDocument.createDocument(getApiName());
        YFCElement elemOutMessage = docOutMessage.getDocumentElement();
        elemOutMessage.setAttribute("FromModifyTS", frommodifyts);
        elemOutMessage.setAttribute("ToModifyTS", tomodifyts);
        elemOutMessage.setAttribute("TableType", tableType);
        cat.debug("message xml: "+elemOutMessage.toString());
        list.add(docOutMessage.getDocument());	
		cat.debug("Size of Message List: "+list.size());
	}

	/**
	 * Both ends of the message range are inclusive, matching the end-of-day and :59 upper bounds
	 * set in addMessages. The NOT EXISTS tests are added after the range filter.
	 */
	protected PLTQueryBuilder getWhereClauseForBatchDelete(YFSContext ctx, YFCElement docRoot, String sTableType) {

		YFCDate fromDate = YFCDate.getYFCDate(docRoot.getAttribute("FromModifyTS"));
		YFCDate toDate = YFCDate.getYFCDate(docRoot.getAttribute("ToModifyTS"));

		/**
		 * build the where clause for Person_Info
		 */
		PLTQueryBuilder oPLT = new PLTQueryBuilder();

		oPLT.appendWHERE().appendYDate("MODIFYTS", ">=", fromDate);
		oPLT.appendAND().appendYDate("MODIFYTS", "<=", toDate);

		/**
		 * for each foreign reference append AND NOT EXISTS on the
		 * referencing table
		 */
		oPLT.append(getNotExistsClause(ctx, sTableType));

		return oPLT;
	}

	/**
	 * This methods returns the not exists conditions on the relationships of
	 * Person_Info, cached per table type
	 */
	private synchronized String getNotExistsClause(YFSContext ctx, String tableType) {
		cat.beginTimer("getNotExistsClause");
		try {
			// A clause that was built empty is void, so it is rebuilt on every call rather than
			// served from the cache.
			String sNotExistsClause = (String) oTableTypeNotExistsClauseMap.get(tableType);
			if (!YFCCommon.isVoid(sNotExistsClause))
				return sNotExistsClause;

			PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
			try {
				com.pelmevel.tools.entityguru.generator.Entity oEntity = (Entity) YFCEntityRepositoryImpl
						.getInstance().getIEntity("Person_Info");
				if (oEntity != null) {
					Iterator iter = oEntity.relationShipsIncludingSuperclassIterator();
					if (iter != null) {
						while (iter.hasNext()) {
							RelationShip oRel = (RelationShip) iter.next();
							cat.debug("oRel.getEntityName(): " + oRel.getEntityName());
							// Relationships that point back to Person_Info itself are skipped, so
							// a row is not kept alive by its own table.
							if (YFCCommon.equals(oRel.getEntityName(), "Person_Info"))
								continue;

							cat.debug("using it oRel.getEntityName(): " + oRel.getEntityName());
							Entity oEntityForeign = (Entity) YFCEntityRepositoryImpl.getInstance().getIEntity(oRel.getEntityName());
							// With no table type every referencing entity is checked. Otherwise
							// only entities whose default table type's pool is on the same
							// database as the given table type are checked.
							if (YFCObject.isVoid(tableType) || isForeignEntityInTheSameSchema(ctx, tableType, oEntityForeign)) {
								// Entities with history get a second NOT EXISTS test on their
								// history table using the same column.
								boolean hasHistory = false;
								if (oEntityForeign != null) {
									if (oEntityForeign.isHasHistory())
										hasHistory = true;
								}
								RelationShip.ColumnMap[] colMap = oRel.getColMap();

								for (int i = 0; i < colMap.length; i++) {
									RelationShip.ColumnMap singleColumn = colMap[i];
									if (singleColumn == null)
										continue;
									String name = singleColumn.getName();
									// The relationship holds attribute names, which are mapped
									// here to the foreign entity's physical column name.
									String columnName = oEntityForeign.getAttribute(name)
											.getColumnName();
									appendNotExistsClause(oPLT, oEntityForeign
											.getTableName(), columnName);
									if (hasHistory) {
										appendNotExistsClause(oPLT, oEntityForeign
												.getHistoryEntity().getTableName(), columnName);
									}
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new YFCException(ex);
			}
			cat.debug("sNotExistsClause : " + oPLT.getReadableWhereClause());
			// The built text is stored under the table type, including an empty or null type, so
			// later batches reuse it.
			oTableTypeNotExistsClauseMap.put(tableType, oPLT
					.getReadableWhereClause());
			sNotExistsClause = oPLT.getReadableWhereClause();
			return sNotExistsClause;
		} finally {
			cat.endTimer("getNotExistsClause");

		}
	}

	/**
	 * Returns whether the pool of the given table type and the pool of the
	 * foreign entity's default table type are on the same database.
	 */
	private boolean isForeignEntityInTheSameSchema(YFSContext ctx, String tableType,
			Entity entityForeign) {
		// Compares the pool of the requested table type with the pool of the foreign entity's
		// default table type; lookup failures are wrapped in a YFCException.
		try {
			String sPoolId1 = ctx.getPoolResolver().getPoolIdForTableType(tableType);
			String sTableType = YSCMultiSchemaHelper.TableTypeHelper.getDefaultTableType(ctx,entityForeign);
			String sPoolId2 = ctx.getPoolResolver().getPoolIdForTableType(sTableType);

			return YSCMultiSchemaHelper.ConnectionHelper.arePoolsForSameDatabase(ctx,sPoolId1, sPoolId2);
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}
	
	/**
	 * Appends " AND NOT EXISTS ( SELECT 'X' FROM T WHERE T.col = YFS_PERSON_INFO.PERSON_INFO_KEY
	 * )", where the entityName argument carries a table name. The leading AND relies on the WHERE
	 * already opened by getWhereClauseForBatchDelete.
	 */
	private void appendNotExistsClause(PLTQueryBuilder oPLT, String entityName,
			String columnName) {
		oPLT.append(" AND NOT EXISTS ( SELECT 'X' FROM ").append(
				entityName).appendWHERE();
		oPLT.append(entityName).append(".").append(
				columnName).append(" = YFS_PERSON_INFO.PERSON_INFO_KEY");
		oPLT.appendCloseParenthesis();
	}

	/**
	 * Handles one message from getPurgeJobs. It pushes the message's partition, lists every row in
	 * the range that passes the NOT EXISTS tests, and purges each row.
	 */
	public void purge(YFSEnvironment env, Document executionMessage) {
		String partitionID = "";
		try {
			cat.beginTimer("purge");
			YFCDocument doc = YFCDocument.getDocumentFor(executionMessage);
			cat.debug("executionMessage: "+doc.toString());
			YFCElement docRoot = doc.getDocumentElement();
			int records = 0;
			docRoot.getIntAttribute("NumRecordsToBuffer", 10000);
			String sTableType = docRoot.getAttribute("TableType");
			if(!YFCObject.isVoid(sTableType)){
				partitionID = ((YFSContext)env).getPoolResolver().pushPartition(sTableType);
				((YFSContext)env).getPoolResolver().addFact("TableType", sTableType);	
			}
			PLTQueryBuilder oPLT = getWhereClauseForBatchDelete((YFSContext)env, docRoot, sTableType);

			List l = null;
			// For database type 1 the list is fetched with the clause as plain text, as the debug
			// message states; other types pass the builder itself. Integer.MAX_VALUE leaves the
			// row count uncapped, so the whole batch is loaded at once.
			if(((YFSContext)env).getDBType(YFS_Person_InfoDBHome.getInstance())==1){
				cat.debug("oracle: calling YFS_Person_InfoDBHome listwithwhere with regular statement instead of prepared statement...");
				l = YFS_Person_InfoDBHome.getInstance().listWithWhere( (YFSContext) env, oPLT.getReadableWhereClause(), Integer.MAX_VALUE );				
			} else {
				l = YFS_Person_InfoDBHome.getInstance().listWithWhere( (YFSContext) env, oPLT, Integer.MAX_VALUE );
			}
			
			YFCStatisticsContext stats = YFCStatisticsContextFactory.getContext();
			
			if ( l != null && l.size() != 0 ) { //only purge if we found records to purge

				cat.debug("Purge Records Fetched For Delete:" + l.size());

				Iterator iter = l.iterator();
				while ( iter.hasNext() ) {
					YFS_Person_Info obj = (YFS_Person_Info) iter.next();
					if ( obj != null ) {
						// The purge user-exit hook is called with the table code and key before
						// each row is deleted.
						PrgCallUE( (YFSContext) env, YFS_Person_Info
								.getTableCode(), obj.getPerson_Info_Key() );
						purge(env, obj);
						// Each purged row adds 1 to a live or a test counter, chosen by
						// isLiveMode, whenever a statistics context exists.
						if (stats!=null) {
							if (isLiveMode())
								stats.addToStatistic("NumPersonInfoPurged_Live", 1.0);
							else
								stats.addToStatistic("NumPersonInfoPurged_Test", 1.0);
						}
						
					}
				}
			}
		} finally {
			if (!YFCObject.isVoid(partitionID)) {
				((YFSContext) env).getPoolResolver().popPartition(partitionID);
			}
			cat.endTimer("purge");
		}
	}
	/**
	 * Builds the day-level count query over rows below the purge-until date and, when given, above
	 * the last batch's ToModifyTS. Each database type branch yields a day label in year-month-day
	 * form, grouped and sorted ascending so the batches cover time in order. Types 3 and 8 group
	 * over a derived table, so GROUP BY and ORDER BY use the MODIFYDATE alias.
	 */
	private PLTQueryBuilder getQueryString(YFSContext ctx, String sLastModifyTS){
		
		YTimestamp purgetillDate = getPurgeUntilDate(ctx).getYTimestamp();

		YFS_Person_InfoDBHome oPIDBHome = YFS_Person_InfoDBHome.getInstance();
		PLTQueryBuilder oPLT = new PLTQueryBuilder(oPIDBHome,false);

		oPLT.appendWHERE().appendYTimestamp(oPIDBHome.getColumnName("Modifyts"), "<", purgetillDate.getYTimestamp());

		if (!YFCUtils.isVoid(sLastModifyTS)) {
			YTimestamp LastModifyTS = YFCDate.getYFCDate(sLastModifyTS).getYTimestamp();
			oPLT.appendAND().appendYTimestamp(oPIDBHome.getColumnName("Modifyts"), ">", LastModifyTS);
		}
      
        PLTQueryBuilder oPLTSelect = new PLTQueryBuilder(oPIDBHome,false);
        String sGroupBy ="";
		if(ctx.getDBType(oPIDBHome)==1){
			oPLTSelect.append(" SELECT TO_CHAR(YFS_PERSON_INFO.MODIFYTS, 'YYYY-MM-DD') AS MODIFYDATE, ");
			oPLTSelect.append("COUNT(*) AS NUM_OF_RECORDS FROM YFS_PERSON_INFO ");
			oPLTSelect.appendQueryBuilder(oPLT);
			sGroupBy ="TO_CHAR(YFS_PERSON_INFO.MODIFYTS, 'YYYY-MM-DD') ";
		}else if (ctx.getDBType(oPIDBHome)==3){
			PLTQueryBuilder oPLTInnerSelect = new PLTQueryBuilder(false);
			oPLTInnerSelect.append(" ( SELECT DATE(MODIFYTS) AS MODIFYDATE FROM YFS_PERSON_INFO ").appendQueryBuilder(oPLT);
			oPLTInnerSelect.append(" ) AS TEMPTABLE");
			oPLTSelect.append(" SELECT MODIFYDATE, COUNT(*) AS NUM_OF_RECORDS FROM  ");
			oPLTSelect.appendQueryBuilder(oPLTInnerSelect);
			sGroupBy = "MODIFYDATE ";
		}else if (ctx.getDBType(YFS_Person_InfoDBHome.getInstance())== 8) {
		    PLTQueryBuilder oPLTInnerSelect = new PLTQueryBuilder(oPIDBHome, false);
		    oPLTInnerSelect.append(" ( SELECT CAST(MODIFYTS AS DATE) AS MODIFYDATE FROM YFS_PERSON_INFO ").appendQueryBuilder(oPLT);
		    oPLTInnerSelect.append(" ) AS TEMPTABLE");
		    oPLTSelect.append(" SELECT MODIFYDATE, COUNT(*) AS NUM_OF_RECORDS FROM  ");
		    oPLTSelect.appendQueryBuilder(oPLTInnerSelect);
		    sGroupBy = "MODIFYDATE ";
		} else {
			oPLTSelect.append(" SELECT CONVERT(VARCHAR(10),MODIFYTS,20) AS MODIFYDATE, ");
			oPLTSelect.append("COUNT(*) AS NUM_OF_RECORDS FROM YFS_PERSON_INFO ");
			oPLTSelect.appendQueryBuilder(oPLT);
			sGroupBy = "CONVERT(VARCHAR(10),MODIFYTS,20) ";
		}		
		oPLTSelect.appendGroupBy(sGroupBy).appendOrderBy("MODIFYDATE");
		
		cat.debug("getQueryString : " +oPLTSelect.getReadableWhereClause());
		
		return oPLTSelect;		
	}
	
	
	/**
	 * Counts one day's rows per hour over the range from the start of that day up to, but not
	 * including, the next day. The hour label feeds Integer.parseInt in addMessages, so both
	 * zero-padded text such as "07" and plain numbers are accepted.
	 */
	private PLTQueryBuilder getQueryStringByHour(YFSContext ctx, String modifyTS) throws ParseException{
			
		YDate modifyTSYDate = YDate.newDate(modifyTS);
		YDate modifyTSUpperLimitYDate = YDate.newDate(modifyTS);
		YFCDateUtils.changeDate(modifyTSUpperLimitYDate, 1);
		YFS_Person_InfoDBHome oPIDBHome = YFS_Person_InfoDBHome.getInstance();
		PLTQueryBuilder oPLTSelect = new PLTQueryBuilder(oPIDBHome,false);
		PLTQueryBuilder oPLTWhere = new PLTQueryBuilder(oPIDBHome);
		String sGroupBy ="";	
		if(ctx.getDBType(oPIDBHome)==1){
			
			oPLTWhere.appendYDate(" MODIFYTS ", ">=", modifyTSYDate);
			oPLTWhere.appendAND().appendYDate(" MODIFYTS ", "<", modifyTSUpperLimitYDate);
			oPLTSelect.append(" SELECT TO_CHAR(YFS_PERSON_INFO.MODIFYTS, 'HH24') AS MODIFYDATE, ");
			oPLTSelect.append("COUNT(*) AS NUM_OF_RECORDS FROM YFS_PERSON_INFO ").appendQueryBuilder(oPLTWhere);
			sGroupBy = "TO_CHAR(YFS_PERSON_INFO.MODIFYTS, 'HH24') ";
		}else if (ctx.getDBType(oPIDBHome)==3){
			oPLTWhere.appendString(" DATE(MODIFYTS)", "=", modifyTS);
			PLTQueryBuilder innerSelect = new PLTQueryBuilder(false);
			innerSelect.append(" ( SELECT HOUR(MODIFYTS) AS MODIFYDATE FROM YFS_PERSON_INFO ").appendQueryBuilder(oPLTWhere);
			innerSelect.append(" ) AS TEMPTABLE");
			oPLTSelect.append(" SELECT MODIFYDATE, COUNT(*) AS NUM_OF_RECORDS FROM  ");
			oPLTSelect.appendQueryBuilder(innerSelect);
			sGroupBy = "MODIFYDATE ";
		}else if (ctx.getDBType(oPIDBHome)==8){
			oPLTWhere.appendYTimestamp(" MODIFYTS ", ">=", modifyTSYDate.getYTimestamp());
			oPLTWhere.appendAND().appendYTimestamp(" MODIFYTS ", "<", modifyTSUpperLimitYDate.getYTimestamp());
			PLTQueryBuilder innerSelect = new PLTQueryBuilder(oPIDBHome, false);
			innerSelect.append(" ( SELECT HOUR(MODIFYTS) AS MODIFYDATE FROM YFS_PERSON_INFO ").appendQueryBuilder(oPLTWhere);
			innerSelect.append(" ) AS TEMPTABLE");
			oPLTSelect.append(" SELECT MODIFYDATE, COUNT(*) AS NUM_OF_RECORDS FROM  ");
			oPLTSelect.appendQueryBuilder(innerSelect);
			sGroupBy = "MODIFYDATE ";
		} else {
			oPLTWhere.appendString(" CONVERT(VARCHAR(10),MODIFYTS,20)", "=", modifyTS);
			oPLTSelect.append(" SELECT DATEPART(hh, MODIFYTS) AS MODIFYDATE, ");
			oPLTSelect.append("COUNT(*) AS NUM_OF_RECORDS FROM YFS_PERSON_INFO ").appendQueryBuilder(oPLTWhere);			
			sGroupBy = "DATEPART(hh, MODIFYTS) ";
		}
		oPLTSelect.appendGroupBy(sGroupBy).appendOrderBy("MODIFYDATE");
		
		cat.debug("getQueryString by hour: " +oPLTSelect.getReadableWhereClause());
		return oPLTSelect;	
	}
	
	private PLTQueryBuilder getQueryStringByMin(YFSContext ctx, String modifyDate, String modifyHour) throws ParseException{
		
		// Joins the day and the hour into one string so the hour's start can be parsed as a date.
		// The upper bound is one hour later, which gives a half-open one-hour window.
		String modifyTS = modifyDate.trim()+ " "+ modifyHour.trim();
		YDate modifyTSYDate = YDate.newDate(modifyTS);
		YDate modifyTSUpperLimitYDate = YDate.newDate(modifyTS);
		YFCDateUtils.addHours(modifyTSUpperLimitYDate, 1);
		YFS_Person_InfoDBHome oPIDBHome = YFS_Person_InfoDBHome.getInstance();
		PLTQueryBuilder oPLTSelect = new PLTQueryBuilder(oPIDBHome,false);
		PLTQueryBuilder oPLTWhere = new PLTQueryBuilder(oPIDBHome);
		String sGroupBy ="";
		String sOrderBy = " ORDER BY MODIFYDATE ";
		if(ctx.getDBType(oPIDBHome)==1){
			oPLTWhere.appendYDate(" MODIFYTS ", ">=", modifyTSYDate);
			oPLTWhere.appendAND().appendYDate(" MODIFYTS ", "<", modifyTSUpperLimitYDate);
			oPLTSelect.append(" SELECT TO_CHAR(YFS_PERSON_INFO.MODIFYTS, 'MI') AS MODIFYDATE, ");
			oPLTSelect.append("COUNT(*) AS NUM_OF_RECORDS FROM YFS_PERSON_INFO ").appendQueryBuilder(oPLTWhere);
			sGroupBy = "TO_CHAR(YFS_PERSON_INFO.MODIFYTS, 'MI') ";			
		}else if (ctx.getDBType(oPIDBHome)==3){
			oPLTWhere.appendString("DATE(MODIFYTS)", "=", modifyDate);
			oPLTWhere.appendAND().appendLong("HOUR(MODIFYTS)", "=", Long.parseLong(modifyHour));
			PLTQueryBuilder innerSelect = new PLTQueryBuilder(false);
			innerSelect.append(" ( SELECT MINUTE(MODIFYTS) AS MODIFYDATE FROM YFS_PERSON_INFO ").appendQueryBuilder(oPLTWhere);
			innerSelect.append(" ) AS TEMPTABLE");
			oPLTSelect.append(" SELECT MODIFYDATE, COUNT(*) AS NUM_OF_RECORDS FROM  ");
			oPLTSelect.appendQueryBuilder(innerSelect);
			sGroupBy = "MODIFYDATE ";
		}else if (ctx.getDBType(oPIDBHome)==8) {
		    oPLTWhere.appendYTimestamp(" MODIFYTS ", ">=", modifyTSYDate.getYTimestamp());
		    oPLTWhere.appendAND().appendYTimestamp(" MODIFYTS ", "<", modifyTSUpperLimitYDate.getYTimestamp());
		    PLTQueryBuilder innerSelect = new PLTQueryBuilder(false);
		    innerSelect.append(" ( SELECT MINUTE(MODIFYTS) AS MODIFYDATE FROM YFS_PERSON_INFO ").appendQueryBuilder(oPLTWhere);
		    innerSelect.append(" ) AS TEMPTABLE");
		    oPLTSelect.append(" SELECT MODIFYDATE, COUNT(*) AS NUM_OF_RECORDS FROM  ");
		    oPLTSelect.appendQueryBuilder(innerSelect);
		    sGroupBy = "MODIFYDATE ";
		} else {
			oPLTWhere.appendString("CONVERT(VARCHAR(10),MODIFYTS,20)", "=", modifyDate);
			oPLTWhere.appendAND().appendLong("DATEPART(hh, MODIFYTS)", "=", Long.parseLong(modifyHour));
			oPLTSelect.append(" SELECT DATEPART(mi, MODIFYTS) AS MODIFYDATE, ");
			oPLTSelect.append("COUNT(*) AS NUM_OF_RECORDS FROM YFS_PERSON_INFO ").appendQueryBuilder(oPLTWhere);
			sGroupBy = "DATEPART(mi, MODIFYTS) ";
		}
		oPLTSelect.appendGroupBy(sGroupBy).appendOrderBy("MODIFYDATE");
		
		cat.debug("getQueryString by minute: " +oPLTSelect.getReadableWhereClause());
		
		return oPLTSelect;	
	}
	
}
