/*
 * Abstract subclass of YFS_Order_Line_Price_MatchBase that adds no members of its own.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Line_Price_MatchBase;

public abstract class YFS_Order_Line_Price_Match
		extends YFS_Order_Line_Price_MatchBase {

}
