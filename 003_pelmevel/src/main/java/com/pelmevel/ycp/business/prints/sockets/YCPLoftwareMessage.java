package com.pelmevel.ycp.business.prints.sockets;

/**
 * A message is the 16-byte header followed by the data bytes.
 */
public class YCPLoftwareMessage extends YCPLoftwareProtocolHeader{
	
	byte[] buf = null;
	byte[] data = null;
	/**
	 * The argument is not read, so this gives a default header with null buf and null data.
	 */
	public YCPLoftwareMessage(YCPLoftwareMessage copy){
		super();
	}
	public YCPLoftwareMessage()
	{
		super();
		buf = new byte[SIZE];
	}
	public YCPLoftwareMessage( byte[] bheader )
	{
		super(bheader);
		buf = new byte[SIZE];
	}
	public YCPLoftwareMessage(YCPLoftwareDWord dwCmd, YCPLoftwareDWord dwLen, YCPLoftwareDWord dwSeq, byte[] DataIn) 
	{
		super(dwCmd, dwSeq, dwLen);
		// The buffer is sized from the header length plus the 16 header bytes. The arguments to
		// super are in the order cmd, seq, len.
		buf = new byte[(int)dwLen.getDWord() + SIZE];
		data = DataIn;
	}
	public byte[] getMessage()
	{
		byte[] header = getHeader(); 
		// data must be set before this call. The header is copied first and the data follows it.
		byte[] message = new byte[header.length+data.length];
		for(int i=0;i< message.length;i++)
		{
			if(i<header.length)
				message[i] =  header[i];
			else
				message[i] = data[i-header.length];
		}
		return message;
	}	
	public void setMessage(byte[] hbuf, byte[] dbuf)
	{
		setHeader(hbuf);
		data = dbuf;
	}	

}
