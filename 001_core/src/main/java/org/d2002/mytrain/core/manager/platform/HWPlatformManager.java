/*
 * Runs queued runnables once the platform reaches the state each waits for, lowest priority value
 * first. State and queue are guarded by the instance lock, but runnables run outside it, so they
 * may queue more. A state is reached only once; repeated or earlier notifications are ignored.
 */
package org.d2002.mytrain.core.manager.platform;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.mynet.MyNetManager;

/**
 * Starts the MyNet network and runs the runnables queued for each platform state once it is
 * reached.
 */
public class HWPlatformManager {
	private static HWPlatformManager instance;
	private EHWPlatformLifeCyleState state;
	private final List<Object[]> pending = new ArrayList<Object[]>();

	public static synchronized HWPlatformManager getInstance() {
		if (instance == null) {
			instance = new HWPlatformManager();
			// Called once, when the singleton is first built.
			MyNetManager.getInstance();
		}
		return instance;
	}

	public void notifyApplicationLoaded() {
		reach(EHWPlatformLifeCyleState.APPLICATION_LOADED);
	}

	public void notifyApplicationWindowReady() {
		reach(EHWPlatformLifeCyleState.APPLICATIONWINDOW_READY);
	}

	/** Runs at once when the state is already reached, else when it is; lower priorities run first. */
	public void addRunnableOnLifeCycleChange(EHWPlatformLifeCyleState when, int priority, Runnable runnable) {
		synchronized (this) {
			if (state == null || state.compareTo(when) < 0) {
				pending.add(new Object[] { when, priority, runnable });
				// List.sort is stable, so runnables with equal priority keep the order they were
				// added in.
				pending.sort(Comparator.comparingInt(entry -> (Integer) entry[1]));
				return;
			}
		}
		run(runnable);
	}

	private void reach(EHWPlatformLifeCyleState reached) {
		List<Runnable> due = new ArrayList<Runnable>();
		synchronized (this) {
			// After APPLICATIONWINDOW_READY, a late notifyApplicationLoaded returns here; the
			// runnables queued for APPLICATION_LOADED already ran with the window ones.
			if (state != null && state.compareTo(reached) >= 0)
				return;
			state = reached;
			for (Object[] entry : new ArrayList<Object[]>(pending))
				if (((EHWPlatformLifeCyleState) entry[0]).compareTo(reached) <= 0) {
					pending.remove(entry);
					due.add((Runnable) entry[2]);
				}
		}
		for (Runnable runnable : due)
			run(runnable);
	}

	private void run(Runnable runnable) {
		try {
			runnable.run();
		} catch (Throwable e) {
			Activator.logger.error(e);
		}
	}
}
