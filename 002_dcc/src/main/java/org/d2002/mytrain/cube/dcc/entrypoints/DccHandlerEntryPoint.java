/*
 * Builds a remote-controller web page for one DCC decoder: a full-height decoder panel on a carbon
 * steel plate, with toolbars below it for quick add, zoom and alarms. createContents builds the
 * decoder panel first through createHandler, because the zoom action later reads its steel plate.
 * createHandler picks the decoder from the "id" page parameter. If no decoder matches, it falls
 * back to a panel with decoder selection. The alarm button's badge, icon and click behaviour are
 * refreshed by updateUI, both at start and whenever the notifier reports an alarm that turns on or
 * off.
 */
package org.d2002.mytrain.cube.dcc.entrypoints;

import java.util.List;

import org.d2002.mytrain.core.alarm.AlarmDefinition;
import org.d2002.mytrain.core.alarm.AlarmManager2;
import org.d2002.mytrain.core.alarm.AlarmNotifier;
import org.d2002.mytrain.core.alarm.AlarmOccurenceController;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.newwizard.NewWizardSelectorComposite;
import org.d2002.mytrain.core.rwt.MyTrainEntryPoint;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderPanelDecoderSelection;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DecoderHandlerSteel;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DecoderHandlerSteelZoomComposite;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DialogShell;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.widget.ExtendedMessageDialog;
import org.d2002.swt.widget.QuestionCustomAreaAbstract;
import org.d2002.swt.widget.steelseries4rap.EnumSteelBackgroundColor;
import org.d2002.swt.widget.steelseries4rap.SteelPlate;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.JavaScriptExecutor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class DccHandlerEntryPoint extends MyTrainEntryPoint {

	private Label lblBottom;
	/**
	 * Holds the same control as decoderHandler; it is kept as a Control so it can be laid out
	 * across all three grid columns.
	 */
	private Control handler;
	private ToolBar toolBarLeft;
	private ToolBar toolBarRight;
	private ToolItem tltmWizard;
	private ToolItem tltmSizing;
	private ToolItem tltmAlarms;
	private AlarmNotifier notifier;
	/**
	 * Set by createHandler in both of its branches, so it is never null once createContents has
	 * passed the handler step; the zoom dialog relies on this.
	 */
	private DecoderHandlerSteel decoderHandler;
	

	@Override
	protected void createContents(Composite parent) {
		
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		parent.setLayout(gridLayout);
		
		final SteelPlate root = new SteelPlate(parent, SWT.NONE);
		root.setBackground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		GridData gd_root = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		root.setLayoutData(gd_root);
		root.setBackgroundColor(EnumSteelBackgroundColor.CARBON);
		// Three columns: the decoder panel spans all of them in the first row, and the left
		// toolbar, footer label and right toolbar fill the second row in the order they are
		// created.
		final GridLayout gl_root = new GridLayout(3, false);
		gl_root.verticalSpacing = 0;
		gl_root.marginWidth = 0;
		gl_root.marginHeight = 0;
		gl_root.horizontalSpacing = 0;
		root.setLayout(gl_root);
		
		// Must run before the toolbars are created, so the handler takes the first grid row.
		handler = this.createHandler(root);
		handler.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 3, 1));
		
		//---------------------------------------
		toolBarLeft = new ToolBar(root, SWT.FLAT | SWT.RIGHT);
		
		tltmWizard = new ToolItem(toolBarLeft, SWT.NONE);
		tltmWizard.setImage(ResourceManager.getPluginImage("org.d2002.mytrain.core", "/icons/NEWWIZARD32.PNG"));
		tltmWizard.setToolTipText("Ajout Rapide");
		tltmWizard.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String res = (String) ExtendedMessageDialog.open(
						MessageDialog.QUESTION,
						Display.getCurrent().getActiveShell(),
						"Ajouter un élement", "Veuillez selection l\'élement à ajouter:", 
						SWT.NONE, new QuestionCustomAreaAbstract<String>() {

							@Override
							public Control createCustomArea(Composite parent) {
								NewWizardSelectorComposite wiz = new NewWizardSelectorComposite(parent, SWT.NONE);
								
								while(parent != null) {
									System.out.println(parent);
									parent = parent.getParent();
								}
								
								// Once the shell has lost focus, shrink it; close it when it is activated again
								wiz.getShell().addShellListener(new ShellListener() {
									// Stays false during the shell's first activation, so the
									// dialog is not closed as soon as it opens; only a later
									// reactivation closes it.
									private boolean activatedOnce = false;
									
									@Override
									public void shellDeactivated(ShellEvent e) {
										try {
											// Shrinks the shell to 1x1 pixels, centred on the
											// display's client area, instead of hiding it.
											wiz.getShell().setBounds(
													wiz.getShell().getDisplay().getClientArea().width / 2, 
													wiz.getShell().getDisplay().getClientArea().height / 2,
													1, 
													1);
											activatedOnce = true;
										} catch(Exception e2) {
											e2.printStackTrace();
										}
									}
									
									@Override
									public void shellClosed(ShellEvent e) {
									}
									
									@Override
									public void shellActivated(ShellEvent e) {
										try {
											if (activatedOnce) {
												wiz.getShell().close();
											}
										} catch(Exception e2) {
											e2.printStackTrace();
										}
									}
								});
								
								return wiz;
							}
						});
				System.out.println("res " + res);
			}
		});
		
		
		tltmSizing = new ToolItem(toolBarLeft, SWT.NONE);
		tltmSizing.setImage(ResourceManager.getPluginImage("org.d2002.mytrain.core", "/icons/FULLSCREEN32.png"));
		tltmSizing.setToolTipText("Zoom - Plein Ecran");
		tltmSizing.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens a separate shell whose content zooms the steel plate of the decoder panel
				// that createHandler already built.
				DialogShell shell = new DialogShell(
						tltmSizing.getDisplay(),
						EnumSteelBackgroundColor.CARBON) {
					
						@Override
						protected Control createTitle(Composite parent) {
							Label label = new Label(parent, SWT.NONE);
							label.setText("Reglage de la taille du controller");
							label.setForeground(ResourceManager.getColor(SWT.COLOR_WHITE));
							label.setFont(ResourceManager.getFont("Arial", 12, SWT.BOLD));
							return label;
						}
						
						@Override
						protected Control createContent(Composite parent) {
							return new DecoderHandlerSteelZoomComposite(parent, SWT.NONE, decoderHandler.getSteelPlate());
						}
					};
				shell.open(true);
			}
		});
		
		
		// This label grabs the spare horizontal space, which pushes the right toolbar to the far
		// edge.
		lblBottom = new Label(root, SWT.NONE);
		lblBottom.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
		lblBottom.setForeground(ResourceManager.getColor(SWT.COLOR_GRAY));
		lblBottom.setText("MyTrain - Acme Copyrights 2012-2015");
		
		toolBarRight = new ToolBar(root, SWT.FLAT | SWT.RIGHT);
		toolBarRight.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		// Each override first lets the base notifier handle the change, then calls updateUI so the
		// badge and icon match the new active count.
		notifier = new AlarmNotifier(toolBarRight) {
			@Override
			public void alarmActivated(AlarmDefinition definition, AlarmOccurenceController eOccurence) {
				super.alarmActivated(definition, eOccurence);
				updateUI();
			}
			@Override
			public void alarmDeactivated(AlarmDefinition definition, AlarmOccurenceController eOccurence) {
				super.alarmDeactivated(definition, eOccurence);
				updateUI();
			}
		};
		tltmAlarms = new ToolItem(toolBarRight, SWT.NONE);
		tltmAlarms.setImage(ResourceManager.getPluginImage("org.d2002.mytrain.core", "/icons/alarmStatusOFF32.png"));
		tltmAlarms.setToolTipText("Alarmes - Notifications");
		
		updateUI();
	}

	
	/**
	 * Shows the active alarm count as a badge on the alarm item and switches its icon. The
	 * notifier's selection listener is attached only while alarms are active. It is always removed
	 * before it is added, so repeated calls never register it twice.
	 */
	private void updateUI() {
		int count = AlarmManager2.getInstance().getActiveAlarmOccurenceCount(); 
		
		if (count == 0) {
			// An empty badge clears the counter shown by the client.
			tltmAlarms.setData("org.eclipse.rap.rwt.badge", ""); 
			tltmAlarms.setImage(ResourceManager.getPluginImage("org.d2002.mytrain.core", "/icons/alarmStatusOFF32.png"));
			tltmAlarms.removeSelectionListener(notifier.getSelectionListener());
		} else {
			// The count is zero-padded to three digits, so 7 active alarms show as "007"; counts
			// above 999 simply get wider.
			tltmAlarms.setData("org.eclipse.rap.rwt.badge", String.format("%03d", AlarmManager2.getInstance().getActiveAlarmOccurenceCount())); 
			tltmAlarms.setImage(ResourceManager.getPluginImage("org.d2002.mytrain.core", "/icons/alarmStatusON32.png"));
			tltmAlarms.removeSelectionListener(notifier.getSelectionListener());
			tltmAlarms.addSelectionListener(notifier.getSelectionListener());
		}
	}

	
	////////////////////////////////////////////////////////////////////////////



	private Control createHandler(SteelPlate root) {
		// Fetches the client's JavaScript service, which is used later to set the browser tab
		// title for a known decoder.
		JavaScriptExecutor jse = RWT.getClient().getService(JavaScriptExecutor.class);
		
		String id = this.getParameter("id");
		
		Decoder decoder = CommandStationManager.getInstance().getDecoderID(id); 
		
		if (decoder == null) {
			// A decoder selection panel is built ahead of the default panels. The bound model
			// starts as the first decoder returned for address "4", else the first stored one.
			decoderHandler = new DecoderHandlerSteel(root, SWT.NONE) {
				
				@Override
				protected void buildPanels() {
					new DecoderPanelDecoderSelection(getPanelStack(), SWT.NONE);
					super.buildPanels();
				}
			};
			List<Decoder> decoders = CommandStationManager.getInstance().getDecoderByAddress("4");
			if (decoders.isEmpty())
				decoders = CommandStationManager.getInstance().getDecoderList(true);
			decoderHandler.getBinder().setModel(decoders.isEmpty() ? null : decoders.get(0));
		} else {
			// A decoder was found: the standard panels are built with no selection panel, and the
			// page title becomes the decoder's model label.
			decoderHandler = new DecoderHandlerSteel(root, SWT.NONE);
			decoderHandler.getBinder().setModel(decoder);
			jse.execute("document.title = '" + escapeJavaScript(String.valueOf(ModelManager.getInstance().getLabelProvider().getText(decoder))) + "';");
		}

		return decoderHandler;
	}

	// Escapes text for use inside a single-quoted JavaScript string literal
	private static String escapeJavaScript(String text) {
		// Backslashes are escaped first so the backslashes added for quotes and line breaks are
		// not doubled again; for example, O'Neil becomes O\'Neil.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

}
