/*
 * Command-line entry point that only calls YFSInitializer.initialize() and returns.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.yfs.japi.util.YFSInitializer;

public class Test {
	public static void main(String[] args) throws ESClientConfigurationException {
		YFSInitializer.initialize();
	}
}
