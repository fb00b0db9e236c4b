/*
 * Checks that the YDK validator accepts a CONFIGURATION entity table when that table is listed in
 * a ycp_config-db.xml from a fileset added after the entity fileset. The validator runs on a bare
 * Ant project, with one fileset for each directory, added in order.
 */
package com.pelmevel.tools.ydk;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.FileSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class YDKValidatorTest {

	@Test
	void aConfigurationTableListedInTheConfigDbOfALaterFilesetPasses(@TempDir Path dir) throws Exception {
		Path entities = Files.createDirectories(dir.resolve("entity"));
		Path config = Files.createDirectories(dir.resolve("config"));
		Files.writeString(entities.resolve("region_entities.xml"),
				"<Entities><Entity Name=\"Region\" TableName=\"YFS_REGION\" TableType=\"CONFIGURATION\"/></Entities>");
		Files.writeString(config.resolve("ycp_config-db.xml"), "<Tables><Table Name=\"YFS_REGION\"/></Tables>");
		Project project = new Project();
		project.init();
		YDKValidator validator = new YDKValidator();
		validator.setProject(project);
		// The entity directory is added before the config directory, and that order is the case
		// the test covers.
		for (Path base : new Path[] { entities, config }) {
			FileSet fs = new FileSet();
			fs.setProject(project);
			fs.setDir(base.toFile());
			validator.addFileset(fs);
		}
		assertDoesNotThrow(validator::execute);
	}
}
