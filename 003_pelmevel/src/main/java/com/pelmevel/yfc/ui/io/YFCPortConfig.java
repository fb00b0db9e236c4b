package com.pelmevel.yfc.ui.io;

/**
 * The settings of a serial port: its id (the device, such as /dev/ttyS0), speed, data bits, stop
 * bits, parity (0 none, 1 odd, 2 even) and flow control in (4 XON/XOFF) and out (8 XON/XOFF).
 */
public class YFCPortConfig {

	private final String portId;

	/**
	 * The defaults give 9600 baud, 8 data bits, 1 stop bit, no parity and no flow control.
	 */
	private int baudRate = 9600;

	private int databits = 8;

	private int stopbits = 1;

	private int parity = 0;

	/**
	 * This is a set of flags; opening the port looks only at the 4 (XON/XOFF) bit.
	 */
	private int flowIn = 0;

	/**
	 * This is a set of flags; opening the port looks only at the 8 (XON/XOFF) bit.
	 */
	private int flowOut = 0;

	public YFCPortConfig(String portId) {
		this.portId = portId;
	}

	public String getPortId() {
		return portId;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public int getDatabits() {
		return databits;
	}

	public void setDatabits(int databits) {
		this.databits = databits;
	}

	public int getStopbits() {
		return stopbits;
	}

	public void setStopbits(int stopbits) {
		this.stopbits = stopbits;
	}

	public int getParity() {
		return parity;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}

	public int getFlowIn() {
		return flowIn;
	}

	public void setFlowIn(int flowIn) {
		this.flowIn = flowIn;
	}

	public int getFlowOut() {
		return flowOut;
	}

	public void setFlowOut(int flowOut) {
		this.flowOut = flowOut;
	}
}
