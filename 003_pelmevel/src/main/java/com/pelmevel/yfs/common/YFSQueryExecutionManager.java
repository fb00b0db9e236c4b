package com.pelmevel.yfs.common;

import com.pelmevel.shared.dbclasses.YFS_QueryDBHome;
import com.pelmevel.shared.dbi.YFS_Query;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved queries (YFS_QUERY): a query definition holds a ConditionList of Condition elements (a
 * TableName and a QryTypeId joining it to the conditions before it: AND, OR), each with Statement
 * elements (ColumnName, QryTypeId, ValueFrom, ValueTo or a ValueList of Value/@Attribute, and an
 * optional Prefix NOT). The where clause they make is kept on the definition as
 * ExecutableQuery/@SQL, so that the query runs without being built again.
 * <p>
 * A condition on another table than the queried one is turned into SQL by getCustomizedSQL, which
 * a module overrides; the tables it adds to the list are joined in an EXISTS.
 */
public class YFSQueryExecutionManager extends YFCObject {

	public YFSQueryExecutionManager() {
	}

	/**
	 * Saves the query of the input (its QueryDefinition, else the root) under its QueryKey, a new
	 * key when none is given; the key is set on the input root.
	 */
	public void createQuery(YFSContext oEnv, YFCDocument queryDoc) {
		YFCElement root = queryDoc.getDocumentElement();
		YFS_Query oQuery = YFS_Query.newInstance(oEnv);
		oQuery.setQuery_Key(root.getAttribute("QueryKey"));
		oQuery.setQuery_Definition(getDefinitionXML(oEnv, queryDoc));
		YFS_QueryDBHome.getInstance().insert(oEnv, oQuery);
		root.setAttribute("QueryKey", oQuery.getQuery_Key());
	}

	public void modifyQuery(YFSContext oEnv, YFCDocument queryDoc) {
		YFS_Query oQuery = readQuery(oEnv, queryDoc.getDocumentElement().getAttribute("QueryKey"));
		if (oQuery == null) {
			YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("TABLE_NAME", "YFS_QUERY");
			throw ex;
		}
		oQuery.setQuery_Definition(getDefinitionXML(oEnv, queryDoc));
		YFS_QueryDBHome.getInstance().update(oEnv, oQuery);
	}

	/**
	 * The query as a Query element with its QueryKey and its definition; null when there is none.
	 */
	public YFCDocument getQueryDetails(YFSContext oEnv, String sQueryKey) {
		YFS_Query oQuery = readQuery(oEnv, sQueryKey);
		if (oQuery == null) {
			return null;
		}
		YFCDocument outDoc = YFCDocument.createDocument("Query");
		YFCElement root = outDoc.getDocumentElement();
		root.setAttribute("QueryKey", oQuery.getQuery_Key());
		if (!isVoid(oQuery.getQuery_Definition())) {
			root.appendChild(outDoc.importNode(YFCDocument.getDocumentFor(oQuery.getQuery_Definition()).getDocumentElement(), true));
		}
		return outDoc;
	}

	public void deleteQuery(YFSContext oEnv, String sQueryKey) {
		YFS_Query oQuery = readQuery(oEnv, sQueryKey);
		if (oQuery != null) {
			YFS_QueryDBHome.getInstance().delete(oEnv, oQuery);
		}
	}

	public YFS_Query readQuery(YFSContext oEnv, String sQueryKey) {
		if (isVoid(sQueryKey)) {
			return null;
		}
		return YFS_QueryDBHome.getInstance().selectEntityWithPK(oEnv, sQueryKey);
	}

	/**
	 * Builds the where clause of the query definition in the document and sets it as its
	 * ExecutableQuery/@SQL (empty when it has no condition).
	 */
	public void getExecutableQuery(YFSContext oEnv, YFCDocument queryDoc) {
		YFCElement defnNode = getDefinitionNode(queryDoc);
		List aTableName = new ArrayList();
		StringBuffer sbWhere = new StringBuffer();
		YFCElement condnListNode = defnNode.getChildElement("ConditionList");
		if (condnListNode != null) {
			for (YFCElement condnNode : condnListNode.getChildren("Condition")) {
				String sQryTypeId = condnNode.getAttribute("QryTypeId");
				String sCondnSQL = getCustomizedSQL(oEnv, condnNode, aTableName);
				if (isVoid(sCondnSQL)) {
					sCondnSQL = getSQLForCondition(oEnv, condnNode);
				}
				if (isVoid(sCondnSQL)) {
					continue;
				}
				if (sbWhere.length() > 0) {
					sbWhere.append(!isVoid(sQryTypeId) && "OR".equalsIgnoreCase(sQryTypeId.trim()) ? " OR " : " AND ");
				}
				sbWhere.append("(").append(sCondnSQL).append(")");
			}
		}
		String sSQL = "";
		if (sbWhere.length() > 0) {
			if (aTableName.isEmpty()) {
				sSQL = "WHERE " + sbWhere;
			} else {
				StringBuffer sbFrom = new StringBuffer();
				for (int i = 0; i < aTableName.size(); i++) {
					sbFrom.append(i == 0 ? "" : ", ").append(aTableName.get(i)).append(" ").append(aTableName.get(i));
				}
				sSQL = "WHERE EXISTS (SELECT '1' FROM " + sbFrom + " WHERE " + sbWhere + ")";
			}
		}
		defnNode.getChildElement("ExecutableQuery", true).setAttribute("SQL", sSQL);
	}

	/**
	 * The SQL of a condition on a table other than the queried one, adding the tables it joins to
	 * the list; empty here, where every condition is on the queried table.
	 */
	public String getCustomizedSQL(YFSContext oEnv, YFCElement condnNode, List aTableName) {
		return "";
	}

	/**
	 * A select of the key column of the table, restricted by the statements of the condition;
	 * empty when the condition has no statement.
	 */
	public String getSQLForSubQry(YFSContext oEnv, YFCElement condnNode, String sTableName, String sKeyColumn) {
		String sCondnSQL = getSQLForStatements(oEnv, condnNode, sTableName);
		if (isVoid(sCondnSQL)) {
			return "";
		}
		return "SELECT " + sTableName + "." + sKeyColumn + " FROM " + sTableName + " " + sTableName + " WHERE " + sCondnSQL;
	}

	/**
	 * The SQL of one statement on the column of the table; empty when it names no column.
	 */
	public String getSQLForStatement(YFSContext oEnv, YFCElement stmntNode, String sTableName) {
		String sColumn = stmntNode.getAttribute("ColumnName");
		if (isVoid(sColumn)) {
			return "";
		}
		String sQualified = isVoid(sTableName) ? toName(sColumn) : toName(sTableName) + "." + toName(sColumn);
		String sQryTypeId = stmntNode.getAttribute("QryTypeId");
		String sFrom = getValueFrom(stmntNode);
		String sClause;
		if (equals(sQryTypeId, "NE")) {
			sClause = sQualified + " <> " + toLiteral(sFrom);
		} else if (equals(sQryTypeId, "GT")) {
			sClause = sQualified + " > " + toLiteral(sFrom);
		} else if (equals(sQryTypeId, "GE")) {
			sClause = sQualified + " >= " + toLiteral(sFrom);
		} else if (equals(sQryTypeId, "LT")) {
			sClause = sQualified + " < " + toLiteral(sFrom);
		} else if (equals(sQryTypeId, "LE")) {
			sClause = sQualified + " <= " + toLiteral(sFrom);
		} else if (equals(sQryTypeId, "FLIKE")) {
			sClause = sQualified + " LIKE " + toLiteral(sFrom + "%");
		} else if (equals(sQryTypeId, "LIKE")) {
			sClause = sQualified + " LIKE " + toLiteral("%" + sFrom + "%");
		} else if (equals(sQryTypeId, "BETWEEN")) {
			sClause = sQualified + " BETWEEN " + toLiteral(sFrom) + " AND " + toLiteral(stmntNode.getAttribute("ValueTo"));
		} else if (equals(sQryTypeId, "ISNULL")) {
			sClause = "(" + sQualified + " IS NULL OR " + sQualified + " = ' ')";
		} else if (equals(sQryTypeId, "NOTNULL")) {
			sClause = "(" + sQualified + " IS NOT NULL AND " + sQualified + " <> ' ')";
		} else if (equals(sQryTypeId, "IN") || equals(sQryTypeId, "NIN")) {
			StringBuffer sbValues = new StringBuffer();
			YFCElement valueListNode = stmntNode.getChildElement("ValueList");
			if (valueListNode != null) {
				for (YFCElement valueNode : valueListNode.getChildren("Value")) {
					sbValues.append(sbValues.length() == 0 ? "" : ", ").append(toLiteral(valueNode.getAttribute("Attribute")));
				}
			}
			if (sbValues.length() == 0) {
				sbValues.append(toLiteral(sFrom));
			}
			sClause = sQualified + (equals(sQryTypeId, "NIN") ? " NOT IN (" : " IN (") + sbValues + ")";
		} else {
			sClause = sQualified + " = " + toLiteral(sFrom);
		}
		String sPrefix = stmntNode.getAttribute("Prefix");
		return isVoid(sPrefix) ? sClause : toPrefix(sPrefix) + " (" + sClause + ")";
	}

	private String getSQLForCondition(YFSContext oEnv, YFCElement condnNode) {
		return getSQLForStatements(oEnv, condnNode, condnNode.getAttribute("TableName"));
	}

	private String getSQLForStatements(YFSContext oEnv, YFCElement condnNode, String sTableName) {
		StringBuffer sb = new StringBuffer();
		for (YFCElement stmntNode : condnNode.getChildren("Statement")) {
			String sStmntSQL = getSQLForStatement(oEnv, stmntNode, sTableName);
			if (!isVoid(sStmntSQL)) {
				sb.append(sb.length() == 0 ? "" : " AND ").append(sStmntSQL);
			}
		}
		return sb.toString();
	}

	/**
	 * The statement's ValueFrom, else its first ValueList/Value/@Attribute.
	 */
	private String getValueFrom(YFCElement stmntNode) {
		String sValue = stmntNode.getAttribute("ValueFrom");
		YFCElement valueListNode = stmntNode.getChildElement("ValueList");
		if (isVoid(sValue) && valueListNode != null && valueListNode.getChildElement("Value") != null) {
			sValue = valueListNode.getChildElement("Value").getAttribute("Attribute");
		}
		return sValue == null ? "" : sValue;
	}

	/**
	 * The stored query is SQL text that other modules run as it is, so values are written as
	 * quoted literals.
	 */
	private String toLiteral(String sValue) {
		return "'" + YFCEntityDBHome.fixDBString(sValue) + "'";
	}

	/**
	 * The stored query is run as it is, so a table or column name is written only when it is an
	 * SQL name (a letter, then letters, digits, _, $ or #); any other text is refused.
	 */
	private String toName(String sName) {
		if (!sName.matches("[A-Za-z][A-Za-z0-9_$#]*")) {
			YFCException ex = new YFCException("YCP85_0003");
			ex.setAttribute("Name", sName);
			throw ex;
		}
		return sName;
	}

	/**
	 * A statement's prefix negates it: only NOT (repeated, as a NOT condition of a module adds
	 * one to each statement) is written; any other text is refused.
	 */
	private String toPrefix(String sPrefix) {
		String sTrimmed = sPrefix.trim();
		if (!sTrimmed.matches("(?i)NOT(\\s+NOT)*")) {
			YFCException ex = new YFCException("YCP85_0003");
			ex.setAttribute("Prefix", sPrefix);
			throw ex;
		}
		return sTrimmed;
	}

	private YFCElement getDefinitionNode(YFCDocument queryDoc) {
		YFCElement root = queryDoc.getDocumentElement();
		if (root.getChildElement("ConditionList") != null) {
			return root;
		}
		YFCElement defnNode = root.getChildElement("QueryDefinition");
		return defnNode == null ? root : defnNode;
	}

	private String getDefinitionXML(YFSContext oEnv, YFCDocument queryDoc) {
		getExecutableQuery(oEnv, queryDoc);
		return getDefinitionNode(queryDoc).getString();
	}
}
