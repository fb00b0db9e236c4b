/*
 * Runs the nullable-column build validation as a separate Java process. An old and a current
 * entity directory each get a Region entity, and the current one adds a non-nullable column with
 * no DefaultValue; the tool must then exit with a non-zero code.
 */
package com.pelmevel.tools.buildvalidations.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidateNullableColumnsTest {
	/**
	 * String.format fills the %s slot with an extra Attribute element; the empty string gives the
	 * old file.
	 */
	private static final String ENTITY = "<Entities><Entity Name=\"Region\" TableName=\"YFS_REGION\"><Attributes>"
			+ "<Attribute Name=\"Region_Key\" ColumnName=\"REGION_KEY\" Nullable=\"false\" DefaultValue=\"' '\"/>%s"
			+ "</Attributes><PrimaryKey><Attribute Name=\"Region_Key\" ColumnName=\"REGION_KEY\"/></PrimaryKey></Entity></Entities>";

	@Test
	void aNewColumnThatIsNotNullableAndHasNoDefaultFails(@TempDir Path dir) throws Exception {
		Path old = Files.createDirectories(dir.resolve("old"));
		Path current = Files.createDirectories(dir.resolve("current"));
		Files.writeString(old.resolve("region_entities.xml"), String.format(ENTITY, ""));
		Files.writeString(current.resolve("region_entities.xml"),
				String.format(ENTITY, "<Attribute Name=\"Priority\" ColumnName=\"PRIORITY\" Nullable=\"false\"/>"));
		// Starts the tool's main class with the JVM and classpath of the test itself; inheritIO
		// sends its output to the test log.
		Process tool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), ValidateNullableColumns.class.getName(), "-ariesentityxmldir",
				old.toString(), "-currententityxmldir", current.toString(), "-ignoredtables", "", "-ignoredcolumns", "")
				.inheritIO().start();
		assertNotEquals(0, tool.waitFor());
	}
}
