/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. What an agent's colony filter gets: the enterprises
 * found and the colony the agent runs in.
 */
package com.sterlingcommerce.woodstock.util.frame.colony;

import java.util.List;

public class ColonyEnterpriseFilterContext {

	public List enterpriseList;

	public String colonyId;

	public ColonyEnterpriseFilterContext(List enterpriseList, String colonyId) {
		this.enterpriseList = enterpriseList;
		this.colonyId = colonyId;
	}
}
