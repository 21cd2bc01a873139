package com.talsavia.ptsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.talsavia.ptsdk.menu.GrapeMenuController;
import com.talsavia.ptsdk.ui.GameMenuView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start command: Robolectric, standing in for Android, starts ExampleGame with the Xbox pad
 * of stubs/device attached, then hands it the pad's input read from standard input, one event a
 * line: "down 315" / "up 315" (a button's scan code), "pause 1000" (ms), "axis 16 -1.0" (Linux ABS
 * code, value). It prints what reaches the game and when the menu or the key tips open or close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostInput.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartGame {

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(StartGame.class).wasSuccessful() ? 0 : 1);
    }

    private boolean menuOpen;
    private boolean tipsOn;

    @Test
    public void play() throws Exception {
        Pad pad = Pad.xbox().attach();
        ActivityController<ExampleGame> game = Robolectric.buildActivity(ExampleGame.class).setup();
        System.out.println("started: " + GameMenuView.menuTitle);
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] cols = line.trim().split("\\s+");
            switch (cols[0]) {
                case "down":
                case "up":
                    int action = cols[0].equals("down") ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP;
                    HostInput.deliver(pad.button(Integer.parseInt(cols[1]), action));
                    break;
                case "axis":
                    HostInput.deliver(pad.axis(Integer.decode(cols[1]), Float.parseFloat(cols[2])));
                    break;
                case "pause":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(cols[1])));
                    break;
                default:
                    continue;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            HostInput.drawWindows();
            report();
        }
        game.pause();
        System.out.println("paused");
    }

    private void report() {
        boolean menu = HostInput.focusedWindow() instanceof GameMenuView;
        if (menu != menuOpen) {
            System.out.println(menu ? "menu: opened" : "menu: closed");
            menuOpen = menu;
        }
        boolean tips = GrapeMenuController.getPreferenceBoolean("com.talsavia.ptsdk", "handlermodelopen");
        if (tips != tipsOn) {
            System.out.println(tips ? "tips: on" : "tips: off");
            tipsOn = tips;
        }
    }
}
