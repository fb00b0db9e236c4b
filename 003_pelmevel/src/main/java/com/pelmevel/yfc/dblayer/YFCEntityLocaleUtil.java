package com.pelmevel.yfc.dblayer;

/**
 * Reads the localized row of an entity from its locale table.
 */
public class YFCEntityLocaleUtil
{
	/**
	 * The row of the locale table whose key column holds the key and whose LOCALE_CODE is the
	 * locale; null when the entity has no text for that locale.
	 */
	public static YFCEntity getLocalizedRecord(YFCDBContext ctx, YFCEntityDBHome localeDBHome, String keyColumn, String key, String localeCode)
	{
		// A missing table, key or locale answers null, the same as no text for the locale, so
		// callers cannot tell the two apart.
		if (localeDBHome == null || key == null || localeCode == null) {
			return null;
		}
		PLTQueryBuilder qb = new PLTQueryBuilder(true);
		qb.appendString(localeDBHome.getTableName() + "." + keyColumn, "=", key);
		qb.appendAND().appendString(localeDBHome.getTableName() + ".LOCALE_CODE", "=", localeCode);
		return localeDBHome.selectEntityWithWhereClause(ctx, qb, false, false, null);
	}
}
