package org.d2002.mytrain.core;

import org.d2002.mytrain.core.alarm.AlarmCategoryDefinition;
import org.d2002.mytrain.core.emf.MyTrainEMFPlugin;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.ISWTControlFactory;
import org.d2002.mytrain.core.manager.factory.UML;
import org.d2002.mytrain.core.manager.factory.UTBL;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.manager.platform.HWPlatformManager;
import org.d2002.mytrain.core.views.MyTrainEMFObjectContainerExplorerView;
import org.d2002.util.misc.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wb.swt.ResourceManager;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends MyTrainEMFPlugin {
 /**
  * Menu, toolbar and wizard contribution keys are all tied to the explorer view class, with a
  * string to tell the places apart.
  */
 public static final UML UML_BROWSER_CONTEXTMENU = new UML(MyTrainEMFObjectContainerExplorerView.class,"context");
 public static final UML UML_BROWSER_PULLDOWNMENU = new UML(MyTrainEMFObjectContainerExplorerView.class,"pulldown");
 public static final UTBL UTBL_BROWSER_PULLDOWNMENU = new UTBL(MyTrainEMFObjectContainerExplorerView.class,"toolbar");
 public static final ISWTControlFactory.UWL UWL_WIZARD = new ISWTControlFactory.UWL(MyTrainEMFObjectContainerExplorerView.class,"wizard");
 public static final String ROLE_USER="mytrain-user";
 public static final String ROLE_ADMIN="mytrain-admin";
 // The plug-in ID
 public static final String PLUGIN_ID = "org.d2002.mytrain.core"; //$NON-NLS-1$
 /**
  * Built during class initialisation, so the icon URL is resolved when the class loads, before
  * start() runs.
  */
 public final static AlarmCategoryDefinition ALARM_CATEGORY=new AlarmCategoryDefinition(Activator.PLUGIN_ID, "MyTrain Core", ResourceManager.getPluginImageURL(Activator.PLUGIN_ID, "icons/alarm32.png"));

 // The shared instance
 private static Activator plugin;

 public static final Logger logger = Logger.getInstance(PLUGIN_ID);

 /**
  * The constructor
  */
 public Activator() {
 }

 /**
  * Order matters: the shared instance is set before the managers are created, so getDefault() is
  * non-null while they initialise.
  */
 public void start(BundleContext context) throws Exception {
  super.start(context);
  plugin = this;
  HWPlatformManager.getInstance(); // intialisation manager
  FactoryManager.getInstance(); // intialisation manager
  ModelManager.getInstance(); // intialisation manager
  // Called only after all three managers exist.
  HWPlatformManager.getInstance().notifyApplicationLoaded();
 }

 public void stop(BundleContext context) throws Exception {
  // Cleared before super.stop(), so getDefault() returns null during shutdown.
  plugin = null;
  super.stop(context);
 }

 /**
  * Returns the shared instance
  * 
  * @return the shared instance
  */
 public static Activator getDefault() {
  return plugin;
 }

 /**
  * Returns an image descriptor for the image file at the given plug-in relative path
  * 
  * @param path
  *         the path
  * @return the image descriptor
  */
 public static ImageDescriptor getImageDescriptor(String path) {
  return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
 }
}
