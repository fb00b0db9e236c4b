package com.pelmevel.tools.entityguru.generator;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.yfc.dblayer.dbi.IEntityRepository;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The entities of the entity XML files (*.xml with Entity elements, see Entity), by name, XML
 * name and table. A new repository is empty; getRelativePathEntityRepository reads the files of
 * the repository/entity directory of the installation (INSTALL_DIR of si_config, else the
 * working directory, else the class path).
 */
public class EntityRepository implements IEntityRepository {

	private static YFCLogCategory cat = YFCLogCategory.instance(EntityRepository.class);

	static final String RELATIVE_PATH = "repository" + File.separator + "entity";

	private final Map<String, Entity> entities = new LinkedHashMap<String, Entity>();
	private final Map<String, Entity> byXMLName = new LinkedHashMap<String, Entity>();
	private final Map<String, List<Entity>> byTable = new LinkedHashMap<String, List<Entity>>();

	public EntityRepository() {
	}

	public IEntityRepository getRelativePathEntityRepository() {
		// A configured INSTALL_DIR is always used, even when it has no entity directory.
		String installDir = Manager.getProperty("si_config", "INSTALL_DIR");
		File dir = installDir == null ? new File(RELATIVE_PATH) : new File(installDir, RELATIVE_PATH);
		URL shipped = EntityRepository.class.getClassLoader().getResource("repository/entity");
		// The class path copy is used only when no INSTALL_DIR is set, the working directory has
		// none, and the resource is a plain file rather than inside an archive.
		if (installDir == null && !dir.isDirectory() && shipped != null && "file".equals(shipped.getProtocol())) {
			dir = new File(URI.create(shipped.toString()));
		}
		EntityRepository repository = new EntityRepository();
		// Null when dir is not a readable directory; the repository then stays empty.
		File[] files = dir.listFiles();
		if (files == null) {
			cat.warn("No entity directory " + dir.getAbsolutePath());
			return repository;
		}
		// Sorted so that load order, and which entity wins a name clash, does not depend on the
		// file system.
		Arrays.sort(files);
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(".xml")) {
				repository.load(YFCDocument.getDocumentFor(file).getDocumentElement());
			}
		}
		// Only after every file is loaded, since a superclass or foreign entity may sit in a later
		// file.
		repository.link();
		return repository;
	}

	private void load(YFCElement root) {
		for (YFCElement elem : root.getElementsByTagName("Entity")) {
			Entity entity = new Entity(elem, this);
			// A later entity with the same name replaces the earlier one here, while the table
			// list keeps both.
			entities.put(entity.getName(), entity);
			if (entity.getXMLName() != null) {
				byXMLName.put(entity.getXMLName(), entity);
			}
			if (entity.getTableName() != null) {
				// Table keys are upper-cased; one table can carry several entities, such as a
				// superclass and its subclasses.
				String table = entity.getTableName().toUpperCase();
				if (!byTable.containsKey(table)) {
					byTable.put(table, new ArrayList<Entity>());
				}
				byTable.get(table).add(entity);
			}
		}
	}

	/**
	 * Marks the superclasses and hands each bidirectional relationship to its foreign entity too.
	 */
	private void link() {
		for (Entity entity : entities.values()) {
			Entity sup = entity.getSuperclassEntity();
			if (sup != null) {
				sup.superclass = true;
			}
			for (RelationShip rs : entity.getDeclaredRelationShips()) {
				Entity foreign = rs.getForeignEntity() == null ? null : entities.get(rs.getForeignEntity());
				// A relationship to the declaring entity itself is not added twice, and only
				// Bidirectional ones reach the foreign side.
				if (foreign != null && foreign != entity && "Bidirectional".equals(rs.getType())) {
					foreign.foreignRelationShips.add(rs);
				}
			}
		}
	}

	public Object getIEntity(String entityName) {
		return getEntity(entityName);
	}

	/**
	 * The entity of the name, else the one of that XML name (the name a record's
	 * getEntityMetaName gives for most entities).
	 */
	public Entity getEntity(String entityName) {
		Entity entity = entities.get(entityName);
		return entity != null ? entity : byXMLName.get(entityName);
	}

	public Entity getEntityByXMLName(String xmlName) {
		return byXMLName.get(xmlName);
	}

	/**
	 * The first entity over the table.
	 */
	public Entity getEntityFromTableName(String tableName) {
		List<Entity> list = tableName == null ? null : byTable.get(tableName.toUpperCase());
		// The first loaded, by sorted file order.
		return list == null ? null : list.get(0);
	}

	/**
	 * The entity over the table that is no subclass, else the first one.
	 */
	public Entity getMainEntityByTableName(String tableName) {
		List<Entity> list = tableName == null ? null : byTable.get(tableName.toUpperCase());
		if (list == null) {
			return null;
		}
		for (Entity entity : list) {
			if (!entity.isSubclass()) {
				return entity;
			}
		}
		return list.get(0);
	}

	/**
	 * The table of the entity that locks the records of the named entity (its LockingEntity);
	 * null when it has none.
	 */
	public String getLockingEntityTablename(String entityName) {
		Entity entity = getEntity(entityName);
		// An entity without LockingEntity looks up the null key, which the maps answer with null.
		Entity locking = entity == null ? null : getEntity(entity.getLockingEntityName());
		return locking == null ? null : locking.getTableName();
	}

	public Set<String> getEntityNames() {
		return Collections.unmodifiableSet(entities.keySet());
	}

	/**
	 * The table types of the entities, each once, in the order first met.
	 */
	public List<String> getAllSupportedTableTypes() {
		List<String> types = new ArrayList<String>();
		for (Entity entity : entities.values()) {
			// A null table type is listed too, once.
			if (!types.contains(entity.getTableType())) {
				types.add(entity.getTableType());
			}
		}
		return types;
	}
}
