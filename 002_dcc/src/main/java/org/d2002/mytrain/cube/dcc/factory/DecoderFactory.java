/*
 * Connects the Decoder model type to the application's factory framework: editor form pages, a
 * controller, embedded panels, action lists, wizard buttons, menu and toolbar entries, and the
 * foldered container that stores decoders. Except for createController, which simply constructs a
 * DecoderController, every method gets the controller through
 * FactoryManager.getInstance().getController(model, true) and pulls named actions from it. The
 * same actions therefore appear in several places. The two wizard buttons reach a decoder in
 * different ways, one through a dialog and one through detection on the programming track, but
 * both end by opening an editor or running the open-handler action.
 */
package org.d2002.mytrain.cube.dcc.factory;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.actionbarcontributor.MyTrainMenuManager;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.ISWTControlFactory;
import org.d2002.mytrain.core.manager.factory.IToolBarManager4;
import org.d2002.mytrain.core.manager.factory.UML;
import org.d2002.mytrain.core.manager.factory.UTBL;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.FolderedObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerFactory;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.core.newwizard.NewWizardSelectorButton;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.commandstation.AbstractCommandStationController;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.controller.decoder.IDecoderFactory;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderConfigurationVariableFormPage;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderFormPage;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderFunctionFormPage;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderPanelCommandStation;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderPanelFunction;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DecoderPanelTest;
import org.d2002.mytrain.cube.dcc.gui.wizard.decoder.NewDecoderWizard;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Folder;
import org.d2002.swt.job.IJobRunnableWithException;
import org.d2002.swt.job.IShellRunnableWithException;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.job.JobAnyWhere;
import org.d2002.util.misc.MapList;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

public class DecoderFactory implements IObjectContainerFactory,IDecoderFactory<Decoder,DecoderController>,ISWTControlFactory<Decoder>
{
	/**
	 * Identifier passed to the folder container built in createObjectContainers.
	 */
	public static final String OBJECT_CONTAINER_ID="Decoder";

	
	/**
	 * Declares Decoder as the single model class this factory handles.
	 */
	@Override
	public List<Class<Decoder>> getClassSupported()
	{
		return Arrays.asList(Decoder.class);
	}
	
	
	/**
	 * Builds the decoder, CV and function pages in that order, setting each page's binder model
	 * before the page is added to the editor.
	 */
	@Override
	public void contributeToEMFObjectEditor(Decoder model,EMFObjectEditor parent) throws Exception
	{
		DecoderFormPage frm1=new DecoderFormPage(parent,"","Decodeur");
		frm1.getBinder().setModel(model);
		parent.addPage(frm1);
		
		DecoderConfigurationVariableFormPage frm3=new DecoderConfigurationVariableFormPage(parent,"","Variabes");
		frm3.getBinder().setModel(model);
		parent.addPage(frm3);
		

		DecoderFunctionFormPage frm4=new DecoderFunctionFormPage(parent,"","Fonctions");
		frm4.getBinder().setModel(model);
		parent.addPage(frm4);
	}
	
	
	@Override
	public DecoderController createController(Decoder model) throws Exception
	{
		return new DecoderController(model);
	}
	
	/**
	 * Each location is tested in its own if block, so a location matching none of them adds
	 * nothing. The full decoder panel gets function, command station and test panels, while the
	 * mini panel gets only the test panel.
	 */
	@Override
	public void createGraphicalControl(UWL uwl,final Decoder model,UWLInceptionManager manager)
	{
		if (Activator.UWL_DECODERPANEL.equals(uwl))
		{
			manager.addLast(new DecoderPanelFunction(manager.getParent(),SWT.NONE));
			manager.addLast(new DecoderPanelCommandStation(manager.getParent(),SWT.NONE));
			manager.addLast(new DecoderPanelTest(manager.getParent(),SWT.NONE));

		}
		if (Activator.UWL_DECODERPANELMINI.equals(uwl))
		{
			manager.addLast(new DecoderPanelTest(manager.getParent(),SWT.NONE));
		}
		if (Activator.UWL_DECODERFORM_ACTION.equals(uwl))
		{
			// The open-handler action goes in with addFirst, ahead of anything already present.
			// The programming and CV actions are appended after it in the order listed.
			DecoderController controller=(DecoderController)FactoryManager.getInstance().getController(model,true);
			manager.addFirst(controller.getAction(DecoderController.ACTION_OPENHANDLER));
			manager.addLast(controller.getAction(DecoderController.ACTION_ENTERPROGRAMMINGMODE));
			manager.addLast(controller.getAction(DecoderController.ACTION_EXITPROGRAMMINGMODE));
			manager.addLast(controller.getAction(DecoderController.ACTION_WRITECV));
			manager.addLast(controller.getAction(DecoderController.ACTION_READALLCV));
			manager.addLast(controller.getAction(DecoderController.ACTION_READCV));
		}
		if (org.d2002.mytrain.core.Activator.UWL_WIZARD.equals(uwl))
		{
			Button button=new NewWizardSelectorButton(manager.getParent(),SWT.NONE,"Nouveau decodeur par nom et adresse","org.d2002.mytrain.cube.dcc","/resources/ocimages/DECODER32.PNG");
			manager.addLast(button);
			button.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					// A null result means no decoder came back from the wizard, and the handler
					// then does nothing. Otherwise the decoder is added to the command station
					// database before its controller is fetched.
					Decoder decoder=NewDecoderWizard.openNewTranscientDecoder();
					if (decoder!=null)
					{
						CommandStationManager.getInstance().addDecoderToDatabase(decoder);
						DecoderController controller=(DecoderController)FactoryManager.getInstance().getController(decoder, true);
						// When an editor cannot be opened, the controller's open-handler action
						// runs instead.
						if (!EMFObjectEditor.canOpenEditor())
						{
							controller.getAction(DecoderController.ACTION_OPENHANDLER).run();
						}
						else
						{
							EMFObjectEditor.openEditor(controller.getModel());
						}
					}

				};
			});
			
			// Unlike the first button, this one is appended to the manager only after its listener
			// is attached.
			Button button2=new NewWizardSelectorButton(manager.getParent(),SWT.NONE,"Nouveau decodeur sur voie de service","org.d2002.mytrain.cube.dcc","/resources/ocimages/DECODER32.PNG");
			button2.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					// Detection needs an active command station; when none is active, the user
					// gets an error dialog instead.
					final AbstractCommandStationController ctrl=CommandStationManager.getInstance().getActiveCommandStationController();
					if (ctrl!=null)
					{
						// Runs the station's detect-decoder action, then runs the callback. The
						// callback reads the decoder left on the station model's programming track
						// and fetches its controller.
						JobAction.runActionWithCallback(ctrl.getAction(AbstractCommandStationController.ACTION_DETECTDECODER), new IJobRunnableWithException()
						{
							@Override
							public IStatus run(IProgressMonitor monitor) throws Exception
							{
								final DecoderController controller=(DecoderController)FactoryManager.getInstance().getController(ctrl.getModel().getDecoderOnProgrammingTrack(), true);
								
								// Opening the editor or handler is passed to JobAnyWhere.asyncExec
								// with a Shell, so this UI step runs outside the callback body.
								JobAnyWhere.asyncExec(monitor, new IShellRunnableWithException()
								{
									@Override
									public Object run(Shell shell) throws Exception
									{
										if (!EMFObjectEditor.canOpenEditor())
										{
											controller.getAction(DecoderController.ACTION_OPENHANDLER).run();
										}
										else
										{
											EMFObjectEditor.openEditor(controller.getModel());
										}
										return null;
									}
								});
								// Reports OK once the UI step has been handed off, without waiting
								// for the editor to open.
								return Status.OK_STATUS;
							}
						});
					}
					else
					{
						MessageDialog.openError(Display.getCurrent().getActiveShell(), "Nouveau decodeur sur voie de service", "Aucune centrale n'est active");
					}
				};
			});
			manager.addLast(button2);
		}
	}
	

	/**
	 * Each insertBefore places its item directly before the "edit" entry. The result is the open
	 * handler, then the CV submenu, then the speed-table reset, all ahead of "edit". The submenu
	 * is filled after it has been inserted.
	 */
	@Override
	public void contributeToMenu(IContributionManager manager,Decoder model,UML location)
	{
		DecoderController controller=(DecoderController)FactoryManager.getInstance().getController(model, true);
		// Fails immediately if the manager returned no controller, before any action is read.
		Assert.isNotNull(controller);
		manager.insertBefore("edit", controller.getAction(DecoderController.ACTION_OPENHANDLER));
		MyTrainMenuManager menu=new MyTrainMenuManager("Réglage des Variables (CV)");
		manager.insertBefore("edit", menu);
		menu.add(controller.getAction(DecoderController.ACTION_ENTERPROGRAMMINGMODE));
		menu.add(controller.getAction(DecoderController.ACTION_EXITPROGRAMMINGMODE));
		menu.add(controller.getAction(DecoderController.ACTION_READALLCV));
		menu.add(controller.getAction(DecoderController.ACTION_READCV));
		menu.add(controller.getAction(DecoderController.ACTION_WRITECV));
		manager.insertBefore("edit", controller.getAction(DecoderController.ACTION_RESETSPEEDTABLECV));
	}

	/**
	 * Places the same actions in a flat toolbar with no submenu. Here write-CV comes last among
	 * the CV actions, while in the menu it follows read-CV.
	 */
	@Override
	public void contributeToToolBar(IToolBarManager4 manager,Decoder model,UTBL location)
	{
		DecoderController controller=(DecoderController)FactoryManager.getInstance().getController(model, true);
		Assert.isNotNull(controller);
		manager.add(controller.getAction(DecoderController.ACTION_OPENHANDLER));
		manager.add(controller.getAction(DecoderController.ACTION_ENTERPROGRAMMINGMODE));
		manager.add(controller.getAction(DecoderController.ACTION_EXITPROGRAMMINGMODE));
		manager.add(controller.getAction(DecoderController.ACTION_READALLCV));
		manager.add(controller.getAction(DecoderController.ACTION_READCV));
		manager.add(controller.getAction(DecoderController.ACTION_WRITECV));
		manager.add(controller.getAction(DecoderController.ACTION_RESETSPEEDTABLECV));
	}


	/**
	 * Builds one foldered container stored under "cube/Decoders", using the plugin's decoder image
	 * as its icon.
	 */
	@Override
	public List<IObjectContainerController> createObjectContainers()
	{
		FolderedObjectContainerController oc=new FolderedObjectContainerController("cube/Decoders",OBJECT_CONTAINER_ID,"Decodeurs DCC",ResourceManager.getPluginImageDescriptor("org.d2002.mytrain.cube.dcc","resources/ocimages/DECODER32.PNG"))
		{
			
			@Override
			public boolean acceptItem(ObjectFolder folder,EObject item)
			{
				// Only Decoder items are accepted into the container.
				return item instanceof Decoder;
			}
			

			// Starts the recursive walk at the empty path.
			protected void migrateItem(MapList<String, IdentifiableItem> map,IdentifiableItem item)
			{
				migrateItem(map,"",item);
			};

			
			// Decoders are stored under the path of the folders that enclose them, and other item
			// types are dropped. For example, a Decoder inside folder "A", which is inside
			// top-level folder "B", goes from "" to sep+"B" to sep+"B"+sep+"A". Here sep is
			// File.separator, so the key starts with a separator and its form depends on the
			// platform.
			private void migrateItem(MapList<String, IdentifiableItem> map,String path,IdentifiableItem item)
			{
				if (item instanceof Decoder)
				{
					map.put(path,item);
				}
				else if (item instanceof Folder)
				{
					for (IdentifiableItem subitem:((Folder)item).getItems())
					{
						migrateItem(map,path+File.separator+((Folder)item).getName(),subitem);
					}
				}
				else
				{
					return; //Les autres sont ignores
				}	
			}
		};
	
		
		// Allows sub-folders inside the decoder container.
		oc.setAcceptSubFolder(true);
		return Arrays.asList((IObjectContainerController)oc);
	}

}
