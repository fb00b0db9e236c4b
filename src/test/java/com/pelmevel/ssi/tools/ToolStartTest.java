package com.pelmevel.ssi.tools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolStartTest {
	/**
	 * The path is relative to the working directory the tests run in.
	 */
	private static final String EXAMPLE = "003_pelmevel/src/main/resources/examples/tools/IndexFieldMappingGeneratorTool/";

	@Test
	void theIndexMappingToolGeneratesTheIndexConfigurationOfItsExampleEntities(@TempDir Path dir) throws Exception {
		Path install = dir.resolve("install");
		// Files.walk visits a directory before its contents, so each directory is created before
		// any file is copied into it.
		try (Stream<Path> files = Files.walk(Path.of(EXAMPLE, "install"))) {
			for (Path from : (Iterable<Path>) files::iterator) {
				// Rebuilds each path relative to the example install under the temporary install
				// copy.
				Path to = install.resolve(Path.of(EXAMPLE, "install").relativize(from).toString());
				if (Files.isDirectory(from))
					Files.createDirectories(to);
				else
					Files.copy(from, to);
			}
		}
		// Starts the tool in a new JVM of the running Java, with the example's classpath directory
		// ahead of the test classpath; the properties select elasticsearch and point the install
		// directory at the copy.
		Process tool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				EXAMPLE + "classpath" + File.pathSeparator + System.getProperty("java.class.path"),
				"-Dyfs.ssi.search.engine.name=elasticsearch", "-Dsi_config.INSTALL_DIR=" + install,
				"com.pelmevel.ssi.tools.index.mapping.IndexFieldMappingGeneratorTool", "generateXML").inheritIO().start();
		// waitFor returns the tool's exit code, and inheritIO sends its output to the test's
		// console.
		assertEquals(0, tool.waitFor());
		String config = Files.readString(install.resolve(
				"repository/xapi/template/merged/resource/indexconfig/elasticsearch/indexConfigProperties.xml"));
		// The generated configuration must mention both the header key field and order lines.
		assertTrue(config.contains("OrderHeaderKey"), config);
		assertTrue(config.contains("OrderLine"), config);
	}
}
