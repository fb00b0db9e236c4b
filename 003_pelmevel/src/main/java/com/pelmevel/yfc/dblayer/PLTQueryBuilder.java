package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds a where clause (or a whole statement) whose values are bound as prepared statement
 * parameters. The text holds a '?' for each value; getColumnValues returns the values in order.
 * A builder made WHERE by default (the constructors without the flag) writes " WHERE " in front
 * of its text, once it has some, wherever the text goes: getWhereClause, getReadableWhereClause
 * and appendQueryBuilder into another builder. One made with false writes its text as it is (a
 * condition to join with AND, a join such as ", T T WHERE ...", a whole statement). The data
 * layer writes a where clause after "FROM table" as it is given.
 */
public class PLTQueryBuilder implements Cloneable
{
	/**
	 * A value appended with its column, so that builders that record conditions per table (and
	 * appendQueryBuilder with an alias) can read them back.
	 */
	public static class YFCAttrTypeRef
	{
		private YFCEntityDBHome dbHome;
		private String columnName;
		private Object value;
		// the operator the value was appended with: null for an IN value, "<>" for a NOT IN value
		String operator = "=";
		// position of the unqualified column name in the builder text, -1 if none
		int columnPos;

		public YFCAttrTypeRef(YFCEntityDBHome dbHome, String columnName, Object value)
		{
			this.dbHome = dbHome;
			this.columnName = columnName;
			this.value = value;
			this.columnPos = -1;
		}

		public YFCEntityDBHome getDBHome()
		{
			return dbHome;
		}

		public String getColumnName()
		{
			return columnName;
		}

		public Object getValue()
		{
			return value;
		}

		public String getOperator()
		{
			return operator;
		}
	}

	private StringBuilder text = new StringBuilder();
	private List<YFCAttrTypeRef> values = new ArrayList<YFCAttrTypeRef>();
	private boolean whereByDefault;
	// index in text where the first ORDER BY / GROUP BY appended through this builder starts
	private int tailIndex = -1;
	private boolean preparedStatement = true;
	private YFCEntityDBHome currentDBHome;
	private String currentTable;

	/**
	 * A builder whose text starts with WHERE once a condition is added, as a where clause to
	 * follow "FROM table".
	 */
	public PLTQueryBuilder()
	{
		this(true);
	}

	public PLTQueryBuilder(boolean appendWhereByDefault)
	{
		this.whereByDefault = appendWhereByDefault;
	}

	public PLTQueryBuilder(YFCEntityDBHome dbHome)
	{
		this(dbHome, true);
	}

	public PLTQueryBuilder(YFCEntityDBHome dbHome, boolean appendWhereByDefault)
	{
		this(appendWhereByDefault);
		this.currentDBHome = dbHome;
	}

	/**
	 * Copy constructor: the copy can be extended without changing the original.
	 */
	public PLTQueryBuilder(PLTQueryBuilder other)
	{
		this(false);
		if (other != null) {
			copyFrom(other);
		}
	}

	/**
	 * A ready statement text with its '?' values in order.
	 */
	public PLTQueryBuilder(String sQuery, Object[] args)
	{
		this(false);
		append(sQuery);
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				values.add(new YFCAttrTypeRef(currentDBHome, null, args[i]));
			}
		}
	}

	private void copyFrom(PLTQueryBuilder other)
	{
		text = new StringBuilder(other.text);
		values = new ArrayList<YFCAttrTypeRef>();
		for (YFCAttrTypeRef ref : other.values) {
			YFCAttrTypeRef copy = new YFCAttrTypeRef(ref.dbHome, ref.columnName, ref.value);
			copy.operator = ref.operator;
			copy.columnPos = ref.columnPos;
			values.add(copy);
		}
		whereByDefault = other.whereByDefault;
		tailIndex = other.tailIndex;
		preparedStatement = other.preparedStatement;
		currentDBHome = other.currentDBHome;
		currentTable = other.currentTable;
	}

	public PLTQueryBuilder clone()
	{
		return new PLTQueryBuilder(this);
	}

	public PLTQueryBuilder clear()
	{
		text.setLength(0);
		values.clear();
		tailIndex = -1;
		return this;
	}

	public void setCurrentDBHome(YFCEntityDBHome dbHome)
	{
		this.currentDBHome = dbHome;
	}

	public void setCurrentTable(String tableName)
	{
		this.currentTable = tableName;
	}

	/**
	 * Values are written into the text instead of being bound.
	 */
	public void disablePreparedStatement()
	{
		preparedStatement = false;
	}

	public PLTQueryBuilder appendWhereByDefault()
	{
		whereByDefault = true;
		return this;
	}

	public PLTQueryBuilder removeWhere()
	{
		whereByDefault = false;
		String s = text.toString();
		String trimmed = s.trim();
		if (trimmed.toUpperCase().startsWith("WHERE")) {
			int pos = s.indexOf(trimmed) + "WHERE".length();
			shift(-pos);
			text.delete(0, pos);
		}
		return this;
	}

	/**
	 * A condition column appended while no table's home was attached takes the home's column when
	 * it names one of the table's XML attributes (ScacAndService: SCAC_AND_SERVICE), as the home
	 * runs the builder; a name that is a column of the table stays.
	 */
	PLTQueryBuilder resolveColumns(YFCEntityDBHome dbHome)
	{
		for (YFCAttrTypeRef ref : values) {
			String name = ref.columnName;
			String dbCol = ref.dbHome != null || ref.columnPos < 0 || name == null || dbHome.getAttributeForColumnName(name) != null
					? null : dbHome.getColumnName(name);
			if (dbCol != null && text.indexOf(name, ref.columnPos) == ref.columnPos) {
				int pos = ref.columnPos;
				text.replace(pos, pos + name.length(), dbCol);
				ref.columnName = dbCol;
				for (YFCAttrTypeRef other : values) {
					if (other.columnPos > pos) {
						other.columnPos += dbCol.length() - name.length();
					}
				}
				if (tailIndex > pos) {
					tailIndex += dbCol.length() - name.length();
				}
			}
		}
		return this;
	}

	private void shift(int delta)
	{
		for (YFCAttrTypeRef ref : values) {
			if (ref.columnPos >= 0) {
				ref.columnPos += delta;
			}
		}
		if (tailIndex >= 0) {
			tailIndex = Math.max(0, tailIndex + delta);
		}
	}

	public PLTQueryBuilder append(String s)
	{
		text.append(s);
		return this;
	}

	public PLTQueryBuilder append(char c)
	{
		text.append(c);
		return this;
	}

	public PLTQueryBuilder append(StringBuffer s)
	{
		text.append(s);
		return this;
	}

	public PLTQueryBuilder appendSpace()
	{
		text.append(' ');
		return this;
	}

	public PLTQueryBuilder appendWHERE()
	{
		text.append(" WHERE ");
		return this;
	}

	public PLTQueryBuilder appendAND()
	{
		text.append(" AND ");
		return this;
	}

	public PLTQueryBuilder appendOR()
	{
		text.append(" OR ");
		return this;
	}

	public PLTQueryBuilder appendOpenParenthesis()
	{
		text.append(" ( ");
		return this;
	}

	public PLTQueryBuilder appendCloseParenthesis()
	{
		text.append(" ) ");
		return this;
	}

	public PLTQueryBuilder appendOrderBy(String sOrderBy)
	{
		return appendTail(sOrderBy, "ORDER BY");
	}

	public PLTQueryBuilder appendGroupBy(String sGroupBy)
	{
		return appendTail(sGroupBy, "GROUP BY");
	}

	private PLTQueryBuilder appendTail(String clause, String keyword)
	{
		if (clause == null || clause.trim().length() == 0) {
			return this;
		}
		if (tailIndex < 0) {
			tailIndex = text.length();
		}
		text.append(' ');
		if (!clause.trim().toUpperCase().startsWith(keyword)) {
			text.append(keyword).append(' ');
		}
		text.append(clause);
		return this;
	}

	private String column(String column)
	{
		String col = column == null ? "" : column.trim();
		if (currentDBHome != null && col.indexOf('.') < 0) {
			String dbCol = currentDBHome.getColumnName(col);
			if (dbCol != null) {
				col = dbCol;
			}
		}
		return col;
	}

	private PLTQueryBuilder appendCondition(String column, String operator, Object value)
	{
		String col = column(column);
		YFCAttrTypeRef ref = new YFCAttrTypeRef(currentDBHome, col, value);
		ref.operator = operator;
		text.append(' ');
		if (currentTable != null && col.indexOf('.') < 0) {
			text.append(currentTable).append('.');
		}
		ref.columnPos = col.indexOf('.') < 0 ? text.length() : -1;
		text.append(col).append(' ').append(operator).append(" ? ");
		values.add(ref);
		return this;
	}

	private PLTQueryBuilder appendIn(String column, Object[] inValues, boolean notIn)
	{
		if (notIn && (inValues == null || inValues.length == 0)) {
			text.append(" 1 = 1 ");
			return this;
		}
		String col = column(column);
		text.append(' ');
		if (currentTable != null && col.indexOf('.') < 0) {
			text.append(currentTable).append('.');
		}
		int pos = col.indexOf('.') < 0 ? text.length() : -1;
		text.append(col).append(notIn ? " NOT IN (" : " IN (");
		if (inValues == null || inValues.length == 0) {
			// an empty list matches nothing
			text.append("NULL");
		}
		for (int i = 0; inValues != null && i < inValues.length; i++) {
			if (i > 0) {
				text.append(',');
			}
			text.append('?');
			YFCAttrTypeRef ref = new YFCAttrTypeRef(currentDBHome, col, inValues[i]);
			ref.operator = notIn ? "<>" : null;
			ref.columnPos = (i == 0) ? pos : -1;
			values.add(ref);
		}
		text.append(") ");
		return this;
	}

	public PLTQueryBuilder appendString(String column, String operator, String value)
	{
		return appendCondition(column, operator, value);
	}

	public PLTQueryBuilder appendInteger(String column, String operator, int value)
	{
		return appendCondition(column, operator, Integer.valueOf(value));
	}

	public PLTQueryBuilder appendInteger(String column, String operator, Integer value)
	{
		return appendCondition(column, operator, value);
	}

	public PLTQueryBuilder appendLong(String column, String operator, long value)
	{
		return appendCondition(column, operator, Long.valueOf(value));
	}

	public PLTQueryBuilder appendLong(String column, String operator, Long value)
	{
		return appendCondition(column, operator, value);
	}

	public PLTQueryBuilder appendDouble(String column, String operator, double value)
	{
		return appendCondition(column, operator, Double.valueOf(value));
	}

	public PLTQueryBuilder appendDouble(String column, String operator, Double value)
	{
		return appendCondition(column, operator, value);
	}

	public PLTQueryBuilder appendYTimestamp(String column, String operator, YTimestamp value)
	{
		return appendCondition(column, operator, value);
	}

	public PLTQueryBuilder appendYDate(String column, String operator, YDate value)
	{
		return appendCondition(column, operator, value);
	}

	public PLTQueryBuilder appendYDate(String column, String operator, YFCDate value)
	{
		return appendCondition(column, operator, value);
	}

	public PLTQueryBuilder appendYDate(String column, String operator, Date value)
	{
		return appendCondition(column, operator, value);
	}

	public PLTQueryBuilder appendStringForIN(String column, String[] inValues)
	{
		return appendIn(column, inValues, false);
	}

	public PLTQueryBuilder appendStringForIN(YFCEntityDBHome dbHome, String column, String[] inValues)
	{
		YFCEntityDBHome old = currentDBHome;
		currentDBHome = dbHome;
		try {
			return appendIn(column, inValues, false);
		} finally {
			currentDBHome = old;
		}
	}

	public PLTQueryBuilder appendStringForNotIN(String column, String[] inValues)
	{
		return appendIn(column, inValues, true);
	}

	public PLTQueryBuilder appendIntegerForIN(String column, Integer[] inValues)
	{
		return appendIn(column, inValues, false);
	}

	/**
	 * IN (or NOT IN when bNotIn) over values of the given data type.
	 */
	public PLTQueryBuilder appendDatatypeForIN(YFCEntityDBHome dbHome, String column, Object[] inValues, String dataType, boolean bNotIn)
	{
		YFCEntityDBHome old = currentDBHome;
		if (dbHome != null) {
			currentDBHome = dbHome;
		}
		try {
			return appendIn(column, inValues, bNotIn);
		} finally {
			currentDBHome = old;
		}
	}

	/**
	 * Void means NULL or the single space the entities store for an empty value.
	 */
	public PLTQueryBuilder appendVoid(String column)
	{
		String col = column(column);
		text.append(" ( ").append(col).append(" IS NULL OR ").append(col).append(" = ' ' ) ");
		return this;
	}

	public PLTQueryBuilder appendNotVoid(String column)
	{
		String col = column(column);
		text.append(" ( ").append(col).append(" IS NOT NULL AND ").append(col).append(" <> ' ' ) ");
		return this;
	}

	public PLTQueryBuilder appendQueryBuilder(PLTQueryBuilder other)
	{
		return appendQueryBuilder(null, other);
	}

	/**
	 * Appends the other builder's text and values; with an alias, the other's unqualified
	 * condition columns are qualified with it.
	 */
	public PLTQueryBuilder appendQueryBuilder(String alias, PLTQueryBuilder other)
	{
		if (other == null) {
			return this;
		}
		String otherText = other.getWhereClauseText();
		int base = text.length();
		List<YFCAttrTypeRef> refs = new ArrayList<YFCAttrTypeRef>();
		for (YFCAttrTypeRef ref : other.values) {
			YFCAttrTypeRef copy = new YFCAttrTypeRef(ref.dbHome, ref.columnName, ref.value);
			copy.operator = ref.operator;
			copy.columnPos = ref.columnPos;
			refs.add(copy);
		}
		if (alias != null && alias.length() > 0) {
			StringBuilder sb = new StringBuilder(otherText);
			int added = otherText.length() - other.text.length();
			for (YFCAttrTypeRef ref : refs) {
				if (ref.columnPos >= 0) {
					sb.insert(ref.columnPos + added, alias + ".");
					added += alias.length() + 1;
					ref.columnPos = -1;
				}
			}
			otherText = sb.toString();
		} else {
			int lead = other.getWhereClauseText().length() - other.text.length();
			for (YFCAttrTypeRef ref : refs) {
				if (ref.columnPos >= 0) {
					ref.columnPos += base + lead;
				}
			}
		}
		text.append(otherText);
		values.addAll(refs);
		return this;
	}

	public boolean hasQueryAdded()
	{
		String cond = tailIndex >= 0 ? text.substring(0, tailIndex) : text.toString();
		return cond.trim().length() > 0;
	}

	private String getWhereClauseText()
	{
		if (whereByDefault && hasQueryAdded()) {
			String s = text.toString().trim().toUpperCase();
			if (!s.startsWith("WHERE")) {
				return " WHERE " + text;
			}
		}
		return text.toString();
	}

	/**
	 * The text to follow "FROM table": values as '?' unless prepared statements are disabled.
	 */
	public String getWhereClause()
	{
		if (!preparedStatement) {
			return getReadableWhereClause(true);
		}
		return getWhereClauseText();
	}

	/**
	 * The values to bind, in the order of the '?' in getWhereClause.
	 */
	public List getColumnValues()
	{
		List l = new ArrayList();
		if (!preparedStatement) {
			return l;
		}
		for (YFCAttrTypeRef ref : values) {
			l.add(ref.value);
		}
		return l;
	}

	public List<YFCAttrTypeRef> getAttributeValueList()
	{
		return values;
	}

	public String getReadableWhereClause()
	{
		return getReadableWhereClause(false);
	}

	/**
	 * The clause with each value written in place. bForExecution writes dates as SQL timestamp
	 * literals, so the text can be run as it is.
	 */
	public String getReadableWhereClause(boolean bForExecution)
	{
		String s = getWhereClauseText();
		StringBuilder sb = new StringBuilder();
		int vi = 0;
		boolean inQuote = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') {
				inQuote = !inQuote;
			}
			if (c == '?' && !inQuote && vi < values.size()) {
				sb.append(literal(values.get(vi++).value, bForExecution));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static String literal(Object value, boolean bForExecution)
	{
		if (value == null) {
			return "NULL";
		}
		if (value instanceof YFCAttrType) {
			value = ((YFCAttrType) value).getValue();
			if (value == null) {
				return "NULL";
			}
		}
		if (value instanceof Number) {
			return value.toString();
		}
		Date d = YFCEntityDBHome.toDate(value);
		if (d != null) {
			String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
			return bForExecution ? "TIMESTAMP '" + ts + "'" : "'" + ts + "'";
		}
		return "'" + value.toString().replace("'", "''") + "'";
	}

	public String toString()
	{
		return getReadableWhereClause();
	}
}
