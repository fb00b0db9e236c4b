package com.pelmevel.ycp.holdtype;

import com.pelmevel.shared.dbclasses.YFS_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Hold_Type_TranDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Hold_Type_Tran;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hold types configured for a document type. Each hold type lists transactions (or
 * modification types) with a purpose: APPLY (the hold is applied when it runs), PREVENT (the hold
 * prevents it) and RESOLVE (it resolves the hold). A hold level, when given, keeps the hold types
 * of that level.
 */
public class YCPHoldTypeUtils
{
	public static final String PURPOSE_APPLY = "APPLY";
	public static final String PURPOSE_PREVENT = "PREVENT";
	public static final String PURPOSE_RESOLVE = "RESOLVE";

	/**
	 * Finds the hold types on the records of a data type (OrderHeaderKey, WorkOrderKey ...).
	 */
	public interface HoldTypeListImpl
	{
		public List getHoldTypeList(YFSContext oEnv, String dataType, String dataKey);

		public Map getHoldTypeListForSubElements(YFSContext oEnv, String dataType, String dataKey, String tranid);
	}

	/**
	 * Concurrent, so registration can run alongside lookups. A later registration for the same
	 * data type replaces the earlier one.
	 */
	private static final Map<String, HoldTypeListImpl> holdTypeListImpls = new ConcurrentHashMap<String, HoldTypeListImpl>();

	public static void registerHoldTypeListImpl(String sDataType, HoldTypeListImpl impl)
	{
		holdTypeListImpls.put(sDataType, impl);
	}

	/**
	 * The hold types the transaction applies.
	 */
	public static List getHoldTypeListForTransaction(YFSContext oEnv, String sDocumentType, String sEnterpriseCode,
			String sTransactionId, YFCDocument conditionXML, String sBaseProcessType, String sHoldLevel)
	{
		// A void transaction id gives an empty id list, so no row matches and the result is empty.
		return getHoldTypes(oEnv, sDocumentType, sHoldLevel, PURPOSE_APPLY, toList(sTransactionId), null);
	}

	/**
	 * The hold types that modifications of the types at the level apply.
	 */
	public static List getHoldTypeListForModification(YFSContext oEnv, String sDocumentType, String sEnterpriseCode,
			String sBaseProcessType, Set modTypeSet, String sModLevel, YFCDocument conditionXML, String sHoldLevel)
	{
		if (modTypeSet == null || modTypeSet.isEmpty()) {
			return new ArrayList();
		}
		// The hold level filters the hold types. The modification level filters their APPLY rows
		// by effect level.
		return getHoldTypes(oEnv, sDocumentType, sHoldLevel, PURPOSE_APPLY, new ArrayList(modTypeSet), sModLevel);
	}

	/**
	 * The hold types applied when one of the resolved hold types (YFS_Hold_Type) is resolved: those
	 * whose APPLY list names a resolved hold type.
	 */
	public static List getHoldTypeListOnHoldTypeResolve(YFSContext oEnv, String sDocumentType, String sEnterpriseCode,
			List resolvedHoldTypeList, YFCDocument conditionXML, String sHoldLevel)
	{
		List colNames = new ArrayList();
		if (resolvedHoldTypeList != null) {
			for (Iterator i = resolvedHoldTypeList.iterator(); i.hasNext();) {
				YFS_Hold_Type oHoldType = (YFS_Hold_Type) i.next();
				if (oHoldType != null) {
					colNames.add(oHoldType.getHold_Type());
				}
			}
		}
		if (colNames.isEmpty()) {
			return new ArrayList();
		}
		// The names of the resolved hold types are matched against the Transaction_Id of the APPLY
		// rows.
		return getHoldTypes(oEnv, sDocumentType, sHoldLevel, PURPOSE_APPLY, colNames, null);
	}

	/**
	 * The entity forms: the hold level is the entity's table name without YFS_ and _HEADER
	 * (YFS_ORDER_LINE holds at ORDER_LINE, YFS_ORDER_HEADER at ORDER).
	 */
	public static List getHoldTypeListForTransaction(YFSContext oEnv, String sDocumentType, String sEnterpriseCode,
			String sTransactionId, YFCEntity oEntity, String sBaseProcessType)
	{
		return getHoldTypeListForTransaction(oEnv, sDocumentType, sEnterpriseCode, sTransactionId, null,
				sBaseProcessType, getHoldLevel(oEntity));
	}

	public static List getHoldTypeListForModification(YFSContext oEnv, String sDocumentType, String sEnterpriseCode,
			String sBaseProcessType, Set modTypeSet, String sModLevel, YFCEntity oEntity)
	{
		return getHoldTypeListForModification(oEnv, sDocumentType, sEnterpriseCode, sBaseProcessType, modTypeSet,
				sModLevel, null, getHoldLevel(oEntity));
	}

	public static List getHoldTypeListOnHoldTypeResolve(YFSContext oEnv, String sDocumentType, String sEnterpriseCode,
			List resolvedHoldTypeList, YFCEntity oEntity)
	{
		return getHoldTypeListOnHoldTypeResolve(oEnv, sDocumentType, sEnterpriseCode, resolvedHoldTypeList, null,
				getHoldLevel(oEntity));
	}

	/**
	 * For example, YFS_ORDER_HEADER loses its first 4 characters (YFS_) to give ORDER_HEADER, then
	 * its last 7 (_HEADER) to give ORDER. YFS_ORDER_LINE gives ORDER_LINE.
	 */
	private static String getHoldLevel(YFCEntity oEntity)
	{
		String sLevel = oEntity.getTableName();
		if (sLevel.startsWith("YFS_")) {
			sLevel = sLevel.substring(4);
		}
		if (sLevel.endsWith("_HEADER")) {
			sLevel = sLevel.substring(0, sLevel.length() - 7);
		}
		return sLevel;
	}

	public static List getHoldTypeListPreventedOnTransaction(YFSContext oEnv, String sDocumentType,
			String sEnterpriseCode, String sTransactionId, String sBaseProcessType)
	{
		// No hold level is passed, so the hold types of every level of the document type are read.
		return getHoldTypes(oEnv, sDocumentType, null, PURPOSE_PREVENT, toList(sTransactionId), null);
	}

	public static Collection getHoldTypeListResolvedByTransaction(YFSContext oEnv, String sEnterpriseCode,
			String sDocumentType, String sBaseProcessType, String sHoldLevel, String sTransactionId)
	{
		return getHoldTypes(oEnv, sDocumentType, sHoldLevel, PURPOSE_RESOLVE, toList(sTransactionId), null);
	}

	/**
	 * Whether any of the transactions applies a hold type.
	 */
	public static boolean hasAnyConditionalHoldTypesForTransaction(YFSContext oEnv, String sEnterpriseCode,
			String sDocumentType, String sBaseProcessType, Set transactionIds, String sHoldLevel)
	{
		// A null or empty set answers false without querying.
		return transactionIds != null && !transactionIds.isEmpty()
				&& !getHoldTypes(oEnv, sDocumentType, sHoldLevel, PURPOSE_APPLY, new ArrayList(transactionIds), null)
						.isEmpty();
	}

	/**
	 * The rows of the hold type's list with the purpose.
	 */
	static List getHoldTypeTranList(YFSContext oEnv, YFS_Hold_Type oHoldType, String sPurpose)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("HOLD_TYPE_KEY", "=", oHoldType.getHold_Type_Key());
		qry.appendAND().appendString("PURPOSE", "=", sPurpose);
		return YFS_Hold_Type_TranDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	}

	/**
	 * Whether the row is for the level: a row without a level holds for every level.
	 */
	static boolean isForLevel(YFS_Hold_Type_Tran oTran, String sLevel)
	{
		// Either side void matches. A void level asks for every row, and a row with a void level
		// holds for all levels.
		return YFCObject.isVoid(sLevel) || YFCObject.isVoid(oTran.getHold_Effect_Level())
				|| YFCObject.equals(oTran.getHold_Effect_Level(), sLevel);
	}

	private static List getHoldTypes(YFSContext oEnv, String sDocumentType, String sHoldLevel, String sPurpose,
			List colTransactionIds, String sEffectLevel)
	{
		List colHoldTypes = new ArrayList();
		// Without a document type, no hold type is read.
		if (YFCObject.isVoid(sDocumentType)) {
			return colHoldTypes;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("DOCUMENT_TYPE", "=", sDocumentType);
		if (!YFCObject.isVoid(sHoldLevel)) {
			qry.appendAND().appendString("HOLD_LEVEL", "=", sHoldLevel);
		}
		// The result follows HOLD_TYPE order. When a hold type has several matching rows, it still
		// appears only once.
		qry.appendOrderBy("HOLD_TYPE");
		List colAll = YFS_Hold_TypeDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		for (Iterator i = colAll.iterator(); i.hasNext();) {
			YFS_Hold_Type oHoldType = (YFS_Hold_Type) i.next();
			for (Iterator j = getHoldTypeTranList(oEnv, oHoldType, sPurpose).iterator(); j.hasNext();) {
				YFS_Hold_Type_Tran oTran = (YFS_Hold_Type_Tran) j.next();
				if (colTransactionIds.contains(oTran.getTransaction_Id()) && isForLevel(oTran, sEffectLevel)) {
					colHoldTypes.add(oHoldType);
					// One matching row is enough. The break keeps a hold type from being added
					// once per matching row.
					break;
				}
			}
		}
		return colHoldTypes;
	}

	private static List toList(String s)
	{
		List l = new ArrayList();
		// A void id gives an empty list, which matches no row.
		if (!YFCObject.isVoid(s)) {
			l.add(s);
		}
		return l;
	}
}
