/*
 * Holds the four 4-byte fields of a protocol header (magic, command, sequence and length) and
 * converts them to and from one 16-byte array laid out in that order. Numeric fields are stored
 * low byte first.
 */
package com.pelmevel.ycp.business.prints.sockets;

public class YCPLoftwareProtocolHeader {

	/**
	 * The no-argument and field constructors stamp this value into magic. The byte-array
	 * constructor takes magic from the bytes as given and does not compare it.
	 */
	static final long PROTOCOL_MAGIC_NUM = 452717821;
	static final int SIZE = 16;
	private YCPLoftwareDWord magic;
	private YCPLoftwareDWord cmd;
	private YCPLoftwareDWord seq;
	private YCPLoftwareDWord len;

	public YCPLoftwareProtocolHeader()
	{
		setMagic(new YCPLoftwareDWord( PROTOCOL_MAGIC_NUM ));
		setCmd(new YCPLoftwareDWord( 0 ));
		setSeq(new YCPLoftwareDWord( 0 ));
		setLen(new YCPLoftwareDWord( 0 ));
	}
	public YCPLoftwareProtocolHeader( YCPLoftwareDWord cd, YCPLoftwareDWord sq, YCPLoftwareDWord ln )
	{
		setMagic(new YCPLoftwareDWord( PROTOCOL_MAGIC_NUM ));
		setCmd(cd);
		setSeq(sq);
		setLen(ln);
	}
	/**
	 * Unlike the other constructors, this one takes magic from the bytes rather than setting the
	 * constant.
	 */
	public YCPLoftwareProtocolHeader(byte[] headr) 
	{
		setHeader(headr);
	}
	public void setMagic( YCPLoftwareDWord mg )
	{
		magic = mg;
	}
	public void setCmd( YCPLoftwareDWord cd )
	{
		cmd = cd;
	}
	public void setSeq( YCPLoftwareDWord sq )
	{
		seq = sq;
	}
	public void setLen( YCPLoftwareDWord ln )
	{
		len = ln;
	}
	public YCPLoftwareDWord getMagic()
	{
		return magic;
	}
	public YCPLoftwareDWord getCmd( )
	{
		return cmd;
	}
	public YCPLoftwareDWord getSeq( )
	{
		return seq;
	}
	public YCPLoftwareDWord getLen( )
	{
		return len;
	}
	public byte[] getHeader()
	{
		byte[] mg = magic.getDWordAry();
		byte[] cd = cmd.getDWordAry();
		byte[] sq = seq.getDWordAry();
		byte[] ln = len.getDWordAry();
		
		byte[] header = new byte[SIZE];
		// Each pass copies byte i of every field, so magic fills offsets 0–3, cmd 4–7, seq 8–11
		// and len 12–15.
		for(int i=0;i< 4;i++)
		{
			header[i] =  mg[i];
			header[i+4] = cd[i];
			header[i+8] = sq[i];
			header[i+12] = ln[i];
		}
		return header;
	}
	public void setHeader( byte[] hdata)
	{
		// hdata needs at least 16 bytes or arraycopy throws. Reusing tmp for all four fields works
		// because each DWord constructor copies the bytes into its own buffer.
		byte[] tmp = new byte[4];
		System.arraycopy(hdata,0,tmp,0,4);
		setMagic(new YCPLoftwareDWord(tmp));
		System.arraycopy(hdata,4,tmp,0,4);
		setCmd(new YCPLoftwareDWord(tmp));
		System.arraycopy(hdata,8,tmp,0,4);
		setSeq(new YCPLoftwareDWord(tmp));
		System.arraycopy(hdata,12,tmp,0,4);
		setLen(new YCPLoftwareDWord(tmp));
		tmp=null;hdata=null;
	}
}
