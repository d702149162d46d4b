/*
 * Tests two platform behaviours inside a RAP test context. First, lifecycle runnables run
 * according to state and number. Second, a wizard button contributed by a factory adds its item to
 * the named container, which is then saved to disk. The factory is registered with FactoryManager,
 * the selector composite builds the button from the factory's contribution at the wizard location,
 * and clicking it adds and saves the item on a job's thread.
 */
package org.d2002.mytrain.core.newwizard;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.ISWTControlFactory;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.FolderedObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerFactory;
import org.d2002.mytrain.core.manager.platform.EHWPlatformLifeCyleState;
import org.d2002.mytrain.core.manager.platform.HWPlatformManager;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.eclipse.rap.rwt.testfixture.TestContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;

public class NewWizardTest {
	@Rule
	public TestContext context = new TestContext();

	/** A factory holding the "Items" container and contributing one wizard button. */
	public static class ItemsFactory implements IObjectContainerFactory, ISWTControlFactory<IdentifiableItem> {
		/**
		 * The single item the wizard button adds; the test later looks for this same instance in
		 * the container.
		 */
		final IdentifiableItem item = new IdentifiableItem();

		public List<IObjectContainerController> createObjectContainers() {
			// The container is stored under test/Items, which is why the test deletes
			// test/Items.xmi from the data directory first.
			return Arrays.asList(new FolderedObjectContainerController("test/Items", "Items", "Items", null));
		}

		public List<Class<IdentifiableItem>> getClassSupported() {
			return Arrays.asList(IdentifiableItem.class);
		}

		public void createGraphicalControl(UWL location, IdentifiableItem model, UWLInceptionManager manager) {
			// Only the wizard location gets a button; every other location gets nothing from this
			// factory.
			if (Activator.UWL_WIZARD.equals(location))
				manager.addLast(new NewWizardSelectorButton(manager.getParent(), SWT.NONE, "Nouvel item", "Items", item));
		}
	}

	@Test
	public void lifecycleRunnablesRunWhenTheirStateIsReached() {
		HWPlatformManager platform = HWPlatformManager.getInstance();
		List<String> runs = new ArrayList<String>();
		// Runnables for the same state run in ascending order of their number, not in the order
		// they were added: window1 runs before window2 although it is added after it.
		platform.addRunnableOnLifeCycleChange(EHWPlatformLifeCyleState.APPLICATIONWINDOW_READY, 2, () -> runs.add("window2"));
		platform.addRunnableOnLifeCycleChange(EHWPlatformLifeCyleState.APPLICATIONWINDOW_READY, 1, () -> runs.add("window1"));
		platform.addRunnableOnLifeCycleChange(EHWPlatformLifeCyleState.APPLICATION_LOADED, 0, () -> runs.add("loaded"));
		platform.notifyApplicationLoaded();
		// Only the loaded runnable has run so far; the window runnables wait for their own state.
		assertEquals("[loaded]", runs.toString());
		platform.notifyApplicationWindowReady();
		// Notifying window ready twice still runs each window runnable once. A runnable added for
		// a state already reached runs at once, so the list ends with late.
		platform.notifyApplicationWindowReady();
		platform.addRunnableOnLifeCycleChange(EHWPlatformLifeCyleState.APPLICATION_LOADED, 0, () -> runs.add("late"));
		assertEquals("[loaded, window1, window2, late]", runs.toString());
	}

	@Test
	public void wizardButtonAddsItsItemToTheNamedContainerWhichIsSaved() throws Exception {
		// Removes any earlier save so that file.exists() below proves a fresh one.
		new File(System.getProperty("mytrain.data"), "test/Items.xmi").delete();
		Display display = new Display();
		Shell shell = new Shell(display);
		ItemsFactory factory = new ItemsFactory();
		FactoryManager.getInstance().addFactory(factory);
		IObjectContainerController container = ModelManager.getInstance().getObjectContainerByName("Items");
		NewWizardSelectorComposite selector = new NewWizardSelectorComposite(shell, SWT.NONE);
		// The button is the first child of the selector's first child composite.
		Button button = (Button) ((org.eclipse.swt.widgets.Composite) selector.getChildren()[0]).getChildren()[0];
		assertEquals("Nouvel item", button.getText());
		button.notifyListeners(SWT.Selection, new Event());
		File file = ((FolderedObjectContainerController) container).getFile();
		// Five-second deadline; the loop keeps dispatching UI events while waiting so that display
		// work can go on.
		long end = System.currentTimeMillis() + 5000;
		// The item is added, then saved, on the job's thread: wait for both
		while (!(container.getModel().getItems().contains(factory.item) && file.exists()) && System.currentTimeMillis() < end)
			display.readAndDispatch();
		assertTrue(container.getModel().getItems().contains(factory.item));
		assertTrue(file.exists());
		// A new controller on the same path reads the saved file, and its first item must carry
		// the added item's id.
		FolderedObjectContainerController reloaded = new FolderedObjectContainerController("test/Items", "Items", "Items", null);
		assertEquals(factory.item.getId(), reloaded.getModel().getItems().get(0).getId());

		// A button naming a container that does not exist must add nothing; after a short wait the
		// Items container still holds exactly one item.
		NewWizardSelectorButton unknown = new NewWizardSelectorButton(shell, SWT.NONE, "x", "Unknown", new ObjectFolder());
		unknown.notifyListeners(SWT.Selection, new Event());
		Thread.sleep(300);
		assertEquals(1, container.getModel().getItems().size());
	}
}
