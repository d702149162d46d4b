package org.d2002.mytrain.cube.sdmu.controller;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * What a connector needs from the controller of its SDMU.
 */
public interface ISdmuController<M> {
	/** One frame line "E=..;D=..;T=..;V=..". */
	void processMessage(String lineRead);

	void processException(Exception e);

	double getDistancePerWheelTurnMeter();

	IProgressMonitor getProgressMontitor();
}
