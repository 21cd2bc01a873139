/*
 * Turns a hardware key event into its mapped action. translateKey gives an internal key code,
 * EventMapper supplies the Packet with its processor and data, the processor builds an InputEvent2
 * from a key record, and redispatch delivers it.
 */
package com.talsavia.ptsdk.input;

import android.view.KeyEvent;

import com.talsavia.ptsdk.core.EventMapper;
import com.talsavia.ptsdk.core.Packet;
import com.talsavia.ptsdk.controller.common.InputEvent2;
import com.talsavia.ptsdk.controller.common.InputRecord;
import com.talsavia.ptsdk.cursor.InputDeviceInfo;
import com.talsavia.ptsdk.processor.EventProcessor;
import com.talsavia.ptsdk.util.DebugLogger;

public class KeyEventTranslator extends BaseEventTranslator {
   private EventMapper mapper = EventMapper.getInstance();

   public boolean translateKeyEvent(InputDeviceInfo device, KeyEvent ke) {
      DebugLogger.logInfo("KeyEventTranslator", "Start to translate key event: " + ke.getKeyCode() + ", event=" + ke.getAction());
      int keyCode = this.keyMapper.translateKey(ke);
      // -1 means the key has no mapping. Unmapped keys, and keys with no packet, are dropped, yet
      // the method still returns true, so every key looks consumed to the caller.
      if(keyCode != -1) {
         Packet p = this.mapper.getItem(keyCode);
         if(p != null) {
            EventProcessor proc = p.processor;
            // The processor belongs to the packet, so codes and command are set right before
            // process() reads them.
            proc.codes = p.data;
            proc.command = InputRecord.createKeyRecord(keyCode, ke.getAction(), ke.getEventTime());
            InputEvent2 op = proc.process();
            this.redispatch(op);
         }
      }

      return true;
   }
}
