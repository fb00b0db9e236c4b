/*
 * Records, for one enterprise, which colony each sharded organization code belongs to, and derives
 * from that map the distinct colonies and the organization codes.
 */
package com.pelmevel.shared.ysc.struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YSCEnterpriseColonyStruct {
	  
	private String enterpriseCode;
	private String shardedOrganizationCode;
	private Map<String,String> OrgColonyMap = new HashMap<String,String>();
	
	public String getEnterpriseCode() {
		return enterpriseCode;
	}
	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}
	public String getShardedOrganizationCode() {
		return shardedOrganizationCode;
	}
	public void setShardedOrganizationCode(String shardedOrganizationCode) {
		this.shardedOrganizationCode = shardedOrganizationCode;
	}
	/**
	 * A second put for the same organization code replaces its earlier colony ID.
	 */
	public void put(String sharderOrgnizationCode, String colonyId)
	{
		OrgColonyMap.put(sharderOrgnizationCode, colonyId);
	}
	public Map<String,String> getOrgColonyMap() {
		return OrgColonyMap;
	}
	
	/**
	 * The HashSet drops repeats, so two organizations in one colony yield a single entry; the list
	 * order from getColonies is therefore not defined.
	 */
	private Set<String> getColonySet(){
		Set<String> colonySet = new HashSet<String>();
		if(OrgColonyMap.size()>0){
			colonySet.addAll( OrgColonyMap.values());
			
		}
		return colonySet;
	}
	
	public List<String> getColonies(){
		List<String> colonyList =  new ArrayList<String>();
		colonyList.addAll(getColonySet());
		return colonyList;
	}
	public List<String> getShardedOrganizations(){
		List<String> orgList = new ArrayList<String>();
		// An empty map simply gives an empty list.
		if(OrgColonyMap.size()>0){
			orgList .addAll( OrgColonyMap.keySet());
		}
		return orgList;
	}
	
	
}
