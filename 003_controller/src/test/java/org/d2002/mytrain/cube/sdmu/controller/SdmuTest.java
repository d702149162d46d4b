/*
 * Exercises the SDMU controllers through FactoryManager: frame parsing into the model, a real-time
 * connection through the demo connector, and the menu, peering and serial helpers. Each test
 * builds a fresh model and controller, and the connection test sleeps past the demo's frame period
 * so that frames arrive.
 */
package org.d2002.mytrain.cube.sdmu.controller;

import static org.junit.Assert.*;

import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.cube.sdmu.factory.SdmuFactory;
import org.d2002.mytrain.cube.sdmu.gui.wizard.SdmuDetectWizard;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu2;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.rap.rwt.testfixture.TestContext;
import org.eclipse.swt.widgets.Display;
import org.junit.Rule;
import org.junit.Test;

public class SdmuTest {
	@Rule
	public TestContext context = new TestContext();
	static final NullProgressMonitor MONITOR = new NullProgressMonitor();

	static {
		// Registers the factory once per class so getController can build Sdmu controllers in
		// every test.
		FactoryManager.getInstance().addFactory(new SdmuFactory());
	}

	static Sdmu1Controller controller(String address) {
		Sdmu model = new Sdmu();
		model.setName("Test");
		model.setAddress(address);
		// A 920 mm wheel gives one turn of 920π/1000 ≈ 2.890 m, the turn value used below; a plain
		// Sdmu yields an Sdmu1Controller, hence the cast.
		model.setWheelDiameter(920);
		return (Sdmu1Controller) FactoryManager.getInstance().getController(model, true);
	}

	@Test
	public void framesGiveMileageSpeedAndAccelerationWithTheirRules() {
		Sdmu1Controller controller = controller("demo://");
		Sdmu model = controller.getModel();
		double turn = 920 * Math.PI / 1000;
		// First frame: 0xA gives a mileage of 10 turns, while speed stays 0 with no earlier frame
		// to compare with.
		controller.processMessage("E=1;D=A;T=FF00;V=X");
		assertEquals(0, model.getSpeed(), 0);
		assertEquals(10 * turn, model.getMileage(), 1e-9);
		assertEquals("X", model.getFirmware());
		assertEquals(1, model.getErrorCode());
		// T wraps at 16 bits: 65280 + 28986 = 94266, masked to 28730, yet the expected speed uses
		// 28986 ticks, so the difference is taken modulo 2^16; one turn over 28986 × 34.5e-6 s,
		// times 3.6 for km/h. The firmware is kept when V is absent.
		controller.processMessage("E=0;D=B;T=" + Integer.toHexString((0xFF00 + 28986) & 0xFFFF));
		assertEquals(turn / (28986 * 34.5e-6) * 3.6, model.getSpeed(), 1e-6);
		assertEquals(0, model.getAcceleration(), 0);
		assertEquals("X", model.getFirmware());
		// The same step again leaves the speed unchanged, so acceleration is zero within rounding.
		controller.processMessage("E=0;D=C;T=" + Integer.toHexString((0xFF00 + 2 * 28986) & 0xFFFF));
		assertEquals(0, model.getAcceleration(), 1e-9);
		// A jump from 0xC to 0x20 is 20 turns in one step; speed scales with it while acceleration
		// is still expected to be exactly 0.
		controller.processMessage("E=0;D=20;T=" + Integer.toHexString((0xFF00 + 3 * 28986) & 0xFFFF));
		assertEquals(0, model.getAcceleration(), 0);
		assertEquals(20 * turn / (28986 * 34.5e-6) * 3.6, model.getSpeed(), 1e-6);
		// A counter jump to 0x5000 with T back to 0 is expected to give speed 0, as does the next
		// frame, whose D=0x10 sets mileage to 16 turns.
		controller.processMessage("E=0;D=5000;T=0");
		assertEquals(0, model.getSpeed(), 0);
		controller.processMessage("E=0;D=10;T=1");
		assertEquals(0, model.getSpeed(), 0);
		assertEquals(16 * turn, model.getMileage(), 1e-9);
		// An empty line and a frame with only V are expected to leave error code 255 and mileage
		// 0, with seven samples counted over these eight lines.
		controller.processMessage("");
		controller.processMessage("V=Y");
		assertEquals(255, model.getErrorCode());
		assertEquals(0, model.getMileage(), 0);
		assertEquals(7, model.getSampleCount());
	}

	@Test
	public void connectionAndItsErrors() throws Exception {
		Sdmu1Controller controller = controller("demo://");
		assertTrue(controller.connect(MONITOR).isOK());
		assertTrue(controller.getModel().isConnected());
		// The demo sends a frame about every 998 ms, so 2.5 s gives at least two samples.
		Thread.sleep(2500);
		assertTrue(controller.getModel().getSampleCount() >= 2);
		assertEquals("DEMO-1.0", controller.getModel().getFirmware());
		double mileage = controller.getModel().getMileage();
		controller.resetDistance(MONITOR);
		// Waits past the next frame so the reset counter reaches the model.
		Thread.sleep(1100);
		assertTrue(controller.getModel().getMileage() < mileage);
		// A second connect is expected to report the AlreadyConnectedException message as its
		// first child status while the link stays up.
		IStatus again = controller.connect(MONITOR);
		assertEquals("L'unité SDMU est déjà connectée", again.getChildren()[0].getMessage());
		assertTrue(controller.getModel().isConnected());
		int count = controller.getModel().getSampleCount();
		Thread.sleep(1100);
		assertTrue(controller.getModel().getSampleCount() > count);
		assertTrue(controller.disconnect(MONITOR).isOK());
		assertFalse(controller.getModel().isConnected());
		// An address whose scheme no factory serves is expected to give this child message.
		IStatus unknown = controller("foo://x").connect(MONITOR);
		assertEquals("URL scheme not supported: [foo://x]", unknown.getChildren()[0].getMessage());
		// A new Sdmu2 has no address set, and connecting it is expected to end in an error status.
		Sdmu2Controller sdmu2 = (Sdmu2Controller) FactoryManager.getInstance().getController(new Sdmu2(), true);
		assertEquals(IStatus.ERROR, sdmu2.connect(MONITOR).getSeverity());
	}

	@Test
	public void menuPeeringAndSerial() {
		Sdmu1Controller controller = controller("demo://");
		MenuManager menu = new MenuManager();
		menu.add(new Separator("edit"));
		FactoryManager.getInstance().contributeToMenu(menu, controller.getModel(), null);
		// The edit separator plus the five actions listed in ACTIONS.
		assertEquals(6, menu.getItems().length);
		new Display();
		assertEquals("[demo://localhost]", new SdmuDetectWizard(controller.getModel()).getAddresses().toString());
		// A demo address is expected to give a placeholder serial, and a serial address its last
		// path segment.
		assertEquals("??????", SdmuXController.getSerialFromAddress("demo://localhost"));
		assertEquals("123456", SdmuXController.getSerialFromAddress("serial://host/123456"));
	}
}
