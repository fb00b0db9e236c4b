package com.pelmevel.shared.ycp;

/**
Persistent answer record.
*/
public interface YFSAnswer {

	/**
	This method returns the answer value.
	@return Returns the Answer_Value.
	*/
	public String getAnswer_Value();



	/**
	This method returns the question ID.
	@return Returns the getQuestion_ID.
	*/
	public String getQuestion_ID();



	
	/**
	This method returns the action (Insert, Update, Delete etc...) set 
	when mutating the state of the object.
	@return Returns the getAction.
	*/
	public String getAction();

	/**
	This method helps to  determine whether a certain object record
	is a new one or an existing one.
	@return Returns false if this object previously existed in the 
	database OR calling insert() on this object succeeded.
	*/
	public boolean isNewRecord();



	/**
	This method helps to  determine whether a certain object instance 
	has been mutated and needs to be persisted back to the database.
	@return Returns True, if one or more values of the object have
	changed.
	*/
	public boolean hasChanged();



	/**
	This method causes the new object to be inserted into the database.
	*/
	public void insert();



	/**
	This method causes the modified values to be persisted back to the database.
	*/
	public void update();



	/**
	This method causes the object to be deleted from the database. 
	*/
	public void delete();



	/**
	The <I>reset()</I> method lets us load a new set of values into the 
	same object handle.
	*/
	public void reset();
	
	/**
	 * Links this answer to its parent answer set by key.
	 */
	public void setAnswer_Set_Key(String answerSetKey);
	
	
}
