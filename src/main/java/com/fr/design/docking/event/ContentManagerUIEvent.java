/*
 * Carries a notification from the desktop content manager UI that a content frame is being closed
 * or has been detached. The nested ActionId holds those two actions as coded constants, and each
 * event pairs one of them with the affected frame. Listeners read the action with getId and
 * compare it with equals, get the frame with getContentUI, and find the manager as the EventObject
 * source.
 */
package com.fr.design.docking.event;

import com.fr.design.docking.impl.ui.content.desktop.DesktopContentFrame;
import com.fr.design.docking.impl.ui.content.desktop.FRDockingDesktopContentManagerUI;

import java.util.EventObject;

/**
 *
 * 内容管理界面发出的事件，用于通知内容窗口正在关闭或已分离
 */
public class ContentManagerUIEvent extends EventObject{

       private final ActionId actionId ;

       //事件涉及的内容窗口
       private final DesktopContentFrame content;

       public static class ActionId {
           private final int actionId ;

           private ActionId(int actionId) {
               this.actionId = actionId ;
           }

           /**
            * 获得
            * @return
            */
           public int getAcitonId() {
               return actionId ;
           }

           /**正在关闭中*/
           public static final ActionId CONTENTUI_REMOVING = new ActionId(0) ;

           /**已分离*/
           public static final ActionId CONTENTUI_DETACHED = new ActionId(1) ;

           public boolean equals(Object otherObject) {
               if(this == otherObject){
                   return true ;
               }

               if(otherObject == null){
                   return false ;
               }

               if(getClass() != otherObject.getClass()){
                   return false ;
               }

               ActionId other = (ActionId) otherObject ;

               return actionId == other.getAcitonId() ;
           }
       }

       /**
        * No argument is checked here. EventObject's constructor throws IllegalArgumentException
        * for a null source, while a null action or frame is stored as given.
        */
       public ContentManagerUIEvent(FRDockingDesktopContentManagerUI source, ActionId actionId, DesktopContentFrame content) {
           super(source);
           this.actionId = actionId ;
           this.content = content;
       }

       public ActionId getId() {
           return actionId ;
       }

    public DesktopContentFrame getContentUI() {
        return content;
    }

}
