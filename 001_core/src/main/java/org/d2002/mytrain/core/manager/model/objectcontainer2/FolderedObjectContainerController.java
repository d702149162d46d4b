/*
 * Keeps one container of identifiable items in an XMI file under the mytrain.data folder, loaded
 * lazily on the first getModel call. The data file is read if it exists, else the default
 * data/<path>.xmi from the class loader of the runtime class. Either way the resource stays bound
 * to the data file, so every save goes there. Contents whose first root is not an ObjectContainer
 * are regrouped by migrate into a new container and folders. A content adapter then saves after
 * each stored change anywhere in the tree.
 */
package org.d2002.mytrain.core.manager.model.objectcontainer2;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.util.misc.MapList;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * An object container kept in <mytrain.data>/<path>.xmi. When that file is absent it starts from
 * the default shipped as data/<path>.xmi in the bundle of its class (a factory subclasses it). A file whose root is not an
 * ObjectContainer (the old format) is migrated into folders; the container is saved at each
 * change of its content.
 */
public class FolderedObjectContainerController implements IObjectContainerController {
	private final String path;
	private final String id;
	private final String name;
	private final ImageDescriptor imageDescriptor;
	/**
	 * Read only by migrate, so it must be set before the first getModel call; while false, every
	 * migrated item goes to the root.
	 */
	private boolean acceptSubFolder;
	private ObjectContainer model;
	private Resource resource;
	/** Set when the data file could not be read, so that it is never overwritten. */
	private boolean unreadable;

	public FolderedObjectContainerController(String path, String id, String name, ImageDescriptor imageDescriptor) {
		this.path = path;
		this.id = id;
		this.name = name;
		this.imageDescriptor = imageDescriptor;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ImageDescriptor getImageDescriptor() {
		return imageDescriptor;
	}

	public boolean acceptItem(ObjectFolder folder, EObject item) {
		return true;
	}

	public void setAcceptSubFolder(boolean acceptSubFolder) {
		this.acceptSubFolder = acceptSubFolder;
	}

	/** Puts an item of the old format under its folder path ("" for the root). */
	protected void migrateItem(MapList<String, IdentifiableItem> map, IdentifiableItem item) {
		map.put("", item);
	}

	public File getFile() {
		// Relative to the working directory when mytrain.data is unset: a path of "trains/list"
		// gives data/trains/list.xmi.
		return new File(System.getProperty("mytrain.data", "data"), path + ".xmi");
	}

	public synchronized ObjectContainer getModel() {
		if (model == null)
			load();
		return model;
	}

	private void load() {
		File file = getFile();
		// Bound to the data file even when the bundled default is read, so the first save creates
		// that file.
		resource = new XMIResourceImpl(URI.createFileURI(file.getAbsolutePath()));
		try {
			URL url = file.exists() ? file.toURI().toURL() : getClass().getClassLoader().getResource("data/" + path + ".xmi");
			// With neither file nor default nothing is read, and the empty contents lead to an
			// empty migrated container.
			if (url != null)
				try (InputStream in = url.openStream()) {
					resource.load(in, Collections.emptyMap());
				}
		} catch (Exception e) {
			// Blocks every later save, so a file that failed to parse is not replaced by the empty
			// or partial model built below.
			unreadable = true;
			Activator.logger.error(e);
		}
		if (!resource.getContents().isEmpty() && resource.getContents().get(0) instanceof ObjectContainer) {
			model = (ObjectContainer) resource.getContents().get(0);
		} else {
			model = migrate();
			// Drops the roots that migrate skipped or refused, leaving the container as the only
			// root.
			resource.getContents().clear();
			resource.getContents().add(model);
		}
		model.eAdapters().add(new EContentAdapter() {
			@Override
			public void notifyChanged(Notification notification) {
				// Called first so the adapter also attaches to newly added children, whose later
				// changes then reach this method too.
				super.notifyChanged(notification);
				// Touch notifications and transient features change nothing stored, so they skip
				// the write.
				if (!notification.isTouch() && !(notification.getFeature() instanceof EStructuralFeature && ((EStructuralFeature) notification.getFeature()).isTransient()))
					save();
			}
		});
	}

	private ObjectContainer migrate() {
		MapList<String, IdentifiableItem> map = new MapList<String, IdentifiableItem>();
		for (EObject item : resource.getContents().toArray(new EObject[0]))
			if (item instanceof IdentifiableItem)
				migrateItem(map, (IdentifiableItem) item);
		ObjectContainer container = new ObjectContainer();
		// Each key is a folder path split on the platform's file separator, with empty segments
		// skipped; on Unix "a/b" puts its items in folder b inside folder a, and "" puts them at
		// the root.
		for (String key : map.keySet()) {
			ObjectFolder folder = null;
			if (acceptSubFolder)
				for (String folderName : key.split(java.util.regex.Pattern.quote(File.separator)))
					if (!folderName.isEmpty())
						folder = getFolder(container, folder, folderName);
			for (IdentifiableItem item : map.get(key))
				if (acceptItem(folder, item))
					(folder == null ? container.getItems() : folder.getItems()).add(item);
		}
		return container;
	}

	private static ObjectFolder getFolder(ObjectContainer container, ObjectFolder parent, String folderName) {
		// Reuses a folder of that name at that level, so keys "a/b" and "a/c" share one folder a.
		for (IdentifiableItem item : parent == null ? container.getItems() : parent.getItems())
			if (item instanceof ObjectFolder && folderName.equals(((ObjectFolder) item).getName()))
				return (ObjectFolder) item;
		ObjectFolder folder = new ObjectFolder();
		folder.setName(folderName);
		(parent == null ? container.getItems() : parent.getItems()).add(folder);
		return folder;
	}

	public synchronized void save() {
		if (unreadable)
			return;
		try {
			getFile().getParentFile().mkdirs();
			resource.save(Collections.emptyMap());
		} catch (Exception e) {
			// Failures are logged, not thrown, so the change that triggered the save still
			// completes.
			Activator.logger.error(e);
		}
	}
}
