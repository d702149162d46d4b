/*
 * NMRA command station subtype, built on its own EClass and adding nothing to CommandStation.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.nmra;

import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;

public class CommandStationNMRA extends CommandStation {
	public CommandStationNMRA() {
		super(Cube_dccPackage.Literals.COMMAND_STATION_NMRA);
	}
}
