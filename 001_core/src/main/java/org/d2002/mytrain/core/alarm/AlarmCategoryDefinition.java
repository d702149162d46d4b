/*
 * Holds an alarm category's id, display name and optional image URL. On the first getModel call it
 * builds the matching AlarmCategory model object and adds it to the AlarmManager2 collector, so
 * later calls reuse that one object.
 */
package org.d2002.mytrain.core.alarm;

import java.net.URL;

import org.d2002.mytrain.core.model.MyTrain.AlarmCategory;
import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;

public class AlarmCategoryDefinition {
 private String id;
 private String displayName;
 private URL imageURL;
 private AlarmCategory eCategory;

 public AlarmCategoryDefinition(String id, String displayName, URL imageURL) {
  this.id = id;
  this.displayName = displayName;
  this.imageURL = imageURL;
 }

 public String getId() {
  return id;
 }

 public String getDisplayName() {
  return displayName;
 }

 public URL getImageURL() {
  return imageURL;
 }
 
 AlarmCategory getModel(){
  if(eCategory==null){
   eCategory=MyTrainFactory.eINSTANCE.createAlarmCategory();
   eCategory.setName(getDisplayName());
   // A null URL leaves the model's image unset.
   if(imageURL!=null){
    eCategory.setImageURL(imageURL.toExternalForm());
   }
   AlarmManager2.getInstance().getModel().getCategories().add(eCategory);
  }
  return eCategory;
 }
}
