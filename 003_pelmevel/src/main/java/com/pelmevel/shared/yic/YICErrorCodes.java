/*
 * Defines the configurator error codes as string constants, numbered consecutively from YIC10000
 * to YIC10022 with no gaps and no repeats, so each kind of failure maps to exactly one code.
 */
package com.pelmevel.shared.yic;

public interface YICErrorCodes
{	
	//Configurator 
	public final static String YIC_MISSING_MANDATORY_PARAMETERS = "YIC10000";
	/**
	 * Codes are plain strings, so any code that checks them must compare with equals rather than
	 * ==.
	 */
	public final static String YIC_CANNOT_PARSE_XML = "YIC10001";
	public final static String YIC_RULES_NOT_SET = "YIC10002";
	public final static String YIC_CANNOT_FETCH_MODELS = "YIC10003";
	public final static String YIC_INSTANTIATION_EXCEPTION = "YIC10004";
	public final static String YIC_INVALID_KEY = "YIC10005";
	public final static String YIC_MIN_DATE_GREATER = "YIC10006";
	public final static String YIC_COULD_NOT_VALIDATE = "YIC10007";
	public final static String YIC_COULD_GENERATE_BOM = "YIC10008";
	public final static String YIC_COULD_NOT_PROCESS_PICKS = "YIC10009";
	public final static String YIC_INVALID_LOCALE = "YIC10010";
	public final static String YIC_EXTRACT_PICKS = "YIC10011";
	public final static String YIC_COULD_NOT_FIND_BOM = "YIC10012";
	public final static String YIC_INVALID_PATH = "YIC10013";
	public final static String YIC_INVALID_TYPE = "YIC10014";
	public final static String YIC_INVALID_CUSTOMER_ID = "YIC10015";
	public final static String YIC_COULD_NOT_READ_PROPS = "YIC10016";
	public final static String YIC_COULD_NOT_PUNCH_INTO_SUBMODEL = "YIC10017";
	public final static String YIC_COULD_NOT_RETURN_FROM_SUBMODEL = "YIC10018";
	public final static String YIC_COULD_NOT_INSTANTIATE_SUBMODEL = "YIC10019";
	public final static String YIC_INVALID_PROPERTY_TYPE = "YIC10020";
	public final static String YIC_PARENT_CONFIG_MISSING = "YIC10021";
	/**
	 * A new code would take YIC10023 to keep every value distinct, since a lookup by value cannot
	 * tell apart two constants that hold the same string.
	 */
	public final static String YIC_NULL_POINTER_EXCEPTION = "YIC10022";
}
