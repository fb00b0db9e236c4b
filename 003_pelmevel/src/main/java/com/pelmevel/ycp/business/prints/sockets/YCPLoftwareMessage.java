/*
 * Represents one protocol message as the inherited 16-byte header plus a data payload. getMessage
 * joins the header bytes and the payload into one array, and setMessage replaces both from
 * separate header and payload arrays.
 */
package com.pelmevel.ycp.business.prints.sockets;

public class YCPLoftwareMessage extends YCPLoftwareProtocolHeader{
	
	byte[] buf = null;
	byte[] data = null;
	/**
	 * Copies the header, buf and data of the given message.
	 */
	public YCPLoftwareMessage(YCPLoftwareMessage copy){
		// getHeader returns a freshly built array, so the copy gets its own field objects rather
		// than sharing the source's.
		super(copy.getHeader());
		buf = (copy.buf == null) ? null : copy.buf.clone();
		data = (copy.data == null) ? null : copy.data.clone();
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
	/**
	 * Parameters come in the order command, length, sequence, but super expects command, sequence,
	 * length, which is why the last two are swapped here.
	 */
	public YCPLoftwareMessage(YCPLoftwareDWord dwCmd, YCPLoftwareDWord dwLen, YCPLoftwareDWord dwSeq, byte[] DataIn) 
	{
		super(dwCmd, dwSeq, dwLen);
		buf = new byte[(int)dwLen.getDWord() + SIZE];
		data = DataIn;
	}
	public byte[] getMessage()
	{
		byte[] header = getHeader(); 
		// data must be set here. A message from the no-argument or header-only constructor needs
		// setMessage first. For example, 16 header bytes and 8 data bytes give a 24-byte message.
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
