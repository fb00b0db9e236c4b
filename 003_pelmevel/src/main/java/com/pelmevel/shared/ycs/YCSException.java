package com.pelmevel.shared.ycs;

import com.pelmevel.yfc.util.YFCException;

/*
    This class is the base exception with additional constructors.
*/
public class YCSException extends YFCException
{ 
    public YCSException(String StrMessage)
	{ 
		super(StrMessage);
	} 
	/**
	 * The no-argument form leaves the message to the base class default.
	 */
	public YCSException()
	{ 
		super();
	}
	public YCSException(Exception ex)
	{
        
	}
}
