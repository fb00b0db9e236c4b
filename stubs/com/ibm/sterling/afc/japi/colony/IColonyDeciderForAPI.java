/*
 * Stand-in for the multi-schema (colony) API of the maker's platform, which no registry serves;
 * only the members pelmevel calls. Decides the colonies an API call runs on.
 */
package com.ibm.sterling.afc.japi.colony;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.util.Collection;

public interface IColonyDeciderForAPI {

	void init(YFSEnvironment env) throws YFSException;

	String getColonyId(YFSEnvironment env, IFactSet<? extends IFact> factSet, IFact fact);

	Collection<String> getColoniesForAPI(YFSEnvironment env, String apiName, Object[] args);
}
