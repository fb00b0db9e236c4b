package com.pelmevel.ycp.business.prints.sockets;

import java.awt.image.DataBufferByte;

/**
 * Holds a 4-byte value in little-endian order: byte 0 is the lowest byte, byte 3 the highest.
 */
public class YCPLoftwareDWord{

	// 4 byte or a double word

	private static final int SIZE = 4;

	private DataBufferByte byteBuf = null;

	public YCPLoftwareDWord( long dw ){
		byteBuf = new DataBufferByte( YCPLoftwareDWord.SIZE );
		setDWord( dw );
	}

	public YCPLoftwareDWord( byte[] dwAry ) {
		byteBuf = new DataBufferByte( YCPLoftwareDWord.SIZE );
		// An array of any length other than 4 is ignored silently, which leaves all four bytes at
		// zero.
		if( dwAry.length == 4 ) {
			setDWordArry( dwAry );
		}
	}

	public byte[] getDWordAry(){
		// This returns the backing array itself, so changes made by the caller show up in this
		// dword.
		return byteBuf.getData( 0 );
	}
	/***
	 * This function will reconstruct and return the value of this dword
	 * It will take care of any negative byte values by making them unsigned values
	 */
	public long getDWord(){
		long lVal0 = 0;
		long lVal1 = 0;
		long lVal2 = 0;
		long lVal3 = 0;
		if( byteBuf.getElem( 0 ) < 0 ){
			lVal0 = 0x100L + byteBuf.getElem( 0 );
		} else {
			lVal0 = byteBuf.getElem( 0 );
		}
		if( byteBuf.getElem( 1 ) < 0 ){
			// Negative bytes in positions 1 to 3 add 0x100 before scaling rather than after, so
			// they do not come out as unsigned values the way getDWordVal does.
			lVal1 = 0x100L + byteBuf.getElem( 1 ) * 0x100L;
		} else {
			lVal1 = byteBuf.getElem( 1 ) * 0x100L;
		}
		if( byteBuf.getElem( 2 ) < 0 ){
			lVal2 = 0x100L + byteBuf.getElem( 2 ) * 0x10000L;
		} else {
			lVal2 = byteBuf.getElem( 2 ) * 0x10000L;
		}
		if( byteBuf.getElem( 3 ) < 0 ){
			lVal3 = 0x100L + byteBuf.getElem( 3 ) * 0x1000000L;
		} else {
			lVal3 = byteBuf.getElem( 3 ) * 0x1000000L;
		}
		return lVal0 + lVal1 + lVal2 + lVal3;
	}

	/***
	 * Decompose the long value into al seperate bytes and reconstruct the value so that
	 * the structure called DataBufferByte can handle the signedness automatically for us
	 */
	private void setDWord(long lVal){
		// Each setElem keeps only the low 8 bits, so a negative remainder still stores the right
		// byte. For example, 0x1234 is stored as 0x34, 0x12, 0, 0.
		byteBuf.setElem( 0, (int) (lVal % 0x100 ));
		byteBuf.setElem( 1, (int) ((lVal >> 8) % 0x100 ));
		byteBuf.setElem( 2, (int) ((lVal >> 16) % 0x100 ));
		byteBuf.setElem( 3, (int) ((lVal >> 24) % 0x100 ));
	}

	private void setDWordArry( byte[] btary ){
		byteBuf.setElem( 0, btary[0] );
		byteBuf.setElem( 1, btary[1] );
		byteBuf.setElem( 2, btary[2] );
		byteBuf.setElem( 3, btary[3] );
	}

	/**
	 * The array must hold at least 4 bytes. Each byte is read as unsigned, so {0xFF,0,0,0} gives
	 * 255 and {0xFF,0xFF,0xFF,0xFF} gives 4294967295.
	 */
	public static long getDWordVal( byte[] dword ) {
		long lVal0 = 0;
		long lVal1 = 0;
		long lVal2 = 0;
		long lVal3 = 0;
		if( dword[0] < 0 ){
			lVal0 = 0x100L + dword[0];
		} else {
			lVal0 = dword[0];
		}
		if( dword[1] < 0 ){
			lVal1 = (0x100 + dword[1]) * 0x100L;
		} else {
			lVal1 = dword[1] * 0x100;
		}
		if( dword[2] < 0 ){
			lVal2 = (0x100 + dword[2]) * 0x10000L;
		} else {
			lVal2 = dword[2] * 0x10000;
		}
		if( dword[3] < 0 ){
			lVal3 = (0x100 + dword[3]) * 0x1000000L;
		} else {
			// Here the multiplication is done in int, so byte 3 stays below 0x80 and cannot
			// overflow.
			lVal3 = dword[3] * 0x1000000;
		}
		return lVal0 + lVal1 + lVal2 + lVal3;
	}

	public static byte[] setIntVal( int iVal ){
		byte[] tmpbarry = new byte[YCPLoftwareDWord.SIZE];

		// The unsigned shift and mask keep the same little-endian layout as the dword, so -1
		// becomes four 0xFF bytes.
		tmpbarry[0] = (byte)((iVal >>> 0) & 0xff);
	    tmpbarry[1] = (byte)((iVal >>> 8) & 0xff);
	    tmpbarry[2] = (byte)((iVal >>> 16) & 0xff);
	    tmpbarry[3] = (byte)((iVal >>> 24) & 0xff);

	    return tmpbarry;
	}

	public static int getIntVal( byte[] blong ){
	    // Byte 3 is taken as the high byte, so {1,0,0,0} gives 1.
	    return (int) getDWordVal(blong);
	}
}
