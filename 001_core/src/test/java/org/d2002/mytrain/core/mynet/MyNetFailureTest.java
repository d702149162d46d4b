/*
 * Checks that when UDP port 2001 is already held, the MyNet out-of-order alarm is still absent
 * after the application loads and appears only once the application window is reported ready.
 */
package org.d2002.mytrain.core.mynet;

import static org.junit.Assert.*;

import java.net.DatagramSocket;

import org.d2002.mytrain.core.alarm.AlarmManager2;
import org.d2002.mytrain.core.manager.platform.HWPlatformManager;
import org.junit.Test;

public class MyNetFailureTest {
	@Test
	public void portTakenRaisesTheOutOfOrderAlarmOnceTheWindowIsReady() throws Exception {
		try (DatagramSocket taken = new DatagramSocket(2001)) {
			HWPlatformManager.getInstance().notifyApplicationLoaded();
			// The one-second pause gives start-up work time to act before the alarm is checked
			// absent.
			Thread.sleep(1000);
			assertFalse(AlarmManager2.getInstance().hasAlarmOccurence(MyNetManager.outOfOrderAlarm));
			HWPlatformManager.getInstance().notifyApplicationWindowReady();
			assertTrue(AlarmManager2.getInstance().hasAlarmOccurence(MyNetManager.outOfOrderAlarm));
		}
	}
}
