/*
 * Talks to a weighing scale over a serial port. init reads the port settings and the resolution
 * flag from a config element. getWeight and resetScale each open the port, write a one-letter
 * command, wait, read the reply and close the port in a finally block. Every reply passes through
 * checkForErrors, which rejects empty or unterminated replies and turns status bits into
 * exceptions. init must run before the other methods, since it creates the serial I/O object and
 * port config they use.
 */
package com.pelmevel.ycp.ui.io;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.io.YFCPortConfig;
import com.pelmevel.yfc.ui.io.YFCSerialIO;
import com.pelmevel.yfc.util.YFCException;

/**
 * {@link YCPWeighingScaleConnector} implementation that connects to a Toledo
 * PS series weighing scale via a serial port.
 */
public class YCPToledoPSImpl implements YCPWeighingScaleConnector {
    private YFCSerialIO sio;

    private String portId;

    /**
     * When true, getWeight sends H instead of W; it is set only from HighResolutionData in init.
     */
    private boolean highRes = false;

    private YFCPortConfig config;

    YCPToledoPSImpl() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelmevel.ycp.ui.io.YCPWeighingScaleConnector#init(com.pelmevel.yfc.dom.YFCElement)
     */
    public void init(YFCElement configElement) {
        sio = new YFCSerialIO();
        portId = configElement.getAttribute("PortId");
        // PortId is the only required setting; any other attribute left void keeps the
        // YFCPortConfig default.
        if (YFCObject.isVoid(portId))
            throw new YFCException("PortId attribute for weighing scale config cannot be null");
        config = new YFCPortConfig(portId);
        if (!YFCObject.isVoid(configElement.getAttribute("BaudRate")))
            config.setBaudRate(configElement.getIntAttribute("BaudRate"));
        if (!YFCObject.isVoid(configElement.getAttribute("DataBits")))
            config.setDatabits(configElement.getIntAttribute("DataBits"));
        if (!YFCObject.isVoid(configElement.getAttribute("StopBits")))
            config.setStopbits(configElement.getIntAttribute("StopBits"));
        String val = configElement.getAttribute("Parity");
        if (!YFCObject.isVoid(val)) {
            // Names are matched ignoring case, mapping NONE to 0, ODD to 1 and EVEN to 2; any
            // other value leaves parity unchanged.
            if ("NONE".equalsIgnoreCase(val))
                config.setParity(0);
            else if ("ODD".equalsIgnoreCase(val))
                config.setParity(1);
            if ("EVEN".equalsIgnoreCase(val))
                config.setParity(2);
        }
        val = configElement.getAttribute("FlowIn");
        if (!YFCObject.isVoid(val)) {
            // Only NONE and XONXOFF are recognized; XONXOFF maps to 4 for FlowIn but to 8 for
            // FlowOut.
            if ("NONE".equalsIgnoreCase(val)) {
                config.setFlowIn(0);
            }
            if ("XONXOFF".equalsIgnoreCase(val)) {
                config.setFlowIn(4);
            }
        }
        val = configElement.getAttribute("FlowOut");
        if (!YFCObject.isVoid(val)) {
            if ("NONE".equalsIgnoreCase(val)) {
                config.setFlowOut(0);
            }
            if ("XONXOFF".equalsIgnoreCase(val)) {
                config.setFlowOut(8);
            }
        }
        if (!YFCObject.isVoid(configElement.getAttribute("HighResolutionData")))
            highRes = configElement.getBooleanAttribute("HighResolutionData");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelmevel.ycp.ui.io.YCPWeighingScaleConnector#getWeight()
     */
    public double getWeight() {
        double weight = -1.0D;
        String resp = null;
        try {
            // The port is opened for each reading and closed in finally, so no connection is held
            // between calls; any error, including those from checkForErrors, is rethrown as
            // YFCException.
            sio.openConnection(config);
            resp = sendCommand();
        } catch (Exception ex) {
            throw new YFCException(ex);
        } finally {
            sio.closeConnection();
        }
        // Drops the first and last characters of the reply; for example, a 9-character reply
        // leaves characters 1 through 7 to parse.
        String wtStr = resp.substring(1, resp.length() - 1);
        try {
            weight = Double.parseDouble(wtStr);
        } catch (Exception ex) {
            // An unparsable body yields -1.0 instead of an exception.
            weight = -1.0D;
        }
        return weight;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelmevel.ycp.ui.io.YCPWeighingScaleConnector#resetScale()
     */
    public void resetScale() {
        try {
            sio.openConnection(config);
            sio.write("Z");
            // Uses the same wait arguments as sendCommand; the reply is checked for errors but
            // otherwise ignored.
            sio.waitForResponse((long) 20, 1000L);
            String resp = sio.read();
            byte[] respBytes = resp.getBytes();
            checkForErrors(respBytes);
        } catch (Exception ex) {
            throw new YFCException(ex);
        } finally {
            sio.closeConnection();
        }
    }

    private String sendCommand() {
        String cmd = "W";
        if (highRes)
            cmd = "H";
        sio.write(cmd);
        sio.waitForResponse((long) 20, 1000L);
        String resp = sio.read();
        byte[] respBytes = resp.getBytes();
        checkForErrors(respBytes);
        return resp;
    }

    private void checkForErrors(byte[] respBytes) {
        if (respBytes == null || respBytes.length == 0)
            throw new YFCException("Null response from Weighing Scale.");
        // The reply must end with byte 13; otherwise it is treated as partial.
        if (respBytes[respBytes.length - 1] != 13)
            throw new YFCException("Partial response from Weighing Scale.");
        // Status bits are checked only when the second byte is 63; any other value returns with no
        // error.
        if (respBytes[1] != 63)
            return;
        // Bits are tested lowest first and only the first match is reported; bit 0x10 works the
        // other way, raising its error when the bit is unset.
        if ((respBytes[2] & 0x1) == 1) {
            throw new YFCException("Scale in motion.");
        } else if ((respBytes[2] & 0x2) == 2) {
            throw new YFCException("Over Capacity.");
        } else if ((respBytes[2] & 0x4) == 4) {
            throw new YFCException("Under Zero.");
        } else if ((respBytes[2] & 0x8) == 8) {
            throw new YFCException("OutSide Zero Capturing Range.");
        } else if ((respBytes[2] & 0x10) != 16) {
            throw new YFCException("Not at Center of Zero.");
        } else {
            return;
        }
    }
}
