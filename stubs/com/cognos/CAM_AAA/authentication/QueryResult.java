/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. The objects a search found, in order.
 */
package com.cognos.CAM_AAA.authentication;

import java.util.ArrayList;
import java.util.List;

public class QueryResult implements IQueryResult {

	private final List<IBaseClass> objects = new ArrayList<IBaseClass>();

	public QueryResult() {
	}

	public void addObject(IBaseClass object) {
		objects.add(object);
	}

	public IBaseClass[] getObjects() {
		return objects.toArray(new IBaseClass[objects.size()]);
	}
}
