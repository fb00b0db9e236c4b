package com.pelmevel.yfs.japi.util;

import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.yfc.util.YFCException;

import java.util.ServiceLoader;

/**
 * Readies a stand-alone program before it opens a context: loads the database settings and the
 * JDBC driver they name, then, the first time, runs the modules' start-up steps; the entity
 * repository on demand.
 */
public class YFSInitializer {

	private static boolean modulesInitialized = false;

	public static void initialize() {
		String driver = YFCDBContext.getSetting("pelmevel.db.driver");
		// Without a driver setting no class is loaded. A named class missing from the class path
		// fails as YFCException.
		if (driver != null) {
			try {
				Class.forName(driver);
			} catch (ClassNotFoundException ex) {
				throw new YFCException(ex);
			}
		}
		// A repository already set, by this or another caller, is kept.
		if (YFCEntityRepositoryImpl.getInstance() == null) {
			initializeEntityRepository();
		}
		initializeModules();
	}

	/**
	 * Runs each module's start-up step (entity APIs, extension points, caches) once, in the order
	 * META-INF/services/com.pelmevel.yfc.mdm.YFCModuleInitializer lists them.
	 */
	private static synchronized void initializeModules() {
		if (modulesInitialized) {
			return;
		}
		// The flag is set before the loop, so if one initializer throws, later calls do not retry
		// and the rest stay unrun.
		modulesInitialized = true;
		for (YFCModuleInitializer initializer : ServiceLoader.load(YFCModuleInitializer.class)) {
			initializer.initialize();
		}
	}

	/**
	 * Loads the entity repository from the entity files of the installation
	 * (repository/entity under INSTALL_DIR of si_config, else the working directory, else the class
	 * path).
	 */
	public static void initializeEntityRepository() {
		YFCEntityRepositoryImpl.setInstance(new EntityRepository().getRelativePathEntityRepository());
	}
}
