// Stand-in for WindowBuilder's generated ResourceManager: plug-in images, found in the bundle
// when OSGi runs, else on the class path, and cached for the current display.
package org.eclipse.wb.swt;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class ResourceManager extends SWTResourceManager {
	public static URL getPluginImageURL(String pluginId, String path) {
		Bundle self = FrameworkUtil.getBundle(ResourceManager.class);
		if (self != null && self.getBundleContext() != null) {
			for (Bundle bundle : self.getBundleContext().getBundles())
				if (bundle.getSymbolicName().equals(pluginId))
					return bundle.getEntry(path);
			return null;
		}
		// Outside OSGi this stub looks the path up on its own class path and ignores the plug-in
		// id, unlike WindowBuilder's ResourceManager, which asks the OSGi platform for the named
		// bundle.
		return ResourceManager.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
	}

	public static ImageDescriptor getPluginImageDescriptor(String pluginId, String path) {
		URL url = getPluginImageURL(pluginId, path);
		return url == null ? null : ImageDescriptor.createFromURL(url);
	}

	public static Image getPluginImage(String pluginId, String path) {
		ImageDescriptor descriptor = getPluginImageDescriptor(pluginId, path);
		return descriptor == null ? null : JFaceResources.getResources().createImage(descriptor);
	}

	public static Image getScaledImage(Image image, int size) {
		if (image == null || (image.getBounds().width == size && image.getBounds().height == size))
			return image;
		return JFaceResources.getResources().createImage(ImageDescriptor.createFromImageData(image.getImageData().scaledTo(size, size)));
	}
}
