package com.pelmevel.shared.ydm.struct;

/**
 * Wraps a single container SCM string so it can be passed and set by reference. The value is null
 * until set.
 */
public class YDMContainerSCMStruct {
	private String containerScm;

	/**
	 * @return Returns the containerScm.
	 */
	public String getContainerScm() {
		return containerScm;
	}

	/**
	 * @param containerScm
	 *            The containerScm to set.
	 */
	public void setContainerScm(String containerScm) {
		this.containerScm = containerScm;
	}

}
