/*
 * Copies a key=value literal file from the IN option to the OUT option, keeping only the first
 * line for each key and the first copy of each repeated comment line. Lines that are neither
 * comments nor contain "=" are dropped, blank lines included.
 */
package com.pelmevel.tools.devtools;

import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.yfc.core.YFCObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RemoveDuplicateLiteralsForL10N {

	public static void main(String[] args) throws Exception {
		try {
			ArgumentParser parser = new ArgumentParser(args);
			Map options = parser.getOptions();
			File inFile = getFileOption(options, "IN");
			
			File outFile = getFileOption(options, "OUT");
			FileWriter outFileWriter = null;
			if(!YFCObject.isVoid(outFile)){
				outFileWriter = new FileWriter(outFile);
			}
			Set<String> literals = new HashSet<String>();
			BufferedReader reader = new BufferedReader(new FileReader(inFile));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#")) {
					// repeated comment lines are dropped, section separators are always kept
					if (literals.contains(line) && !line.startsWith("# ===")) continue;
					literals.add(line);
					outFileWriter.write(line + "\n");
					continue;
				}
				int start = line.indexOf("=");
				if (start == -1) continue;
				// The key is everything before the first "=", untrimmed, so "a =1" and "a=1" count
				// as different keys, while "a=1" followed by "a=2" keeps only "a=1".
				String key = line.substring(0, start);
				if (literals.contains(key)) continue;
				literals.add(key);
				outFileWriter.write(line + "\n");
			}
			reader.close();
			if(!YFCObject.isVoid(outFileWriter)){
				outFileWriter.close();
			}
		}catch(IOException io){
			throw new Exception(io);
		}catch(Exception e){
			throw new Exception(e);
		}
	}

	private static String getOption(Map options, String key) {
		return (String) options.get(key);
	}

	/**
	 * Returns null when the option was not given.
	 */
	private static File getFileOption(Map options, String key) {
		String fileName = getOption(options, key);
		if (fileName == null) return null;
		return new File(fileName);
	}
}
