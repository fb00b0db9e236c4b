/*
 * Abstract subclass of YFS_Price_MatchBase that adds no members of its own.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Price_MatchBase;

public abstract class YFS_Price_Match
		extends YFS_Price_MatchBase {

}
