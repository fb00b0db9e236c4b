package com.pelmevel.shared.omp.struct;

/**
*<h3>Class Description:</h3>This class is struct object passed into some methods which will have the station id, node id and dock id.  
*/

public class OMPGetReceiptDetailsGetXMLStruct 
{

	/**
	 * The dock, node and workstation identify where receiving takes place.
	 */
	private String sReceivingDock;
	private String sReceivingNode;
	private String sWorkStationId;

	
	/**
	 * An empty constructor, so every field starts null until a setter is called.
	 */
	public OMPGetReceiptDetailsGetXMLStruct(){};
	
	/**get the receiving dock
	 * @return String
	 */
	public String getReceivingDock() {
		return sReceivingDock;
	}
	/**
	 * @param sReceivingDock
	 */
	public void setReceivingDock(String sReceivingDock) {
		this.sReceivingDock = sReceivingDock;
	}
	
	/**get the receiving node
	 * @return String
	 */	
	public String getReceivingNode() {
		return sReceivingNode;
	}
	/**
	 * @param sReceivingNode
	 */
	public void setReceivingNode(String sReceivingNode) {
		this.sReceivingNode = sReceivingNode;
	}

	/**get the work station id
	 * @return String
	 */	
	public String getWorkStationId() {
		return sWorkStationId;
	}
	/**
	 * @param sWorkStationId
	 */
	public void setWorkStationId(String sWorkStationId) {
		this.sWorkStationId = sWorkStationId;
	}

}
