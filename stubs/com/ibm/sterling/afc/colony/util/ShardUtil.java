/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls.
 */
package com.ibm.sterling.afc.colony.util;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ShardUtil {

	private ShardUtil() {
	}

	/** The ids of all colonies; empty when multi-schema mode is off. */
	public static Collection<String> getAllColonies(YFCDBContext ctx) {
		List<String> ids = new ArrayList<String>();
		if (ColonyUtil.isEnabled()) {
			for (Colony colony : ColonyConfig.getInstance().getColonyList(ctx))
				ids.add(colony.getColonyId());
		}
		return ids;
	}
}
