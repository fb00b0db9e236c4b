package com.pelmevel.yfc.util;

/**
 * The data types of attributes, and the database type each data type is stored as. No data type
 * definitions ship with the application, so no attribute has a declared type and a data type is
 * stored as itself.
 */
public class YFCDataTypeRepository {

	/**
	 * The database type of a data type, for example DATE or DATETIME.
	 */
	public static class DBDataType {

		private final String sType;

		DBDataType(String sType) {
			this.sType = sType;
		}

		public String getType() {
			return sType;
		}
	}

	private static final YFCDataTypeRepository instance = new YFCDataTypeRepository();

	public static YFCDataTypeRepository getInstance() {
		return instance;
	}

	/**
	 * The declared data type of the attribute; null, as none is declared.
	 */
	public String getDataTypeForAttribute(String sAttributeName) {
		// Callers must handle null for every attribute name.
		return null;
	}

	public DBDataType getDBDataType(String sDataType) {
		// A new holder on each call, carrying the given name unchanged, so null gives a holder of
		// null.
		return new DBDataType(sDataType);
	}
}
