/*
 * Abstract subclass of YFS_CompetitorBase that adds no members of its own.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CompetitorBase;

public abstract class YFS_Competitor
		extends YFS_CompetitorBase {

}
