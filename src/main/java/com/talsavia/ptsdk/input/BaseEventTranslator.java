/*
 * Base class for the key and motion translators: it holds the device mapper and host activity, and
 * redispatch delivers the InputEvent2 that a processor built. In MODE_OFF events go straight to
 * the activity's dispatch methods; otherwise they go through the singleton InputEventInjector,
 * which injects them on its background thread. The constructor must run before redispatch in
 * injector mode, because it installs GlobalData.inputInjector, and setActivity must be called
 * before any MODE_OFF dispatch. The event type chooses the delivery: 1 key, 2 touch, 4 generic
 * motion, 12 and 13 batches of touch events.
 */
package com.talsavia.ptsdk.input;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.core.ConfigLoader;
import com.talsavia.ptsdk.core.EventMapper;
import com.talsavia.ptsdk.controller.common.GlobalData;
import com.talsavia.ptsdk.controller.common.InputEvent2;
import com.talsavia.ptsdk.cursor.InputDeviceManager;
import com.talsavia.ptsdk.util.DebugLogger;

public class BaseEventTranslator {
   protected InputDeviceManager keyMapper;
   protected Activity activity;

   public BaseEventTranslator() {
      this.keyMapper = InputDeviceManager.getInstance();
      // The injector is only created in touch mode; in MODE_OFF every path uses the activity, so
      // GlobalData.inputInjector is not needed.
      if(ConfigLoader.touchMode == ConfigLoader.MODE_ON) {
         GlobalData.inputInjector = InputEventInjector.getInstance();
      }

   }

   public void setActivity(Activity activity) {
      this.activity = activity;
   }

   public void logKeyEvent(KeyEvent ke) {
      DebugLogger.logInfo("BaseEventTranslator", "sendKeyEventToMenuView: " + ke.getKeyCode() + ", " + ke.getAction());
   }

   /**
    * Returns false for a null event, and also for type 12 with no event array. Any other non-null
    * event returns true, even an unlisted type that the switch drops.
    */
   public boolean redispatch(InputEvent2 e) {
      boolean handled = false;
      if(e != null) {
         DebugLogger.logInfo("BaseEventTranslator", "RedispatchEvent: EventType=" + e.type);
         MotionEvent[] motions;
         int length;
         int index;
         MotionEvent motion;
         switch(e.type) {
         case 1:
            // While the menu is visible, key events are never forwarded. Navigation and confirm
            // keys are only logged, and other key codes are ignored.
            if(GlobalData.menuController.isMenuShowing()) {
               switch(e.keyEvent.getKeyCode()) {
               case KeyEvent.KEYCODE_BACK:
               case KeyEvent.KEYCODE_DPAD_UP:
               case KeyEvent.KEYCODE_DPAD_DOWN:
               case KeyEvent.KEYCODE_DPAD_LEFT:
               case KeyEvent.KEYCODE_DPAD_RIGHT:
               case KeyEvent.KEYCODE_DPAD_CENTER:
               case KeyEvent.KEYCODE_ENTER:
                  this.logKeyEvent(e.keyEvent);

                  try {
                     // The pause runs on the calling thread and blocks it for 100 ms; the menu
                     // check after it then sees any state change made meanwhile, and the mapper
                     // switches to mode 1 once the menu has closed.
                     Thread.sleep(100L);
                  } catch (InterruptedException ex) {
                     ex.printStackTrace();
                  }

                  if(!GlobalData.menuController.isMenuShowing()) {
                     EventMapper.getInstance().setMode(1);
                  }
               }
            } else if(ConfigLoader.touchMode == ConfigLoader.MODE_OFF) {
               this.activity.dispatchKeyEvent(e.keyEvent);
            } else {
               GlobalData.inputInjector.injectKeyEvent(e.keyEvent);
            }
            break;
         case 2:
            if(ConfigLoader.touchMode == ConfigLoader.MODE_OFF) {
               this.activity.dispatchTouchEvent(e.motionEvent);
            } else {
               GlobalData.inputInjector.injectTouchEvent(e.motionEvent);
            }
            break;
         case 4:
            DebugLogger.logInfo("redispatchEvent------>", "source=" + e.motionEvent.getSource() + ", devid=" + e.motionEvent.getDeviceId());
            if(ConfigLoader.touchMode == ConfigLoader.MODE_OFF) {
               DebugLogger.logInfo("BaseEventTranslator", "redispatch-----> MotionEvent.deviceId:" + e.motionEvent.getDeviceId());
               this.activity.dispatchGenericMotionEvent(e.motionEvent);
            } else {
               GlobalData.inputInjector.injectGenericMotionEvent(e.motionEvent);
            }
            break;
         // A type 12 batch is delivered back to back, in array order.
         case 12:
            if(e.motionEvents == null) {
               return false;
            }

            motions = e.motionEvents;
            length = motions.length;

            for(index = 0; index < length; ++index) {
               motion = motions[index];
               if(ConfigLoader.touchMode == ConfigLoader.MODE_OFF) {
                  this.activity.dispatchTouchEvent(motion);
               } else {
                  GlobalData.inputInjector.injectTouchEvent(motion);
               }
            }
            break;
         // A type 13 batch waits 5 ms after each event, so a batch of n events blocks the caller
         // for about 5·n ms.
         case 13:
            motions = e.motionEvents;
            length = motions.length;

            for(index = 0; index < length; ++index) {
               motion = motions[index];
               if(ConfigLoader.touchMode == ConfigLoader.MODE_OFF) {
                  this.activity.dispatchTouchEvent(motion);
               } else {
                  GlobalData.inputInjector.injectTouchEvent(motion);
               }

               try {
                  Thread.sleep(5L);
               } catch (InterruptedException ex) {
                  ex.printStackTrace();
               }
            }
         }

         // Every non-null event that gets here counts as handled, including types that matched no
         // case.
         handled = true;
      }

      return handled;
   }
}
