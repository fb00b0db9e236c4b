/*
 * Builds one where clause from a tree of EntityNode objects, where each node holds conditions on
 * one table and its children hold conditions on related tables. getWhereClausePS starts a fresh
 * builder and hands the root to append. append writes the node's own conditions, then, for each
 * child whose subtree has any condition, an EXISTS sub-select that joins the child to its parent
 * through the child's relationship text. append recurses into the child, so deeper tables nest as
 * EXISTS inside EXISTS. getWhereClause renders the same builder as readable text.
 */
package com.pelmevel.yfc.dblayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a tree of entity nodes (a table's conditions and the conditions on its related tables)
 * into one where clause: each related table with conditions becomes an EXISTS sub-select joined
 * to its parent by the relationship.
 */
public class YFCQueryBuilder
{
	/**
	 * The conditions on one table of the tree.
	 */
	public static class EntityNode
	{
		private String tableAndAlias;
		private PLTQueryBuilder whereBuilder;
		private String whereClause;
		private EntityNode parent;
		private java.util.Set columns;
		private String name;
		/**
		 * addChild also sets the child's parent link; getChildren returns this live list, so
		 * adding to it directly leaves the parent unset.
		 */
		private final List<EntityNode> children = new ArrayList<EntityNode>();
		/**
		 * Written right after WHERE in this node's EXISTS sub-select; null or blank means no join
		 * condition.
		 */
		private String relationShip;
		private String parentColumns;
		private String childXMLAttrs;
		private YFCEntityDBHome dbHome;
		private YFCDBContext context;
		private String tableName;

		/**
		 * The table (with its alias), its conditions and the columns read from it (null: all).
		 */
		public EntityNode(String tableAndAlias, PLTQueryBuilder whereBuilder, java.util.Set columns)
		{
			this.tableAndAlias = tableAndAlias;
			this.whereBuilder = whereBuilder;
			this.columns = columns;
		}

		public EntityNode(String tableAndAlias, String whereClause, java.util.Set columns)
		{
			this.tableAndAlias = tableAndAlias;
			this.whereClause = whereClause;
			this.columns = columns;
		}

		public java.util.Set getColumns()
		{
			return columns;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}

		public void addChild(EntityNode child)
		{
			child.parent = this;
			children.add(child);
		}

		public List<EntityNode> getChildren()
		{
			return children;
		}

		public EntityNode getParent()
		{
			return parent;
		}

		public String getTableAndAlias()
		{
			return tableAndAlias;
		}

		public PLTQueryBuilder getWhereBuilder()
		{
			return whereBuilder;
		}

		public String getWhereClause()
		{
			return whereClause;
		}

		public void setRelationShip(String relationShip)
		{
			this.relationShip = relationShip;
		}

		public String getRelationShip()
		{
			return relationShip;
		}

		public void setParentColumns(String parentColumns)
		{
			this.parentColumns = parentColumns;
		}

		public String getParentColumns()
		{
			return parentColumns;
		}

		public void setChildXMLAttrs(String childXMLAttrs)
		{
			this.childXMLAttrs = childXMLAttrs;
		}

		public String getChildXMLAttrs()
		{
			return childXMLAttrs;
		}

		public void setDBHome(YFCEntityDBHome dbHome)
		{
			this.dbHome = dbHome;
		}

		public YFCEntityDBHome getDBHome()
		{
			return dbHome;
		}

		public void setContext(YFCDBContext context)
		{
			this.context = context;
		}

		public YFCDBContext getContext()
		{
			return context;
		}

		public void setTableName(String tableName)
		{
			this.tableName = tableName;
		}

		public String getTableName()
		{
			return tableName;
		}

		boolean hasConditions()
		{
			// When a builder is set it wins and whereClause is ignored; a node also counts as
			// conditioned when any descendant is, so an empty middle table still carries a
			// grandchild's EXISTS.
			if (whereBuilder != null ? whereBuilder.hasQueryAdded() : (whereClause != null && whereClause.trim().length() > 0)) {
				return true;
			}
			for (EntityNode child : children) {
				if (child.hasConditions()) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * The where clause of the tree, values bound; it starts with WHERE once it has a condition.
	 */
	public PLTQueryBuilder getWhereClausePS(EntityNode root)
	{
		PLTQueryBuilder qb = new PLTQueryBuilder(true);
		append(qb, root);
		return qb;
	}

	/**
	 * The where clause of the tree as text, " WHERE ..." (empty without a condition).
	 */
	public String getWhereClause(EntityNode root)
	{
		return getWhereClausePS(root).getReadableWhereClause(true);
	}

	private void append(PLTQueryBuilder qb, EntityNode node)
	{
		// Tracks whether anything was written at this level, so AND goes only between conditions
		// and never before the first.
		boolean first = true;
		if (node.whereBuilder != null) {
			if (node.whereBuilder.hasQueryAdded()) {
				// The node's leading WHERE is stripped so the outer builder's WHERE is the only
				// one.
				qb.appendQueryBuilder(stripWhere(node.whereBuilder));
				first = false;
			}
		} else if (node.whereClause != null && node.whereClause.trim().length() > 0) {
			qb.append(stripWhere(node.whereClause));
			first = false;
		}
		for (EntityNode child : node.children) {
			// A related table with no conditions anywhere below it adds no EXISTS and so does not
			// narrow the result.
			if (!child.hasConditions()) {
				continue;
			}
			if (!first) {
				qb.appendAND();
			}
			// Example: parent "H.STATUS = ?" with child "LINE L", relationship "L.HDR_KEY =
			// H.HDR_KEY" and condition "L.ITEM = ?" gives "H.STATUS = ? AND EXISTS ( SELECT 1 FROM
			// LINE L WHERE L.HDR_KEY = H.HDR_KEY AND ( L.ITEM = ? ) )".
			qb.append(" EXISTS ( SELECT 1 FROM ").append(child.tableAndAlias).append(" WHERE ");
			boolean hasRelation = child.relationShip != null && child.relationShip.trim().length() > 0;
			if (hasRelation) {
				qb.append(child.relationShip);
			}
			// The child's conditions and nested EXISTS go into their own builder, so the code can
			// check that something was written before adding AND and parentheses.
			PLTQueryBuilder sub = new PLTQueryBuilder(false);
			append(sub, child);
			if (sub.hasQueryAdded()) {
				if (hasRelation) {
					qb.appendAND();
				}
				// Parentheses keep the child's conditions grouped apart from the join condition
				// before them.
				qb.appendOpenParenthesis().appendQueryBuilder(sub).appendCloseParenthesis();
			}
			qb.append(" ) ");
			// After an EXISTS, later siblings need a leading AND.
			first = false;
		}
	}

	private static PLTQueryBuilder stripWhere(PLTQueryBuilder qb)
	{
		PLTQueryBuilder copy = new PLTQueryBuilder(qb);
		copy.removeWhere();
		return copy;
	}

	private static String stripWhere(String s)
	{
		String t = s.trim();
		// Checks for WHERE regardless of case; substring(5) drops those five letters, so "where A
		// = ?" becomes " A = ? ".
		if (t.toUpperCase().startsWith("WHERE")) {
			return " " + t.substring(5) + " ";
		}
		// Padding with spaces keeps the text from fusing with tokens written before or after it.
		return " " + t + " ";
	}
}
