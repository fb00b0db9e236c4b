package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The table type (TRANSACTION, MASTER, CONFIGURATION ...) a table is read and written in when the
 * context names none.
 */
public class TableTypeLookup {

	/**
	 * The first table type the table's home supports; null when no home is registered for it.
	 */
	public static String getDefaultTableType(String tableName) {
		YFCEntityDBHome home = YFCEntityDBHome.getDBHomeInstance(tableName);
		// A missing home, a null type array and an empty type array all give null.
		if (home == null || home.getSupportedTableTypes() == null || home.getSupportedTableTypes().length == 0) {
			return null;
		}
		// The home's own listing order decides the default type.
		return home.getSupportedTableTypes()[0];
	}
}
