package com.pelmevel.ycp.business.prints.sockets;

import java.awt.image.DataBufferByte;

/**
 * Holds a 2-byte value in little-endian order, with byte 0 as the low byte.
 */
public class YCPLoftwareWord{

	// 2 byte or a word

	private static final int SIZE = 2;

	private DataBufferByte byteBuf = null;

	public YCPLoftwareWord( long dw ){
		byteBuf = new DataBufferByte( YCPLoftwareWord.SIZE );
		setWord( dw );
	}

	public YCPLoftwareWord( byte[] dwAry ) {
		byteBuf = new DataBufferByte( YCPLoftwareWord.SIZE );
		// An array of any length other than 2 leaves both bytes at zero.
		if( dwAry.length == 2 ) {
			setWordArry( dwAry );
		}
	}

	public byte[] getWordAry(){
		// This returns the backing array itself, not a copy.
		return byteBuf.getData( 0 );
	}
	/***
	 * This function will reconstruct and return the value of this word
	 * It will take care of any negative byte values by making them unsigned values
	 */
	public long getWord(){
		long lVal0 = 0;
		long lVal1 = 0;
		if( byteBuf.getElem( 0 ) < 0 ){
			lVal0 = 0x100L + byteBuf.getElem( 0 );
		} else {
			lVal0 = byteBuf.getElem( 0 );
		}
		if( byteBuf.getElem( 1 ) < 0 ){
			lVal1 = (0x100 + byteBuf.getElem( 1 )) * 0x100L;
		} else {
			lVal1 = byteBuf.getElem( 1 ) * 0x100L;
		}
		return lVal0 + lVal1;
	}

	/***
	 * Decompose the long value into al seperate bytes and reconstruct the value so that
	 * the structure called DataBufferByte can handle the signedness automatically for us
	 */
	private void setWord(long lVal){
		// Only the low 16 bits are kept. For example, 0x1234 becomes 0x34, 0x12.
		byteBuf.setElem( 0, (int) (lVal % 0x100 ));
		byteBuf.setElem( 1, (int) ((lVal >> 8) % 0x100 ));
	}

	private void setWordArry( byte[] btary ){
		byteBuf.setElem( 0, btary[0] );
		byteBuf.setElem( 1, btary[1] );
	}

	/**
	 * The array needs at least 2 bytes, read as unsigned, so {0xFF,0xFF} gives 65535.
	 */
	public static long getWordVal( byte[] word ) {
		long lVal0 = 0;
		long lVal1 = 0;
		if( word[0] < 0 ){
			lVal0 = 0x100L + word[0];
		} else {
			lVal0 = word[0];
		}
		if( word[1] < 0 ){
			lVal1 = (0x100 + word[1]) * 0x100L;
		} else {
			lVal1 = word[1] * 0x100;
		}

		return lVal0 + lVal1;
	}

	public static byte[] setIntVal( int iVal ){
		byte[] tmpbarry = new byte[YCPLoftwareWord.SIZE];

		tmpbarry[0] = (byte)((iVal >>> 0) & 0xff);
	    tmpbarry[1] = (byte)((iVal >>> 8) & 0xff);

	    return tmpbarry;
	}

	public static int getIntVal( byte[] blong ){
	    // Bytes are read as unsigned, with byte 0 as the low byte.
	    return (int) getWordVal(blong);
	}
}
