/*
 * Exchanges binary request and reply messages with an LPS server over one TCP socket, for logging
 * in, logging out and submitting print jobs. openConnection must run first: it sets the socket and
 * streams that every send shares, and closeConnection releases them. Each request method packs
 * zero-terminated fields into a byte body, wraps it in a YCPLoftwareMessage with a command, length
 * and sequence word, and hands it to sendData. sendData writes the message, reads a 16-byte header
 * plus the body length it announces, and either returns the reply or throws a YFCException for
 * error or unrecognised reply commands. The file-based overloads read a file into a StringBuffer
 * and delegate to the buffer-based ones.
 */
package com.pelmevel.ycp.business.prints.sockets;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.awt.image.DataBufferByte;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class YCPLPSSend {

    private static YFCLogCategory cat = YFCLogCategory.instance(YCPLPSSend.class);

    /**
     * Socket and streams are set by openConnection and nulled by closeConnection; the send methods
     * use them without null checks, so they need an open connection.
     */
    private Socket client;
    private OutputStream out;
    private InputStream in;
    /**
     * Buffered wrapper over the socket input; sendData and readData read replies only through it,
     * never through the raw stream.
     */
    private DataInputStream dataInput;

    public void openConnection(String lpsName, int lpsPort) {
        try {
            client = new Socket(lpsName, lpsPort);
            cat.debug("Creating socket for communication to server " + lpsName + " at port " + lpsPort);
            out = client.getOutputStream();
            out.flush();
            in = client.getInputStream();
            // The DataInputStream gives sendData readFully, which blocks until the whole
            // fixed-size header has arrived.
            dataInput = new DataInputStream(new BufferedInputStream(in));
        }
        catch (UnknownHostException e) {
            YFCException yfce = new YFCException(e);
            yfce.setAttribute("lpsName", lpsName);
            throw yfce;
        }
        catch (SocketException e) {
            YFCException yfce = new YFCException(e);
            yfce.setAttribute("lpsName", lpsName);
            yfce.setAttribute("lpsPort", lpsPort + "");
            throw yfce;
        }
        catch (IOException e) {
            YFCException yfce = new YFCException(e);
            yfce.setAttribute("lpsName", lpsName);
            yfce.setAttribute("lpsPort", lpsPort + "");
            throw yfce;
        }
    }

    /**
     * Dereferences client directly, so it throws NullPointerException before openConnection or
     * after closeConnection.
     */
    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Returns true only when the reply command is 33285; other reply codes that sendData lets
     * through (62000, 33106, 32779) give false, and error codes surface as exceptions from
     * sendData instead of a false return.
     */
    public boolean login(String computerName, String userName, String version) {
        cat.beginTimer("login");
        try {
            // Lengths come from getBytes with the platform default charset, so they count encoded
            // bytes rather than characters and a multi-byte name takes more room.
            int cLen = computerName.getBytes().length;
            int vLen = version.getBytes().length;
            int uLen = userName.getBytes().length;
            int dataBufLen = 0;

            // Three extra bytes hold the terminators. Example: "PC1", "5" and "bob" give 3+1+3+3 =
            // 10 bytes, with zeros at offsets 3, 5 and 9.
            dataBufLen = cLen + vLen + uLen + 3;
            byte dataBuf[] = new byte[dataBufLen];

            // Null-terminated computer name, version and user name
            System.arraycopy(computerName.getBytes(), 0, dataBuf, 0, cLen);
            dataBuf[cLen] = 0;
            System.arraycopy(version.getBytes(), 0, dataBuf, cLen + 1, vLen);
            dataBuf[cLen + vLen + 1] = 0;
            System.arraycopy(userName.getBytes(), 0, dataBuf, cLen + vLen + 2, uLen);
            dataBuf[cLen + vLen + uLen + 2] = 0;

            // The length word counts only the body, not the header, and the login uses sequence
            // number 1.
            YCPLoftwareDWord cmd = new YCPLoftwareDWord(517);
            YCPLoftwareDWord len = new YCPLoftwareDWord(dataBufLen);
            YCPLoftwareDWord seq = new YCPLoftwareDWord(1);
            YCPLoftwareMessage msg = new YCPLoftwareMessage(cmd, len, seq, dataBuf);
            if (cat.isDebugEnabled()) {
                cat.debug("msg: " + byteArrayToString(msg.getMessage()));
                cat.debug("Now writing into the socket output stream");
            }

            // sendData blocks until the full reply is read, so the login outcome is known when it
            // returns.
            YCPLoftwareMessage response = sendData(msg);
            if (response.getCmd().getDWord() == 33285) {
                cat.verbose("Successfully logged in");
                return true;
            }
            else {
                cat.verbose("Log in failed");
                return false;
            }
        }
        finally {
            cat.endTimer("login");
        }
    }

    // Sends the logout command to the LPS.
    public void logout() {
        cat.beginTimer("logout");
        try {
            // The header announces an empty body; the reply is checked by sendData, which throws
            // on error codes, and is otherwise discarded.
            YCPLoftwareDWord cmd = new YCPLoftwareDWord(11);
            YCPLoftwareDWord len = new YCPLoftwareDWord(0);
            YCPLoftwareDWord seq = new YCPLoftwareDWord(1);
            byte emptyMsg[] = new byte[1];
            emptyMsg[0] = 0;
            YCPLoftwareMessage msg = new YCPLoftwareMessage(cmd, len, seq, emptyMsg);
            if (cat.isDebugEnabled()) {
                cat.debug("msg: " + byteArrayToString(msg.getMessage()));
            }
            sendData(msg);
        }
        finally {
            cat.endTimer("logout");
        }
    }

    // Reads the given file and sends its contents as a print job.
    public void printDocument(int requestType, int printerNumber, String printerAlias,
                              String jobName, String fileName, boolean waitForFeedback)
    {
        cat.beginTimer("printDocument");
        try {
            StringBuffer sBuf = new StringBuffer();

            cat.debug("Begin reading the file: " + fileName);
            // FileReader decodes with the platform default charset and characters are appended one
            // at a time; the buffer overload later encodes the text again.
            FileReader fReader = new FileReader(fileName);

            int i = 0;
            while ((i = fReader.read()) != -1) {
                sBuf.append((char) i);
            }
            fReader.close();

            if (cat.isDebugEnabled()) {
                cat.debug("Print document buffer length: " + sBuf.length());
            }
            printDocument(requestType, printerNumber, printerAlias, jobName, sBuf, waitForFeedback);
        }
        catch (FileNotFoundException fnfe) {
            YFCException yfce = new YFCException(fnfe);
            yfce.setAttribute("fileName", fileName);
            throw yfce;
        }
        catch (SocketException se) {
            throw new YFCException(se);
        }
        catch (IOException ioe) {
            YFCException yfce = new YFCException(ioe);
            yfce.setAttribute("fileName", fileName);
            throw yfce;
        }
        finally {
            cat.endTimer("printDocument");
        }
    }

    // Sends the buffer contents as a print job on the open connection.
    public void printDocument(int requestType, int printerNumber, String printerAlias,
                              String jobName, StringBuffer sBuffer, boolean waitForFeedback)
    {
        cat.beginTimer("printDocument");
        try {
            int pasFileContentLen = sBuffer.length();
            cat.verbose("pasFileContentLen: " + pasFileContentLen);

            byte jobData[] = new byte[pasFileContentLen];

            // When the property names a charset, the job text is encoded with it and an unknown
            // name raises UnsupportedEncodingException, wrapped below; otherwise the platform
            // default is used.
            String sEncodingStandard = YFSSystem.getProperty("yfs.encoding.standard.for.prints");
            cat.debug("sEncodingStandardInSocketMode :" + sEncodingStandard);
            if (! YFCObject.isVoid(sEncodingStandard)) {
                jobData = sBuffer.toString().getBytes(sEncodingStandard);
            }
            else {
                jobData = sBuffer.toString().getBytes();
            }
            // A null alias is replaced by the literal "Empty" so its bytes can be measured;
            // jobName has no such substitute and must be non-null.
            if (null == printerAlias) {
                printerAlias = "Empty";
            }

            int printerAliasLen = printerAlias.getBytes().length;
            int jobNameLen = jobName.getBytes().length;
            int jobDataLen = jobData.length;
            // Printer number as a two-byte little-endian word
            DataBufferByte printerNumberBuf = new DataBufferByte(2);
            // Example: printer number 300 gives 300 % 256 = 44 in byte 0 and (300 >> 8) % 256 = 1
            // in byte 1.
            printerNumberBuf.setElem(0, (int) (printerNumber % 256));
            printerNumberBuf.setElem(1, (int) ((printerNumber >> 8) % 256));
            // Six fixed bytes are the type byte, two printer-number bytes and three terminators.
            // Example: alias "P1", job name "J" and 10 data bytes give 6+2+1+10 = 19 bytes, with
            // zeros at offsets 5, 7 and 18.
            int printRequestBufLen = 6 + printerAliasLen + jobNameLen + jobDataLen;
            byte printRequestBuf[] = new byte[printRequestBufLen];

            if (cat.isDebugEnabled()) {
                cat.debug("printerNumber.getData().length: " + printerNumberBuf.getData().length);
                cat.debug("printerAliasLen: " + printerAliasLen);
                cat.debug("jobNameLen: " + jobNameLen);
                cat.debug("jobDataLen: " + jobDataLen);
                cat.debug("printRequestBufLen: " + printRequestBufLen);
            }
            byte requestTypeBuf[] = new byte[1];
            requestTypeBuf[0] = 0;
            printRequestBuf[0] = requestTypeBuf[0];
            System.arraycopy(printerNumberBuf.getData(), 0, printRequestBuf, 1, 2);
            System.arraycopy(printerAlias.getBytes(), 0, printRequestBuf,
                             3, printerAliasLen);
            printRequestBuf[3 + printerAliasLen] = 0;
            System.arraycopy(jobName.getBytes(), 0, printRequestBuf, 4 + printerAliasLen,
                             jobNameLen);
            printRequestBuf[4 + printerAliasLen + jobNameLen] = 0;
            System.arraycopy(jobData, 0, printRequestBuf, 5 + printerAliasLen + jobNameLen,
                             jobDataLen);
            printRequestBuf[5 + printerAliasLen + jobNameLen + jobDataLen] = 0;

            YCPLoftwareDWord cmd;
            // Both command codes go through sendData, which waits for and parses a reply either
            // way; only the command word differs.
            if (waitForFeedback) {
                cat.debug("Printing with feedback on, message cmd: REQ_SNDJOB");
                cmd = new YCPLoftwareDWord(336);
            }
            else {
                cat.debug("Printing with feedback off, message cmd: REQ_NOWAITJOBPRINT");
                cmd = new YCPLoftwareDWord(338);
            }

            YCPLoftwareDWord len = new YCPLoftwareDWord(printRequestBufLen);
            // Print requests carry sequence number 2, unlike the login and logout requests, which
            // use 1.
            YCPLoftwareDWord seq = new YCPLoftwareDWord(2);
            YCPLoftwareMessage msg = new YCPLoftwareMessage(cmd, len, seq, printRequestBuf);
            if (cat.isDebugEnabled()) {
                cat.debug("msg: " + byteArrayToString(msg.getMessage()));
                cat.debug("Now writing into the socket output stream");
            }

            sendData(msg);

        }
        catch (UnsupportedEncodingException e) {
            YFCException yfce = new YFCException(e);
            throw yfce;
        }

        finally {
            cat.endTimer("printDocument");
        }
    }

    // Reads the given file and sends it together with the login data in a single request.
    public void loginSendWait(String computerName, String version, int requestType,
                              int printerNumber, String printerAlias, String jobName,
                              String fileName) {

        cat.beginTimer("loginSendWait");
        try {
            // Same read-then-delegate steps as the file-based printDocument, but a SocketException
            // here falls into the general IOException catch and gets the fileName attribute.
            File pasFile = new File(fileName);
            try {
                StringBuffer sBuf = new StringBuffer();
                FileReader fReader = new FileReader(pasFile);
                int i = 0;
                while ((i = fReader.read()) != -1) {
                    sBuf.append((char) i);
                }
                fReader.close();
                loginSendWait(computerName, version, requestType, printerNumber, printerAlias, jobName, sBuf);
            }
            catch (FileNotFoundException fnfe) {
                YFCException yfce = new YFCException(fnfe);
                yfce.setAttribute("fileName", fileName);
                throw yfce;
            }
            catch (IOException ioe) {
                YFCException yfce = new YFCException(ioe);
                yfce.setAttribute("fileName", fileName);
                throw yfce;
            }
        } finally {
            cat.endTimer("loginSendWait");
        }
    }


    /**
     * Sends login and print data in one request: the body is the login block followed directly by
     * the print block. The user name comes from the JVM property user.name rather than a
     * parameter, and the job text is always encoded with the platform default charset, not the
     * configured print encoding.
     */
    public void loginSendWait(String computerName, String version, int requestType,
                              int printerNumber, String printerAlias, String jobName,
                              StringBuffer sBuffer) {
        cat.beginTimer("loginSendWait");
        try {
            String userName = System.getProperty("user.name");
            int cLen = computerName.getBytes().length;
            int vLen = version.getBytes().length;
            int uLen = userName.getBytes().length;
            // iDataBufLen is both the login block size and the offset where the print block is
            // later copied. Example: a 10-byte login block and a 19-byte print block give
            // fDataBufLen 29, with the print block at offsets 10 to 28.
            int iDataBufLen = cLen + vLen + uLen + 3;
            int fDataBufLen = 0;

            int pasFileContentLen = sBuffer.length();
            if (cat.isDebugEnabled()) {
                cat.debug("cLen: "+cLen);
                cat.debug("vLen: "+vLen);
                cat.debug("uLen: "+uLen);
                cat.debug("Initial dataBufLen: "+iDataBufLen);
                cat.verbose("Size of the pasFile: " + pasFileContentLen);
            }
            byte jobData[] = new byte[pasFileContentLen];
            jobData = sBuffer.toString().getBytes();
            if (null == printerAlias) {
                printerAlias = "Empty";
            }

            int printerAliasLen = printerAlias.getBytes().length;
            int jobNameLen = jobName.getBytes().length;
            int jobDataLen = jobData.length;
            DataBufferByte printerNumberBuf = new DataBufferByte(2);
            printerNumberBuf.setElem(0, (int) (printerNumber % 256));
            printerNumberBuf.setElem(1, (int) ((printerNumber >> 8) % 256));
            int printRequestBufLen = 6 + printerAliasLen + jobNameLen + jobDataLen;
            byte printRequestBuf[] = new byte[printRequestBufLen];

            fDataBufLen = iDataBufLen + printRequestBufLen;
            if (cat.isDebugEnabled()) {
                cat.debug("printerNumber.getData().length: " +
                          printerNumberBuf.getData().length);
                cat.debug("printerAliasLen: " + printerAliasLen);
                cat.debug("jobNameLen: " + jobNameLen);
                cat.debug("jobDataLen: " + jobDataLen);
                cat.debug("printRequestBufLen: " + printRequestBufLen);
                cat.debug("Final dataBufLen: "    + fDataBufLen);
            }
            byte dataBuf[] = new byte[fDataBufLen];

            System.arraycopy(computerName.getBytes(), 0, dataBuf, 0, cLen);
            dataBuf[cLen] = 0;
            System.arraycopy(version.getBytes(), 0, dataBuf, cLen + 1, vLen);
            dataBuf[cLen + vLen + 1] = 0;
            System.arraycopy(userName.getBytes(), 0, dataBuf, cLen + vLen + 2, uLen);
            dataBuf[cLen + vLen + uLen + 2] = 0;

            byte requestTypeBuf[] = new byte[1];
            requestTypeBuf[0] = 0;
            printRequestBuf[0] = requestTypeBuf[0];
            System.arraycopy(printerNumberBuf.getData(), 0, printRequestBuf, 1, 2);
            System.arraycopy(printerAlias.getBytes(), 0, printRequestBuf,
                             3, printerAliasLen);
            printRequestBuf[3 + printerAliasLen] = 0;
            System.arraycopy(jobName.getBytes(), 0, printRequestBuf, 4 + printerAliasLen,
                             jobNameLen);
            printRequestBuf[4 + printerAliasLen + jobNameLen] = 0;
            System.arraycopy(jobData, 0, printRequestBuf,
                             5 + printerAliasLen + jobNameLen, jobDataLen);
            printRequestBuf[5 + printerAliasLen + jobNameLen + jobDataLen] = 0;

            // Print request follows the login data
            System.arraycopy(printRequestBuf, 0, dataBuf, iDataBufLen, printRequestBufLen);
            // Command 518 with sequence 1; the length word covers both blocks.
            YCPLoftwareDWord cmd = new YCPLoftwareDWord(518);
            YCPLoftwareDWord len = new YCPLoftwareDWord(fDataBufLen);
            YCPLoftwareDWord seq = new YCPLoftwareDWord(1);
            YCPLoftwareMessage msg = new YCPLoftwareMessage(cmd, len, seq, dataBuf);
            if (cat.isDebugEnabled()) {
                cat.debug("msg: " + byteArrayToString(msg.getMessage()));
                cat.debug("Now writing into the socket output stream");
            }

            // The reply is only logged; failures reach the caller as YFCExceptions thrown by
            // sendData.
            YCPLoftwareMessage response = sendData(msg);
            if (cat.isDebugEnabled()) {
                cat.debug("rspcmd: " + response.getCmd());
            }
        } finally {
            cat.endTimer("loginSendWait");
        }
    }


    public static void main(String args[]) {
    }

    /**
     * Writes the whole message, then reads a 16-byte header and exactly the number of body bytes
     * it announces, and dispatches on the reply command. It returns the reply for 33285, 32779,
     * 33106 and for 62000 updates of type 4 or any type other than 2, 6 and 8. Every other
     * command, and every malformed or too-short body, ends in a YFCException with key YCP73_00025.
     */
    public YCPLoftwareMessage sendData(YCPLoftwareMessage inMsg)

    {
        try {
            cat.debug("Inside sendData()");
            out.write(inMsg.getMessage(), 0, inMsg.getMessage().length);
            out.flush();

            cat.debug("After out.flush()");

            byte hdr[] = new byte[16];

            cat.debug("Reading the header now");
            // readFully blocks until all 16 bytes arrive or throws EOFException if the stream ends
            // first; that is wrapped by the IOException catch at the end.
            dataInput.readFully(hdr, 0, 16);
            YCPLoftwareMessage outMsg = new YCPLoftwareMessage(hdr);
            hdr = null;

            // The length word is read as a long and range-checked before the int cast, so a value
            // such as 3000000000 raises an error carrying the printable header text instead of
            // turning into a negative array size.
            long lengh = outMsg.getLen().getDWord();
            if (lengh < 0 || lengh > Integer.MAX_VALUE) {
                YFCException yfce = new YFCException("YCP73_00025");
                yfce.setAttribute("LPSError", byteArrayToString(outMsg.getHeader()));
                throw yfce;
            }

            cat.debug("Entering try block");
            try {
                cat.verbose("Reading full data");
                // The body is stored into the reply object so that getMessage, used below,
                // includes it.
                outMsg.data = readData((int) lengh);
            }
            catch (Exception e) {
                YFCException yfce = new YFCException(e);
                throw yfce;
            }

            cat.debug("Just outside the try block");
            cat.debug("outMsg.data: " + byteArrayToString(outMsg.getMessage()));

            long rspcmd = outMsg.getCmd().getDWord();
            cat.debug("rspcmd: " + rspcmd);
            // Reply command 32769 is turned into an error carrying the printable text of the whole
            // reply.
            if (rspcmd == 32769) {
                YFCException yfce = new YFCException("YCP73_00025");
                yfce.setAttribute("LPSError", byteArrayToString(outMsg.getMessage()));
                throw yfce;
            }
            else if (rspcmd == 62004) { //RSP_INTPRTERROR

                if (cat.isDebugEnabled()) {
                    cat.debug(
                            "RSP_INTPRTERROR message from LPS: " +
                            byteArrayToString(outMsg.getMessage()));
                    cat.debug("outMsg.getMessage().length: " + outMsg.getMessage().length);
                }

                int hdrLen = outMsg.getHeader().length;
                int msgLen = outMsg.getMessage().length;
                // Body length is the full message length minus the header length; the branches
                // below slice the body out of getMessage using it.
                int bodyLen = msgLen - hdrLen;
                // At least two body bytes are needed for the printer number word copied next.
                checkBodyLength(outMsg, bodyLen, 2);
                byte responseBody[] = new byte[bodyLen];
                System.arraycopy(outMsg.getMessage(), hdrLen, responseBody, 0, bodyLen);

                byte printerNoBuf[] = new byte[2];
                System.arraycopy(responseBody, 0, printerNoBuf, 0, 2);
                YCPLoftwareWord printerNoWord = new YCPLoftwareWord(printerNoBuf);

                // Finds the first zero byte in the body; if none exists the index stays 0.
                int printerAliasEndIndex = 0;
                for (int i = 0; i < bodyLen; i++) {
                    if (responseBody[i] == 0) {
                        printerAliasEndIndex = i;
                        break;
                    }
                }

                // The length is clamped to between zero and bodyLen - 2, so the copy from body
                // offset 2 never runs past the end of the body or gets a negative size.
                int printerAliasLen = Math.max(0, Math.min(printerAliasEndIndex - 1, bodyLen - 2));
                byte printerAliasBuf[] = new byte[printerAliasLen];
                System.arraycopy(responseBody, 2, printerAliasBuf, 0, printerAliasLen);

                if (cat.isDebugEnabled()) {
                    cat.debug("printerNo: " + printerNoWord.getWord());
                    cat.debug(
                            "printerAlias: " + byteArrayToString(printerAliasBuf));
                }
                // The same clamp keeps the error-text copy from offset 2 inside the body; only its
                // printable characters reach the exception.
                int errorTxtLen = Math.max(0, Math.min(msgLen - printerAliasEndIndex - 1, bodyLen - 2));
                byte errorTxtBuf[] = new byte[errorTxtLen];
                System.arraycopy(responseBody, 2, errorTxtBuf, 0, errorTxtLen);

                YFCException yfce = new YFCException("YCP73_00025");
                yfce.setAttribute("LPSError", byteArrayToString(errorTxtBuf));
                throw yfce;
            }
            else if (rspcmd == 33285) {
                cat.verbose("Successfully logged into LPS");
            }
            else if (rspcmd == 62000) { //RSP_SENDJOBUPD

                if (cat.isDebugEnabled()) {
                    cat.debug("LPS sending back print job updates: " + byteArrayToString(outMsg.getMessage()));
                }

                int hdrLen = outMsg.getHeader().length;
                int msgLen = outMsg.getMessage().length;
                int bodyLen = msgLen - hdrLen;
                // One byte is enough for the update type; the full layout is checked only after
                // the switch.
                checkBodyLength(outMsg, bodyLen, 1);

                byte responseBody[] = new byte[bodyLen];
                System.arraycopy(outMsg.getMessage(), hdrLen, responseBody, 0, bodyLen);

                byte updateType = responseBody[0];
                String printStatus = "";

                if (cat.isDebugEnabled()) {
                    cat.debug("outMsg.getMessage().length: " + outMsg.getMessage().length);
                    cat.debug("Switching based on updateType: " + updateType);
                    cat.debug("2 = Critical Failure");
                    cat.debug("4 = Printed");
                    cat.debug("6 = Printed with Errors");
                    cat.debug("8 = Printer Error");
                }

                // Types 2, 6 and 8 throw with a status text and the printable reply; type 4 and
                // any unlisted value fall through to the field parsing below.
                switch (updateType) {
                case 2:
                    printStatus = "Critical Failure";
                    YFCException yfce = new YFCException("YCP73_00025");
                    yfce.setAttribute("LPSError", printStatus);
                    yfce.setAttribute("LPSErrorMessage", byteArrayToString(outMsg.getMessage()));
                    throw yfce;
                case 4:
                    printStatus = "Printed";
                    break;
                case 6:
                    printStatus = "Printed with Errors";
                    yfce = new YFCException("YCP73_00025");
                    yfce.setAttribute("LPSError", printStatus);
                    yfce.setAttribute("LPSErrorMessage", byteArrayToString(outMsg.getMessage()));
                    throw yfce;
                case 8:
                    printStatus = "Printer Error";
                    yfce = new YFCException("YCP73_00025");
                    yfce.setAttribute("LPSError", printStatus);
                    yfce.setAttribute("LPSErrorMessage", byteArrayToString(outMsg.getMessage()));
                    throw yfce;
                }

                // Seven bytes cover the update type, the two-byte printer number and the four-byte
                // job number; the rest is text. Example: a 12-byte body leaves 5 text bytes.
                checkBodyLength(outMsg, bodyLen, 7);
                byte printerNoBuf[] = new byte[2];
                System.arraycopy(responseBody, 1, printerNoBuf, 0, 2);
                YCPLoftwareWord printerNoWord = new YCPLoftwareWord(printerNoBuf);

                if (cat.isDebugEnabled()) {
                    cat.debug("printerNo: "      + printerNoWord.getWord());
                }

                byte jobNoBuf[] = new byte[4];
                System.arraycopy(responseBody, 3, jobNoBuf, 0, 4);
                YCPLoftwareDWord jobNoDWord = new YCPLoftwareDWord(jobNoBuf);

                byte txtStrBuf[] = new byte[bodyLen-7];
                System.arraycopy(responseBody, 7, txtStrBuf, 0, bodyLen-7);

                if (cat.isDebugEnabled()) {
                    cat.debug("jobNo: " + jobNoDWord.getDWord());
                    cat.debug("txtString: " + byteArrayToString(txtStrBuf));
                }
            }
            else if(rspcmd == 33106) { //RSP_SENDRECVJOB
                
                int hdrLen = outMsg.getHeader().length;
                int msgLen = outMsg.getMessage().length;
                int bodyLen = msgLen - hdrLen;
                
                if (cat.isDebugEnabled()) {
                     cat.debug("hdrLen: " + hdrLen);
                     cat.debug("msgLen: " + msgLen);
                     cat.debug("bodyLen: " + bodyLen);
                }
                // The first four body bytes hold the job number, so shorter bodies are rejected
                // before the copy.
                checkBodyLength(outMsg, bodyLen, 4);

                byte responseBody[] = new byte[bodyLen];
                System.arraycopy(outMsg.getMessage(), hdrLen, responseBody, 0, bodyLen);

                byte jobNoBuf[] = new byte[4];
                System.arraycopy(responseBody, 0, jobNoBuf, 0, 4);
                YCPLoftwareDWord jobNoDWord = new YCPLoftwareDWord(jobNoBuf);
                
                cat.verbose("Print submitted for Job Number: " + jobNoDWord.getDWord());
                
            }
            else if (rspcmd == 32779) {
                cat.verbose("Successfully logged out");
            }
            else {
                YFCException yfce = new YFCException("YCP73_00025");
                yfce.setAttribute("LPSError", byteArrayToString(outMsg.getMessage()));
                throw yfce;
            }

            return outMsg;
        }
        catch (SocketException socketexception) {
            throw new YFCException(socketexception);
        }
        catch (IOException cnfex) {
            throw new YFCException(cnfex);
        }
    }

    // Reads the given number of bytes, growing the buffer as data arrives.
    private byte[] readData(int length) throws IOException {
        // Each read asks for at most 8192 bytes and the output buffer starts at no more than that,
        // so a large announced length is not allocated up front. Example: 20000 bytes take at
        // least three reads (8192, 8192, 3616). A length of 0 skips the loop and returns an empty
        // array; end of stream before the count is met throws EOFException.
        byte chunk[] = new byte[8192];
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            int n = dataInput.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n == -1) {
                throw new EOFException();
            }
            buf.write(chunk, 0, n);
            remaining -= n;
        }
        return buf.toByteArray();
    }

    /**
     * Throws the standard LPS error with the printable reply text when the body is shorter than
     * the bytes the caller is about to copy.
     */
    private static void checkBodyLength(YCPLoftwareMessage msg, int bodyLen, int minLen) {
        if (bodyLen < minLen) {
            YFCException yfce = new YFCException("YCP73_00025");
            yfce.setAttribute("LPSError", byteArrayToString(msg.getMessage()));
            throw yfce;
        }
    }

    /**
     * Closes the output stream, then both input streams, then the socket, nulling each field after
     * it is closed; an IOException from any close stops the sequence and is rethrown wrapped.
     */
    public void closeConnection() {
        try {
            if (!YFCObject.isVoid(out)) {
                out.close();
                out = null;
            }
            if (!YFCObject.isVoid(in)) {
                in.close();
                dataInput.close();
                dataInput = null;
                in = null;
            }
            if (!YFCObject.isVoid(client)) {
                client.close();
                client = null;
            }
        }
        catch (IOException ex) {
            throw new  YFCException(ex);
        }
    }


    // Keeps only the printable ASCII characters of the given bytes.
    public static String byteArrayToString(byte strm[]) {
        // Bytes are signed, so values 128 to 255 are negative and fail the range test along with
        // control bytes. Example: {72, 0, 105, -1} gives "Hi".
        StringBuffer strBuf = new StringBuffer();
        for (int i=0; i < strm.length; i++) {
            if (strm[i] >= 32 && strm[i] <= 126) {
                strBuf.append((char) strm[i]);
            }
        }
        return strBuf.toString();
    }
}
