/*
 * Singleton front end that wraps key, touch and generic motion events in messages for an
 * InjectHandler on a dedicated high-priority thread. Callers return at once, and the handler
 * injects the events in the order they were posted. The message codes 1, 2 and 3 must match the
 * cases in InjectHandler.handleMessage.
 */
package com.talsavia.ptsdk.input;

import android.app.Instrumentation;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.util.DebugLogger;

public class InputEventInjector {
   static Instrumentation instrumentation = new Instrumentation();
   /**
    * The thread is started in the constructor before its looper is requested, because getLooper
    * waits until a started thread has prepared its looper.
    */
   private HandlerThread thread = new HandlerThread("InjectEvent", Process.THREAD_PRIORITY_URGENT_AUDIO);
   private InjectHandler handler;
   private static InputEventInjector instance;

   public InputEventInjector() {
      this.thread.start();
      this.handler = new InjectHandler(this, this.thread.getLooper());
   }

   /**
    * Created lazily on first use; construction starts the injection thread.
    */
   public static InputEventInjector getInstance() {
      if(instance == null) {
         instance = new InputEventInjector();
      }

      return instance;
   }

   /**
    * Code 3 routes to sendKeySync in InjectHandler.
    */
   public void injectKeyEvent(KeyEvent ke) {
      Message msg = Message.obtain();
      msg.what = 3;
      msg.obj = ke;
      this.handler.sendMessage(msg);
   }

   public void injectTouchEvent(MotionEvent me) {
      Message msg = Message.obtain();
      msg.what = 1;
      msg.obj = me;
      this.handler.sendMessage(msg);
   }

   public void injectGenericMotionEvent(MotionEvent me) {
      DebugLogger.logInfo("injectGenericMotionEvent------>", "source=" + me.getSource() + ", devid=" + me.getDeviceId());
      Message msg = Message.obtain();
      msg.what = 2;
      msg.obj = me;
      this.handler.sendMessage(msg);
   }
}
