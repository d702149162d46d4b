/*
 * Builds the cube_dcc EMF package in code when the interface is initialised. Literals creates each
 * EClass through EMFHelper, giving its supertype and feature specs, then extracts the attributes
 * that form pages bind to. CLASSES reads Literals.REFERENCES, so touching the package also builds
 * every class and reference.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.nmra.CommandStationNMRA;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The DCC EMF package, built in code.
 */
public interface Cube_dccPackage {
	String eNS_URI = "http://www.d2002.org/mytrain/cube/dcc";
	EPackage eINSTANCE = EMFHelper.createPackage("cube_dcc", eNS_URI);
	/** Builds the classes as soon as the package is loaded (by the EMF registry, too). */
	Object CLASSES = Literals.REFERENCES;

	interface Literals {
		EClass FOLDER_ITEM = EMFHelper.eClass(eINSTANCE, FolderItem.class, MyTrainPackage.IDENTIFIABLE_ITEM, "name");
		/**
		 * DECODER extends FOLDER_ITEM. Its feature specs are strings parsed by EMFHelper.
		 */
		EClass DECODER = EMFHelper.eClass(eINSTANCE, Decoder.class, FOLDER_ITEM, "address", "transcient:EBoolean", "~speed:EInt", "~forward:EBoolean", "~functions:EInt", "CVs:EInt*");
		EClass FOLDER = EMFHelper.eClass(eINSTANCE, Folder.class, FOLDER_ITEM);
		EClass COMMAND_STATION = EMFHelper.eClass(eINSTANCE, CommandStation.class, FOLDER_ITEM, "address", "active:EBoolean", "~powered:EBoolean");
		EClass COMMAND_STATION_NMRA = EMFHelper.eClass(eINSTANCE, CommandStationNMRA.class, COMMAND_STATION);
		/**
		 * Interface constants initialise in declaration order, so each line may only use classes
		 * declared above it.
		 */
		EAttribute FOLDER_ITEM__NAME = (EAttribute) FOLDER_ITEM.getEStructuralFeature("name");
		EAttribute DECODER__ADDRESS = (EAttribute) DECODER.getEStructuralFeature("address");
		EAttribute DECODER__TRANSCIENT = (EAttribute) DECODER.getEStructuralFeature("transcient");
		/**
		 * The references come last, once both ends exist. The array is kept only so that CLASSES
		 * can force this initialisation.
		 */
		Object REFERENCES = new Object[] { EMFHelper.reference(FOLDER, "items", MyTrainPackage.IDENTIFIABLE_ITEM, true, true),
				EMFHelper.reference(COMMAND_STATION, "decoderOnProgrammingTrack", DECODER, false, false) };
	}
}
