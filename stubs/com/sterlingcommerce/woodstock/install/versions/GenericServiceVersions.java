/*
 * Stand-in for the install framework of the maker's platform, which no registry serves; only the
 * members pelmevel calls. Collects the service versions that the ".versions" files (property
 * files, service=version) of a directory declare.
 */
package com.sterlingcommerce.woodstock.install.versions;

import com.sterlingcommerce.woodstock.install.module_loader.ServiceInstallException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class GenericServiceVersions {

	private final Map<String, String> versions = new TreeMap<String, String>();

	public GenericServiceVersions() {
	}

	/**
	 * Adds the versions declared in the directory. A service already known keeps its version
	 * unless the property REINIT_DB is "true".
	 */
	public void addVersions(Properties props, String dir) throws ServiceInstallException {
		boolean reinit = "true".equalsIgnoreCase(props.getProperty("REINIT_DB"));
		File[] files = new File(dir).listFiles();
		if (files == null)
			throw new ServiceInstallException("Cannot list " + dir);
		for (File file : files) {
			if (!file.isFile() || !file.getName().endsWith(".versions"))
				continue;
			Properties declared = new Properties();
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				declared.load(in);
			} catch (IOException e) {
				throw new ServiceInstallException("Cannot read " + file, e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// the file was read
					}
				}
			}
			for (String service : declared.stringPropertyNames()) {
				String version = declared.getProperty(service).trim();
				if (version.length() == 0)
					throw new ServiceInstallException("No version for " + service + " in " + file);
				if (reinit || !versions.containsKey(service))
					versions.put(service, version);
			}
		}
	}

	public Map<String, String> getVersions() {
		return Collections.unmodifiableMap(versions);
	}
}
