package com.pelmevel.shared.ycp.wf;

/*
 * <p>This interface is meant to represent the contract for wrappers for entities
 * that can have hold types.</p>
 */
public interface YCPEntityHoldType {

	/**
	 * Returns with the hold type for this entity.
	 * @return The hold type assigned to this entity.
	 */
	public String getHold_Type();
}
