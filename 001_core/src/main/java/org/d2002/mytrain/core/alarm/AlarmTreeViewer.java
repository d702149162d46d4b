/*
 * Shows the alarm manager's model as a tree whose nodes are the EMF containment children of each
 * object. The nodes are labelled by the shared EMF label provider, and the tree is fully expanded
 * once built.
 */
package org.d2002.mytrain.core.alarm;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Categories, their alarms and the active occurrences of each alarm (the containment tree of the
 * alarm collector).
 */
public class AlarmTreeViewer extends TreeViewer {
 public AlarmTreeViewer(Composite parent, int style) {
  super(parent, style);
  setContentProvider(new ITreeContentProvider() {
   // The roots are the input's children, so the model object itself never shows as a node.
   public Object[] getElements(Object input) {
    return getChildren(input);
   }

   public Object[] getChildren(Object parent) {
    return ((EObject) parent).eContents().toArray();
   }

   public Object getParent(Object element) {
    return ((EObject) element).eContainer();
   }

   public void inputChanged(org.eclipse.jface.viewers.Viewer viewer, Object oldInput, Object newInput) {
   }

   public void dispose() {
   }

   public boolean hasChildren(Object element) {
    return !((EObject) element).eContents().isEmpty();
   }
  });
  setLabelProvider(EMFHelper.getLabelProvider());
  setInput(AlarmManager2.getInstance().getModel());
  // Expands only the nodes present now; contents added later are not expanded by this call.
  expandAll();
 }
}
