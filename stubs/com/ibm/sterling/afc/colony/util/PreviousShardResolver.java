/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. Names the colonies that may still hold older records
 * of an entity.
 */
package com.ibm.sterling.afc.colony.util;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;

public interface PreviousShardResolver {

	Collection<String> getPreviousColonies(YFCDBContext env, YFCEntityDBHome eHome, YFCElement elem);
}
