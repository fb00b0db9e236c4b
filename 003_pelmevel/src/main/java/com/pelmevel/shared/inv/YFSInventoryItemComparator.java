package com.pelmevel.shared.inv;

import com.pelmevel.yfc.util.YFCCommon;

import java.util.Comparator;

/**
 * Orders inventory structs by item id, product class and unit of measure. o1.oInventoryItem and
 * o2.oInventoryItem must be non-null or the cast chain throws.
 */
public class YFSInventoryItemComparator implements Comparator
{

	/**
	 * Column widths used for padding. Values longer than their width are not cut, so their text
	 * spills into the next part.
	 */
	static final int SIZE_OF_YFS_ITEM_ID 			= 40;
	static final int SIZE_OF_YFS_PRODUCT_CLASS 		= 10;
	static final int SIZE_OF_YFS_UNIT_OF_MEASURE 	= 40;
	static final int SIZE_OF_YFS_KEY 		  	 	= 24;


	/**
	 * Padding keeps the boundaries between parts fixed. For example, "AB"+"X" and "A"+"BX" would
	 * otherwise join to the same "ABX" and compare equal.
	 */
	@Override
	public int compare (Object o1, Object o2) {
		// Each part is padded to its column width before the parts are joined
		String sToItem = ((YFS_INVENTORY_MAIN_STRUCT)o1).oInventoryItem.getItem_Id();
		// Nulls become empty strings, so a null id sorts like an id of spaces.
		if (sToItem == null) sToItem = "";
		sToItem = RPAD( sToItem, SIZE_OF_YFS_ITEM_ID);

		String sToPC = ((YFS_INVENTORY_MAIN_STRUCT)o1).oInventoryItem.getProduct_Class();
		if (sToPC == null) sToPC = "";
		sToPC = RPAD( sToPC, SIZE_OF_YFS_PRODUCT_CLASS);

		String sToUOM = ((YFS_INVENTORY_MAIN_STRUCT)o1).oInventoryItem.getUom();
		if (sToUOM == null) sToUOM = "";
		sToUOM = RPAD( sToUOM, SIZE_OF_YFS_UNIT_OF_MEASURE);

		String sTo = sToItem + sToPC + sToUOM;

		String sFromItem = ((YFS_INVENTORY_MAIN_STRUCT)o2).oInventoryItem.getItem_Id();
		if (sFromItem == null) sFromItem = "";
		sFromItem = RPAD( sFromItem, SIZE_OF_YFS_ITEM_ID);

		String sFromPC = ((YFS_INVENTORY_MAIN_STRUCT)o2).oInventoryItem.getProduct_Class();
		if (sFromPC == null) sFromPC = "";
		sFromPC = RPAD( sFromPC, SIZE_OF_YFS_PRODUCT_CLASS);

		String sFromUOM = ((YFS_INVENTORY_MAIN_STRUCT)o2).oInventoryItem.getUom();
		if (sFromUOM == null) sFromUOM = "";
		sFromUOM = RPAD( sFromUOM, SIZE_OF_YFS_UNIT_OF_MEASURE);

		String sFrom = sFromItem + sFromPC + sFromUOM;

		// The two joined strings are never null here, so compareStrings reduces to a plain
		// compareTo; the result is folded to -1, 0 or 1.
		if (YFSInventoryItemComparator.compareStrings(sTo, sFrom) < 0)
			return -1;
		else if (YFSInventoryItemComparator.compareStrings(sTo, sFrom) == 0)
			return 0;
		else
			return 1;
	}

	/**
	 * Right-pads with spaces up to length and never truncates. Null input returns null.
	 */
	private static String RPAD(String instr, int  length)
	{
		String retstr = instr;

		if(instr == null)
			return (String)null;

		else if (length <= instr.length())
			return retstr;

		else
		{
			int len = instr.length();
			for(int i = len; i < length; i++)
				retstr += " ";
		}

		return retstr;
	}


	/*
	 *	Compares two strings, checking for nulls.  If both strings are null
	 *	or empty, they are equal;  is one is null and the other is not, the non null
	 *	one is greater;  otherwise return the result of the string compare.
	 *	@param  op1				First operand.
	 *	@param  op2				Second operand.
	 *	@return op1 < op2		If less than zero.
	 *	@return op1 == op2		If result is zero.
	 *	@return op1 > op2		If result is > 0
	 */
	public static final int compareStrings (String op1, String op2) {
		if ((YFCCommon.isVoid(op1))) {
			if((YFCCommon.isVoid(op2))) {
				return 0;
			}
			else
				return -1;
		}
		else if (op2 == null)
			return 1;
		else
			return op1.compareTo(op2);
	}
}
