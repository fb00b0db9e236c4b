package com.pelmevel.yfc.ui.io;

import com.pelmevel.yfc.util.YFCException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to a device on a serial port. The port is the device file its id names; opening it sets
 * the line up with stty (speed, data bits, stop bits, parity, XON/XOFF, raw) and starts reading
 * what the device sends into a buffer that read() empties.
 */
public class YFCSerialIO {

	private InputStream in;

	private OutputStream out;

	private Thread reader;

	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	public void openConnection(YFCPortConfig config) {
		List<String> stty = new ArrayList<String>();
		stty.add("stty");
		stty.add("-F");
		stty.add(config.getPortId());
		stty.add(String.valueOf(config.getBaudRate()));
		stty.add("cs" + config.getDatabits());
		// Any stop bit value other than 2 gives one stop bit.
		stty.add(config.getStopbits() == 2 ? "cstopb" : "-cstopb");
		// Parity 1 is odd; any other non-zero value gives even parity.
		stty.add(config.getParity() == 0 ? "-parenb" : "parenb");
		stty.add(config.getParity() == 1 ? "parodd" : "-parodd");
		// Only the one bit is tested, so other bits set alongside 4 or 8 have no effect.
		stty.add((config.getFlowIn() & 4) != 0 ? "ixoff" : "-ixoff");
		stty.add((config.getFlowOut() & 8) != 0 ? "ixon" : "-ixon");
		// raw turns off line editing and character translation, so bytes pass through as sent.
		stty.add("raw");
		try {
			// Errors are merged into the output so that a failure message can go into the
			// exception. Reading all output before waitFor keeps stty from blocking on a full
			// pipe.
			Process p = new ProcessBuilder(stty).redirectErrorStream(true).start();
			String output = new String(p.getInputStream().readAllBytes());
			if (p.waitFor() != 0) {
				throw new YFCException("YFC0007", "Cannot set up port " + config.getPortId() + ": " + output.trim());
			}
			in = new FileInputStream(config.getPortId());
			out = new FileOutputStream(config.getPortId());
		} catch (IOException ex) {
			throw new YFCException(ex);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new YFCException(ex);
		}
		// The reader starts only once both streams are open, so a failed set-up leaves no thread
		// behind.
		reader = new Thread(new Runnable() {
			public void run() {
				byte[] buf = new byte[256];
				try {
					int n;
					// A return of -1 at end of stream ends the thread, and so does an IOException
					// once the port is closed.
					while ((n = in.read(buf)) >= 0) {
						synchronized (received) {
							received.write(buf, 0, n);
							// This wakes waitForResponse as soon as new bytes arrive.
							received.notifyAll();
						}
					}
				} catch (IOException ex) {
					// the port was closed
				}
			}
		}, "YFCSerialIO-" + config.getPortId());
		// As a daemon, the thread does not keep the JVM alive when the port is never closed.
		reader.setDaemon(true);
		reader.start();
	}

	public void write(String data) {
		try {
			out.write(data.getBytes("US-ASCII"));
			out.flush();
		} catch (IOException ex) {
			throw new YFCException(ex);
		}
	}

	/**
	 * Waits until the device has answered and then been quiet for the interval (in
	 * milliseconds), or until the timeout has passed.
	 */
	public void waitForResponse(long interval, long timeout) {
		long end = System.currentTimeMillis() + timeout;
		synchronized (received) {
			// -1 never equals a buffer size, so the loop always waits at least once.
			int size = -1;
			while (System.currentTimeMillis() < end) {
				// The loop is done when bytes exist and none came in during the last interval; for
				// example, size 12 on two passes in a row.
				if (received.size() > 0 && received.size() == size) {
					return;
				}
				size = received.size();
				try {
					// Before any answer, this waits up to the rest of the timeout, at least 1 ms,
					// since wait(0) would wait forever. After an answer, it waits one interval to
					// see whether more comes.
					received.wait(size > 0 ? interval : Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/** What the device has sent since the last read. */
	public String read() {
		synchronized (received) {
			String s = new String(received.toByteArray());
			// The reset happens under the same lock, so bytes that arrive between the copy and the
			// reset are not lost.
			received.reset();
			return s;
		}
	}

	/**
	 * Both streams are dropped even when a close throws, so a second call does nothing.
	 */
	public void closeConnection() {
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		} catch (IOException ex) {
			throw new YFCException(ex);
		} finally {
			in = null;
			out = null;
		}
	}
}
