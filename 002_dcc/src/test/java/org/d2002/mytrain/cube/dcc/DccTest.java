/*
 * Runs JUnit tests under an RWT test context. setUp writes an old-format decoder database,
 * registers the factories, starts a DccInterfaceServer on a loopback port and points the active
 * NMRA station at it. The tests share that static station and the manager's decoder data, so
 * decoders one test stores are visible to the others. They cover DCC addresses, NMRA packets and
 * service mode, database lookups, the new-decoder wizard, the handler view and entry point,
 * concurrent CV access and the programming-track wizard.
 */
package org.d2002.mytrain.cube.dcc;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.d2002.mytrain.core.alarm.AlarmManager2;
import org.d2002.mytrain.core.emf.ewidget.ETextString;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.core.mynet.MyNetManager;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationControllerNMRA;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.controller.exception.AdressAlreadyInUsedDCCException;
import org.d2002.mytrain.cube.dcc.controller.util.DccAddress;
import org.d2002.mytrain.cube.dcc.entrypoints.DccHandlerEntryPoint;
import org.d2002.mytrain.cube.dcc.factory.*;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderPanelDecoderSelection;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DecoderHandlerSteel;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DecoderHandlerSteelZoomComposite;
import org.d2002.mytrain.cube.dcc.gui.wizard.decoder.NewDecoderWizard;
import org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack.ProgrammingTrackWizard;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.*;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.nmra.CommandStationNMRA;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rap.rwt.testfixture.TestContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

import dccinterface.DccInterfaceServer;

public class DccTest {
	/**
	 * Supplies the RWT UI session that each test needs before it can create a Display.
	 */
	@Rule
	public TestContext context = new TestContext();
	/**
	 * Set once in setUp and used by the tests that talk to the interface server.
	 */
	static CommandStationControllerNMRA station;

	/**
	 * Builds a decoder that is not stored anywhere.
	 */
	static Decoder decoder(String name, String address, boolean transcient) {
		Decoder decoder = Cube_dccFactory.eINSTANCE.createDecoder();
		decoder.setName(name);
		decoder.setAddress(address);
		decoder.setTranscient(transcient);
		return decoder;
	}

	/** An old-format database (bare decoders and Folder trees), the factories, and the DCC interface stand-in. */
	@BeforeClass
	public static void setUp() throws Exception {
		// Builds the old tree: folder B holds folder A, which holds "Loco A" at address 5. The
		// root also holds a transient decoder at 6 and "Racine" at 3.
		Folder b = new Folder(), a = new Folder();
		b.setName("B");
		a.setName("A");
		b.getItems().add(a);
		a.getItems().add(decoder("Loco A", "5", false));
		// The file goes under the directory named by the mytrain.data system property.
		File file = new File(System.getProperty("mytrain.data"), "cube/Decoders.xmi");
		XMIResourceImpl old = new XMIResourceImpl(URI.createFileURI(file.getAbsolutePath()));
		old.getContents().add(b);
		old.getContents().add(decoder("Temporaire", "6", true));
		old.getContents().add(decoder("Racine", "3", false));
		old.save(null);
		// Deletes any command station file left from a previous run.
		new File(file.getParentFile(), "CommandStations.xmi").delete();
		for (Object factory : new Object[] { new DecoderFactory(), new CommandStationNMRAFactory(), new FolderFactory(), new CommandStationContainerFactory() })
			FactoryManager.getInstance().addFactory(factory);
		// Port 0 lets the system pick a free loopback port, which is read back for the station
		// address below.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// The server runs on its own thread. Its exceptions are dropped, so a dead server shows up
		// only as failures in the tests that use it.
		new Thread(() -> {
			try {
				new DccInterfaceServer().serve(server);
			} catch (Exception e) {
			}
		}).start();
		// The cast expects the active station controller to be the NMRA one.
		station = (CommandStationControllerNMRA) CommandStationManager.getInstance().getActiveCommandStationController();
		station.getModel().setAddress("localhost:" + server.getLocalPort());
	}

	@Test
	public void addressRules() {
		// Spaces are trimmed. For "1234L", 1234 is 0x04D2, and the expected bytes are 0xC0 + 0x04
		// = 0xC4, then 0xD2.
		assertEquals("3", new DccAddress(" 3 ").toString());
		assertArrayEquals(new int[] { 0xC4, 0xD2 }, new DccAddress("1234L").getPacketBytes());
		// Each of these strings must be rejected with IllegalArgumentException.
		for (String invalid : new String[] { "0", "128", "abc", "10240L", "L" })
			assertThrows(invalid, IllegalArgumentException.class, () -> new DccAddress(invalid));
	}

	@Test
	public void nmraPacketsAndServiceModeThroughTheInterface() throws Exception {
		// The last byte of each packet is the XOR of the ones before: 03^3F^8B = B7, and 74^00^03
		// = 77.
		assertEquals("MAIN 03 3F 8B B7", CommandStationControllerNMRA.packet("MAIN", new int[] { 3 }, 0x3F, 0x8B));
		assertEquals("PROG 74 00 03 77", CommandStationControllerNMRA.packet("PROG", new int[0], 0x74, 0x00, 0x03));
		// The calls below go over the socket to the server started in setUp.
		station.powerOn();
		assertTrue(station.getModel().isPowered());
		Decoder loco = decoder("L", "1234L", false);
		loco.setSpeed(10);
		station.sendSpeed(loco);
		station.writeCV(3, 7);
		assertEquals(7, station.readCV(3));
		// The server's decoder on the programming track reads back address 3 and user ID 0x1234.
		Decoder read = station.readDecoderOnProgrammingTrack();
		assertEquals("3", read.getAddress());
		assertEquals(0x1234, new DecoderController(read).getUserID());
	}

	@Test
	public void databaseMigrationLookupsAndDuplicateAddress() throws Exception {
		CommandStationManager manager = CommandStationManager.getInstance();
		// "Loco A", from inside the old folders, is listed before "Racine" from the root, and the
		// transient decoder is left out.
		assertTrue(names(manager.getDecoderList(true)).startsWith("[Loco A, Racine"));
		assertFalse(names(manager.getDecoderList(true)).contains("Temporaire"));
		// The old Folder tree B/A reappears as ObjectFolders in the decoder object container.
		ObjectFolder b = (ObjectFolder) ModelManager.getInstance().getObjectContainerByName(DecoderFactory.OBJECT_CONTAINER_ID).getModel().getItems().get(0);
		assertEquals("B/A", b.getName() + "/" + ((ObjectFolder) b.getItems().get(0)).getName());
		Decoder racine = manager.getDecoderByAddress("3").get(0);
		assertSame(racine, manager.getDecoderID(racine.getId()));
		assertNull(manager.getDecoderID("unknown"));
		// A new decoder at 3 is moved to 5, which "Loco A" already uses. The call throws an
		// exception naming it, yet the address is still set to 5.
		DecoderController controller = new DecoderController(decoder("Nouveau", "3", true));
		AdressAlreadyInUsedDCCException e = assertThrows(AdressAlreadyInUsedDCCException.class, () -> controller.setAddress("5", true));
		assertTrue(e.getMessage().contains("Loco A"));
		assertEquals("5", controller.getAddress());
		// A malformed address is refused even with the second argument false.
		assertThrows(IllegalArgumentException.class, () -> controller.setAddress("abc", false));
		// Address 100 is unused, so this call succeeds.
		controller.setAddress("100", true);
		assertEquals("Centrale NMRA", manager.getActiveCommandStation().getName());
	}

	/**
	 * Returns the names in list order, for example "[Loco A, Racine]".
	 */
	static String names(List<Decoder> decoders) {
		List<String> res = new ArrayList<String>();
		for (Decoder decoder : decoders)
			res.add(decoder.getName());
		return res.toString();
	}

	@Test
	public void newDecoderPageRefusesInvalidAddressesAndWarnsOfUsedOnes() {
		// Opens the wizard without blocking so the test can drive its widgets directly.
		Shell shell = new Shell(new Display());
		NewDecoderWizard wizard = new NewDecoderWizard();
		wizard.setModel(decoder("Nouveau", "3", true));
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		List<ETextString> texts = new ArrayList<ETextString>();
		collect(dialog.getShell(), ETextString.class, texts);
		// The second text field is the address, after the name.
		ETextString address = texts.get(1);
		// "0" is refused: the field is decorated, the model keeps 3 and the page cannot complete.
		// "1234L" is accepted. "5" is stored and completes the page but stays decorated, since
		// "Loco A" uses it.
		address.setText("0");
		assertTrue(address.getBinder().isDecorated());
		assertEquals("3", wizard.getModel().getAddress());
		assertFalse(dialog.getCurrentPage().isPageComplete());
		address.setText("1234L");
		assertFalse(address.getBinder().isDecorated());
		assertEquals("1234L", wizard.getModel().getAddress());
		assertTrue(dialog.getCurrentPage().isPageComplete());
		address.setText("5");
		assertTrue(address.getBinder().isDecorated());
		assertEquals("5", wizard.getModel().getAddress());
		assertTrue(dialog.getCurrentPage().isPageComplete());
	}

	@SuppressWarnings("unchecked")
	static <T> void collect(Control control, Class<T> type, List<T> res) {
		if (type.isInstance(control))
			res.add((T) control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				collect(child, type, res);
	}

	@Test
	public void handlerBindsTheDecoderAndSwitchesToMiniPanels() {
		Shell shell = new Shell(new Display());
		// The subclass puts a decoder selection panel in front of the contributed panels, so it is
		// rebuilt with them on each switch.
		DecoderHandlerSteel handler = new DecoderHandlerSteel(shell, SWT.NONE) {
			@Override
			protected void buildPanels() {
				new DecoderPanelDecoderSelection(getPanelStack(), SWT.NONE);
				super.buildPanels();
			}
		};
		Decoder racine = CommandStationManager.getInstance().getDecoderByAddress("3").get(0);
		handler.getBinder().setModel(racine);
		List<Label> labels = new ArrayList<Label>();
		collect(handler, Label.class, labels);
		assertEquals("Racine", labels.get(0).getText());
		// In full mode the stack holds four panels: the selection panel and three contributed
		// ones.
		assertEquals(4, handler.getPanelStack().getChildren().length);
		List<Combo> combos = new ArrayList<Combo>();
		collect(handler, Combo.class, combos);
		// Combo.select does not notify listeners, so Selection is fired by hand. That rebinds the
		// whole handler to "Loco A".
		combos.get(0).select(0);
		combos.get(0).notifyListeners(SWT.Selection, new Event());
		assertEquals("Loco A", ((Decoder) handler.getBinder().getModel()).getName());
		// 200 is under MINI_WIDTH, so the stack is rebuilt with the mini set.
		handler.getSteelPlate().setSize(200, 300);
		assertEquals(2, handler.getPanelStack().getChildren().length);
		// At the zoom's minimum the mini panel's buttons lie wholly on the plate
		handler.getSteelPlate().setSize(150, 300);
		// Lays out first so the button bounds are current before they are measured.
		handler.getSteelPlate().layout(true, true);
		List<Button> buttons = new ArrayList<Button>();
		collect(handler.getPanelStack(), Button.class, buttons);
		assertEquals(2, buttons.size());
		for (Button button : buttons)
			assertTrue(shell.getDisplay().map(button.getParent(), handler.getSteelPlate(), button.getBounds()).x + button.getBounds().width <= 150);
		List<Scale> scales = new ArrayList<Scale>();
		// The zoom scale's minimum must equal the width just tested.
		collect(new DecoderHandlerSteelZoomComposite(shell, SWT.NONE, handler.getSteelPlate()), Scale.class, scales);
		assertEquals(150, scales.get(0).getMinimum());
	}

	/** /dcc without id where no decoder has address 4, and its alarms badge listening once. */
	@Test
	public void handlerPageWithoutIdAndItsAlarmsBadge() {
		// The entry point builds its shell on the current display. Its first label is the
		// handler's name, that of the first listed decoder.
		new DccHandlerEntryPoint().createUI();
		Display display = Display.getCurrent();
		List<ToolBar> bars = new ArrayList<ToolBar>();
		collect(display.getShells()[0], ToolBar.class, bars);
		List<Label> labels = new ArrayList<Label>();
		collect(display.getShells()[0], Label.class, labels);
		assertEquals(CommandStationManager.getInstance().getDecoderList(true).get(0).getName(), labels.get(0).getText());
		// The first item of the second toolbar is the alarms badge.
		ToolItem alarms = bars.get(1).getItem(0);
		IdentifiableItem a = MyTrainFactory.eINSTANCE.createIdentifiableItem(), b = MyTrainFactory.eINSTANCE.createIdentifiableItem();
		// Raises two alarms, then drains the queued UI updates. The badge must hold one Selection
		// listener, not one per alarm, and none once both alarms are cleared.
		AlarmManager2.getInstance().activateAlarm(MyNetManager.outOfOrderAlarm, a);
		AlarmManager2.getInstance().activateAlarm(MyNetManager.outOfOrderAlarm, b);
		while (display.readAndDispatch());
		assertEquals(1, alarms.getListeners(SWT.Selection).length);
		AlarmManager2.getInstance().deactivateAlarm(MyNetManager.outOfOrderAlarm, a);
		AlarmManager2.getInstance().deactivateAlarm(MyNetManager.outOfOrderAlarm, b);
		while (display.readAndDispatch());
		assertEquals(0, alarms.getListeners(SWT.Selection).length);
	}

	/** "Lire tous les CV" grows the CV list on a job's thread while the CV table reads it. */
	@Test
	public void cvTableReadsWhileAJobGrowsTheList() throws Exception {
		// Runs 200 times to give the two threads many chances to interleave.
		for (int run = 0; run < 200; run++) {
			Decoder read = decoder("CV", "3", true);
			read.getCVs(); // created first, as by the open CV page
			Thread job = new Thread(() -> {
				// Each setCV call for the next number appends a -1 and overwrites it. cv & 0xFF
				// keeps the values between 0 and 255.
				for (int cv = 1; cv <= DecoderController.CV_COUNT; cv++)
					read.setCV(cv, cv & 0xFF);
			});
			job.start();
			// Meanwhile this thread reads every CV up to the current size, as the CV table does.
			// getCV and setCV both synchronize on the decoder.
			while (job.isAlive())
				for (int cv = 1; cv <= read.getCVs().size(); cv++)
					read.getCV(cv);
			job.join();
		}
	}

	@Test
	public void programmingTrackWizardStoresTheNewDecoder() throws Exception {
		new Display();
		// A fresh read gives address 3 and user ID 0x1234, so only "Racine", also at address 3, is
		// preferred.
		DecoderController onTrack = new DecoderController(station.readDecoderOnProgrammingTrack());
		ProgrammingTrackWizard wizard = new ProgrammingTrackWizard(station, onTrack);
		assertEquals("[Racine]", names(wizard.getPreferredList()));
		wizard.getNewDecoder().getModel().setName("Sur voie");
		// The new decoder gets the unused address 7 and is chosen, so performFinish stores it and
		// makes it the station's decoder on the programming track.
		wizard.getNewDecoder().setAddress("7", true);
		wizard.setPreferredDecoder(wizard.getNewDecoder());
		wizard.performFinish();
		Decoder stored = CommandStationManager.getInstance().getDecoderByAddress("7").get(0);
		assertSame(stored, station.getModel().getDecoderOnProgrammingTrack());
		// CV 105 read from the track was copied into the stored decoder.
		assertEquals(0x34, stored.getCV(105));
	}

	@Test
	public void attachPageWithTheNewDecoderOptionStaysCompleteAfterBack() throws Exception {
		// The dialog opens on the attach page because stored decoders exist.
		WizardDialog dialog = new WizardDialog(new Shell(new Display()), new ProgrammingTrackWizard(station, new DecoderController(station.readDecoderOnProgrammingTrack())));
		dialog.setBlockOnOpen(false);
		dialog.open();
		IWizardPage attach = dialog.getCurrentPage();
		List<Button> buttons = new ArrayList<Button>();
		collect((Control) attach.getControl(), Button.class, buttons);
		// Moves the choice from the first button to the last one, the new-decoder option, and
		// notifies as a click would. After going to the next page and back, the attach page must
		// still be complete.
		buttons.get(0).setSelection(false);
		buttons.get(buttons.size() - 1).setSelection(true);
		buttons.get(buttons.size() - 1).notifyListeners(SWT.Selection, new Event());
		dialog.showPage(attach.getNextPage());
		dialog.showPage(attach);
		assertTrue(attach.isPageComplete());
	}
}
