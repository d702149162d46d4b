/*
 * Registers the Folder model with the editor and menu frameworks. It gives a folder a single
 * "Groupe" form page and leaves the menu and toolbar contributions empty, so folders get no
 * actions of their own.
 */
package org.d2002.mytrain.cube.dcc.factory;

import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.editors.IEMFObjectEditorViewFactory;
import org.d2002.mytrain.core.manager.factory.IMenuContributorFactory;
import org.d2002.mytrain.core.manager.factory.IToolBarManager4;
import org.d2002.mytrain.core.manager.factory.UML;
import org.d2002.mytrain.core.manager.factory.UTBL;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.FolderFormPage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Folder;
import org.eclipse.jface.action.IContributionManager;

public class FolderFactory implements IEMFObjectEditorViewFactory<Folder>,IMenuContributorFactory<Folder>
{
	@Override
	public List<Class<Folder>> getClassSupported()
	{
		return Arrays.asList(Folder.class);
	}
	
	
	/**
	 * Binds the folder model to the page before adding it, so the page opens showing this folder.
	 */
	@Override
	public void contributeToEMFObjectEditor(Folder model,EMFObjectEditor parent) throws Exception
	{
		FolderFormPage frm1=new FolderFormPage(parent,"","Groupe");
		frm1.getBinder().setModel(model);
		parent.addPage(frm1);
	}
	

	/**
	 * Folders add no menu entries or toolbar items here.
	 */
	@Override
	public void contributeToMenu(IContributionManager manager,Folder model,UML location)
	{
	}

	@Override
	public void contributeToToolBar(IToolBarManager4 manager,Folder model,UTBL location)
	{
	}
}
