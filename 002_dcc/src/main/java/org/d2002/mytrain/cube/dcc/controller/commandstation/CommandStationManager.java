/*
 * Singleton that gives typed views over two object containers, one for decoders and one for
 * command stations, each possibly nested in folders. Every query walks the container tree afresh
 * through collect, so results follow the current model. When the singleton is first created it
 * also removes transient decoders from the decoder container, recursively through folders. The
 * active station is the first one flagged active, and its controller comes from FactoryManager.
 */
package org.d2002.mytrain.cube.dcc.controller.commandstation;

import java.util.ArrayList;
import java.util.List;

import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.cube.dcc.factory.CommandStationContainerFactory;
import org.d2002.mytrain.cube.dcc.factory.DecoderFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.emf.common.util.EList;

/**
 * The decoder database (the "Decoder" container, from which the transient decoders are dropped
 * when it is loaded) and the command stations (their own container).
 */
public class CommandStationManager {
	private static CommandStationManager instance;

	public static synchronized CommandStationManager getInstance() {
		// Transient decoders are dropped only at creation; ones added later stay in the container.
		if (instance == null) {
			instance = new CommandStationManager();
			dropTranscient(instance.getContainer(DecoderFactory.OBJECT_CONTAINER_ID).getItems());
		}
		return instance;
	}

	private static void dropTranscient(EList<IdentifiableItem> items) {
		// Iterates over an array copy because items are removed from the live list during the
		// walk.
		for (IdentifiableItem item : items.toArray(new IdentifiableItem[0]))
			if (item instanceof Decoder && ((Decoder) item).isTranscient())
				items.remove(item);
			else if (item instanceof ObjectFolder)
				dropTranscient(((ObjectFolder) item).getItems());
	}

	private ObjectContainer getContainer(String id) {
		return ModelManager.getInstance().getResourceManager().getObjectContainerManager2().getObjectContainerByName(id).getModel();
	}

	/**
	 * Depth-first: an item of the requested type is taken as is, and any other folder is descended
	 * into, so a folder that itself matches the type is not descended.
	 */
	private static <T> void collect(List<IdentifiableItem> items, Class<T> type, List<T> res) {
		for (IdentifiableItem item : items)
			if (type.isInstance(item))
				res.add(type.cast(item));
			else if (item instanceof ObjectFolder)
				collect(((ObjectFolder) item).getItems(), type, res);
	}

	/** The stored decoders, the transient ones included or not. */
	public List<Decoder> getDecoderList(boolean withTranscient) {
		List<Decoder> res = new ArrayList<Decoder>();
		collect(getContainer(DecoderFactory.OBJECT_CONTAINER_ID).getItems(), Decoder.class, res);
		if (!withTranscient)
			res.removeIf(Decoder::isTranscient);
		return res;
	}

	public Decoder getDecoderID(String id) {
		// Linear search over all decoders, transient ones included; null when no id matches.
		for (Decoder decoder : getDecoderList(true))
			if (decoder.getId().equals(id))
				return decoder;
		return null;
	}

	public List<Decoder> getDecoderByAddress(String address) {
		List<Decoder> res = getDecoderList(true);
		// Exact string match, so the address must be in the stored form, e.g. 3 or 1234L.
		res.removeIf(decoder -> !address.equals(decoder.getAddress()));
		return res;
	}

	public void addDecoderToDatabase(Decoder decoder) {
		// The check walks the folders too, so a decoder already stored inside a folder is not
		// added again at the top level.
		if (!getDecoderList(true).contains(decoder))
			getContainer(DecoderFactory.OBJECT_CONTAINER_ID).getItems().add(decoder);
	}

	public List<CommandStation> getCommandStationList() {
		List<CommandStation> res = new ArrayList<CommandStation>();
		collect(getContainer(CommandStationContainerFactory.OBJECT_CONTAINER_ID).getItems(), CommandStation.class, res);
		return res;
	}

	public CommandStation getActiveCommandStation() {
		for (CommandStation station : getCommandStationList())
			if (station.isActive())
				return station;
		return null;
	}

	public AbstractCommandStationController getActiveCommandStationController() {
		CommandStation station = getActiveCommandStation();
		// Null when no station is active; the cast requires the controller made for the station to
		// extend AbstractCommandStationController.
		return station == null ? null : (AbstractCommandStationController) FactoryManager.getInstance().getController(station, true);
	}
}
