/*
 * Maps the integer property type codes declared here to the type names held in YICLiterals, and
 * main prints that mapping for a fixed sample of codes.
 */
package com.pelmevel.shared.yic;

public class YICSharedUtils {
	public static final int ANY = -4;
	public static final int UNDEFINED = -1;
	public static final int STRING = 0;
	public static final int NUMERIC = 1;
	public static final int LIST = 2;
	public static final int INTEGER = 3;
	public static final int LONG = 4;
	public static final int BIGNUMBER = 5;
	public static final int DATE = 6;

	

	/**
	 * NUMERIC yields double and BIGNUMBER yields bigdecimal, while ANY, UNDEFINED and any
	 * undeclared code fall through to the default, unknown.
	 */
	public static String getPropertyTypeDesc (int iPropType) {
		switch (iPropType) {
		case STRING:
			return YICLiterals.YIC_PROP_TYPE_STRING;
		case INTEGER:
		     return YICLiterals.YIC_PROP_TYPE_INT;
		case LIST:
			return YICLiterals.YIC_PROP_TYPE_LIST;
		case LONG:
			return YICLiterals.YIC_PROP_TYPE_LONG;
		case NUMERIC:
			return YICLiterals.YIC_PROP_TYPE_DOUBLE;
		case DATE:
			return YICLiterals.YIC_PROP_TYPE_DATE;
		case BIGNUMBER:
			return YICLiterals.YIC_PROP_TYPE_BIG_DECIMAL;
		default:
			return YICLiterals.YIC_PROP_TYPE_UNKNOWN;
		}
	}
	
	public static void main(String args[]){
		// The sample includes 7, 8, 9 and -4, none of which has its own case, so each prints
		// unknown, for example -4 : unknown.
		int t[] = {1,2,3,4,5,6,7,8,9,0,-4};
		for(int i=0;i<t.length;i++){
			System.out.println(t[i]+" : "+getPropertyTypeDesc(t[i]));
		}
	}
}
