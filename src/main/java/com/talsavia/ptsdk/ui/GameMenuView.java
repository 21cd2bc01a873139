/*
 * Full-screen in-game menu whose state lives in public static fields: three visibility flags plus
 * page select a main list, a help image viewer (page 2), a settings list (page 3) or an about
 * image. onKeyDown moves a highlight band, switches screens by rewriting those fields, stores a
 * settings flag and posts messages to EventHandler. onDraw then paints whichever screen the fields
 * select, laid out on a fixed 1920x1080 grid. selectorY and selectedIndex move together in
 * 100-pixel steps and are reset to 200 and 0 whenever the screen changes.
 */
package com.talsavia.ptsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PaintFlagsDrawFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.talsavia.ptsdk.analytics.Analytics;
import com.talsavia.ptsdk.controller.common.GlobalData;
import com.talsavia.ptsdk.cursor.InputDeviceManager;
import com.talsavia.ptsdk.debug.DebugLog;
import com.talsavia.ptsdk.debug.SdkFlags;
import com.talsavia.ptsdk.menu.EventHandler;
import com.talsavia.ptsdk.menu.GrapeMenuController;

import java.util.ArrayList;

/**
 * Key handling and painting read and write only the static fields below, so other code that
 * changes mainMenuVisible or the other flags changes what the next onDraw shows; the Paint is the
 * only per-instance state.
 */
public class GameMenuView extends View {
    /**
     * Drawn centred at the top of the main list, and right-aligned to the left of the page heading
     * on the settings list.
     */
    public static String menuTitle = "星云游戏菜单";
    public static int itemHeight = 100;
    public static boolean enabled = true;
    /**
     * Screen selector: main true with sub false is the main list, sub true with main false is the
     * screen chosen by page, and both false with aboutVisible true is the about screen; all three
     * false draws only the player bar.
     */
    public static boolean mainMenuVisible = false;
    public static boolean subMenuVisible = false;
    public static boolean aboutVisible = false;
    /**
     * While subMenuVisible is set, 2 selects the help viewer and 3 the settings list; paths that
     * leave a screen write 0 or 1, which no draw branch tests.
     */
    public static int page = 0;
    public static int menuLevel = 0;
    /**
     * bitmapCount bounds DPAD_RIGHT and bitmapIndex picks the help image drawn; both follow the
     * cached bitmaps list.
     */
    public static int bitmapCount = 0;
    public static int bitmapIndex = 0;
    /**
     * The order is the action mapping: selectedIndex 0 closes the menu, 1 ends the process, 2
     * opens help, 3 opens settings.
     */
    public static final String[] menuItems = new String[]{"返回游戏", "结束游戏", "查看帮助", "功能设置"};
    /**
     * Help images, loaded on the first help request and reused afterwards; null until a load
     * returns at least one image.
     */
    public static ArrayList bitmaps = null;
    /**
     * Each flag picks the lit or unlit indicator image for that player slot in the bottom bar.
     */
    public static boolean p1On = false;
    public static boolean p2On = false;
    public static boolean p3On = false;
    public static boolean p4On = false;
    public static boolean paused = false;
    /**
     * Top edge of the 100-pixel highlight band in layout pixels; 200 is the first row, so row n
     * sits at 200 + 100n.
     */
    public static int selectorY = 200;
    /**
     * Row count of the current list, written by onDraw (4 on the main list, 5 on settings) and
     * used only to cap selectedIndex.
     */
    public static int itemCount = 0;
    public static int selectedIndex = 0;
    private static int version = 1;
    private Paint paint = null;

    /**
     * Only passes the context on; the handler argument is not stored, and every message goes
     * through EventHandler.getInstance() instead.
     */
    public GameMenuView(Context context, EventHandler mHandler) {
        super(context);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fresh Paint each frame, so colour, alpha and alignment set in one frame never carry
        // into the next.
        this.paint = new Paint();
        // All coordinates assume a 1920x1080 canvas; on other screens everything is scaled by
        // 0.667, so 1920x1080 maps to about 1280x720.
        if(!SdkFlags.fullHdScreen) {
            canvas.scale(0.667F, 0.667F);
        }

        // Anti-aliasing and bitmap filtering for every draw, which softens the scaled text and
        // images.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if(mainMenuVisible && !subMenuVisible) {
            // Set on each frame the main list shows, so a page left at 2 or 1 by an earlier screen
            // is cleared here.
            itemCount = menuItems.length;
            page = 0;
            this.paint.setColor(Color.rgb(108, 17, 166));
            this.paint.setTextAlign(Align.CENTER);
            // Highlight band first, then grey blocks above and below it, so the band is the only
            // purple region; e.g. selectorY 300 paints purple from 300 to 400 and grey elsewhere.
            canvas.drawRect(0.0F, (float)selectorY, 1920.0F, (float)(selectorY + 100), this.paint);
            this.paint.setColor(Color.rgb(41, 42, 43));
            canvas.drawRect(0.0F, 0.0F, 1920.0F, (float)selectorY, this.paint);
            canvas.drawRect(0.0F, (float)(selectorY + 100), 1920.0F, 1080.0F, this.paint);
            this.paint.setColor(Color.WHITE);
            this.paint.setStrokeWidth(1.0F);
            this.paint.setAlpha(30);
            this.paint.setColor(Color.WHITE);
            this.paint.setStrokeWidth(1.0F);
            this.paint.setAlpha(30);
            // Faint divider at alpha 30 of 255, separating the list from the player bar that
            // starts at y 860.
            canvas.drawLine(30.0F, 830.0F, 1890.0F, 830.0F, this.paint);
            this.paint.setColor(Color.WHITE);
            this.paint.setAlpha(255);
            this.paint.setColor(Color.WHITE);
            this.paint.setTextSize(52.0F);
            this.paint.setTextAlign(Align.CENTER);
            // Centre alignment plus titleX: for the six-character title the x is 960 - 3 = 957.
            canvas.drawText(menuTitle, (float)this.titleX(1920), 130.0F, this.paint);
            this.paint.setAlpha(255);
            this.paint.setTextSize(40.0F);

            for(int index = 0; index < menuItems.length; ++index) {
                // Each label is centred near x 958 (960 minus half of four characters) with its
                // baseline 67 pixels into its row, e.g. row 2 at 467 inside the band 400-500.
                canvas.drawText(menuItems[index], 960 - menuItems[0].length() / 2, (float)(index * 100 + 267), this.paint);
            }
        }

        if(!mainMenuVisible && subMenuVisible) {
            // Help viewer: a dark backdrop, then the current help image at the origin at alpha
            // 200; with no images only the backdrop appears.
            if(page == 2) {
                this.paint.setColor(Color.rgb(40, 42, 44));
                canvas.drawRect(0.0F, 0.0F, 1920.0F, 1080.0F, this.paint);
                this.paint.setAlpha(200);
                if(bitmaps != null && bitmaps.size() != 0) {
                    canvas.drawBitmap((Bitmap)bitmaps.get(bitmapIndex), 0.0F, 0.0F, this.paint);
                }
            }

            if(page == 3) {
                // Five only caps selectedIndex; the DPAD bounds on selectorY keep this page to
                // three selectable rows, with bands at 200, 300 and 400.
                itemCount = 5;
                this.paint.setColor(Color.rgb(108, 17, 166));
                this.paint.setTextAlign(Align.CENTER);
                canvas.drawRect(0.0F, (float)selectorY, 1920.0F, (float)(selectorY + 100), this.paint);
                this.paint.setColor(Color.rgb(41, 42, 43));
                canvas.drawRect(0.0F, 0.0F, 1920.0F, (float)selectorY, this.paint);
                canvas.drawRect(0.0F, (float)(selectorY + 100), 1920.0F, 1080.0F, this.paint);
                this.paint.setColor(Color.WHITE);
                this.paint.setStrokeWidth(1.0F);
                this.paint.setAlpha(30);
                this.paint.setColor(Color.WHITE);
                this.paint.setStrokeWidth(1.0F);
                this.paint.setAlpha(30);
                canvas.drawLine(30.0F, 830.0F, 1890.0F, 830.0F, this.paint);
                this.paint.setColor(Color.WHITE);
                this.paint.setAlpha(255);
                this.paint.setColor(Color.WHITE);
                this.paint.setTextSize(52.0F);
                this.paint.setTextAlign(Align.RIGHT);
                // Right-aligned so the title ends at 960 - 4*30 - 6 - 50 = 784, leaving room for
                // the page heading that ends at 956.
                canvas.drawText(menuTitle, (960 - "功能设置".length() * 30 - menuTitle.length() - 50), 130.0F, this.paint);
                this.paint.setTextAlign(Align.RIGHT);
                this.paint.setTextSize(40.0F);
                canvas.drawText("功能设置", 960 - "功能设置".length(), 130.0F, this.paint);
                this.paint.setColor(Color.WHITE);
                this.paint.setAlpha(255);
                this.paint.setTextSize(40.0F);
                this.paint.setTextAlign(Align.RIGHT);
                // Row 0 (band 200-300) holds the hint toggle label and a dimmer half-alpha caption
                // at 282; rows 1 and 2 have their labels at 367 and 467 in the next two bands.
                canvas.drawText("快速提示", 960 - "快速提示".length(), 247, this.paint);
                this.paint.setTextSize(25.0F);
                this.paint.setAlpha(125);
                this.paint.setTextSize(30.0F);
                canvas.drawText("左摇杆按下快速显示操作提示", 960 - "左摇杆按下快速显示操作提示".length(), 282, this.paint);
                this.paint.setAlpha(255);
                this.paint.setTextSize(40.0F);
                canvas.drawText("关于我们", 960 - "快速提示".length(), 367, this.paint);
                this.paint.setTextSize(25.0F);
                this.paint.setAlpha(255);
                this.paint.setTextSize(40.0F);
                canvas.drawText("返回", 960 - "快速提示".length(), 467, this.paint);
                this.paint.setTextAlign(Align.LEFT);
                // The toggle image is chosen from the stored preference on every frame, so a
                // change written by onKeyDown shows on the next redraw without any extra field.
                boolean tipOpen = GrapeMenuController.getPreferenceBoolean("com.talsavia.ptsdk", "tipopen");
                DebugLog.logInfo("GrapeGameControlView", "===chek tip open====" + tipOpen);
                if(tipOpen) {
                    canvas.drawBitmap(GrapeMenuController.loadAssetBitmap("ptsdk/i/tn.p"), 960.0F, 215.0F, this.paint);
                } else {
                    canvas.drawBitmap(GrapeMenuController.loadAssetBitmap("ptsdk/i/tf.p"), 960.0F, 215.0F, this.paint);
                }
            }
        }
        
        // About screen, entered from settings row 1: a backdrop plus one asset image at (715,
        // 150); if the asset cannot be loaded, only the backdrop is shown.
        if(!mainMenuVisible && !subMenuVisible&&aboutVisible) {
        	DebugLog.logInfo("GrapeGameControlView"," the page view is :"+mainMenuVisible+":"+subMenuVisible+":"+aboutVisible);
            this.paint.setColor(Color.rgb(40, 42, 44));
            canvas.drawRect(0.0F, 0.0F, 1920.0F, 1080.0F, this.paint);
            this.paint.setColor(Color.WHITE);
            this.paint.setStrokeWidth(1.0F);
            this.paint.setAlpha(30);
            this.paint.setColor(Color.WHITE);
            this.paint.setStrokeWidth(1.0F);
            this.paint.setAlpha(30);
            canvas.drawLine(30.0F, 830.0F, 1890.0F, 830.0F, this.paint);
            this.paint.setColor(Color.WHITE);
            this.paint.setAlpha(255);
            this.paint.setColor(Color.WHITE);
            this.paint.setTextSize(52.0F);
            this.paint.setTextAlign(Align.RIGHT);
           
           
            Bitmap aboutBt=GrapeMenuController.loadAssetBitmap("ptsdk/i/abt.p");
            DebugLog.logInfo("GrapeGameControlView", " about bitmap is :"+aboutBt);
            if(aboutBt!=null){

            	canvas.drawBitmap(aboutBt, 715.0F, 150.0F, this.paint);
            }
        }

        // Player indicator bar, hidden only while the help images are shown
        if(mainMenuVisible || !subMenuVisible || page != 2) {
            this.paint.setAlpha(255);
            this.paint.setTextAlign(Align.CENTER);
            this.paint.setTextSize(30.0F);
            // Bar layout: a logo at x 100, then four slots 200 pixels apart from x 660, each label
            // centred at slot x + 51 (e.g. P1 at 711) at y 995 below its slot image.
            canvas.drawBitmap(GrapeMenuController.loadAssetBitmap("ptsdk/i/ptglg.p"), 100.0F, 860.0F, this.paint);
            if(p1On) {
                canvas.drawBitmap(GrapeMenuController.loadAssetBitmap("ptsdk/i/g.p"), 660.0F, 860.0F, this.paint);
            } else {
                canvas.drawBitmap(GrapeMenuController.loadAssetBitmap("ptsdk/i/n.p"), 660.0F, 860.0F, this.paint);
            }

            canvas.drawText("P1", (float)(660 + "P1".length() / 2 + 50), 995.0F, this.paint);
            if(p2On) {
                canvas.drawBitmap(GrapeMenuController.loadAssetBitmap("ptsdk/i/g.p"), 860.0F, 860.0F, this.paint);
            } else {
                canvas.drawBitmap(GrapeMenuController.loadAssetBitmap("ptsdk/i/n.p"), 860.0F, 860.0F, this.paint);
            }

            canvas.drawText("P2", (float)(860 + "P2".length() / 2 + 50), 995.0F, this.paint);
            if(p3On) {
                canvas.drawBitmap(GrapeMenuController.loadAssetBitmap("ptsdk/i/g.p"), 1060.0F, 860.0F, this.paint);
            } else {
                canvas.drawBitmap(GrapeMenuController.loadAssetBitmap("ptsdk/i/n.p"), 1060.0F, 860.0F, this.paint);
            }

            canvas.drawText("P3", (float)(1060 + "P3".length() / 2 + 50), 995.0F, this.paint);
            if(p4On) {
                canvas.drawBitmap(GrapeMenuController.loadAssetBitmap("ptsdk/i/g.p"), 1260.0F, 860.0F, this.paint);
            } else {
                canvas.drawBitmap(GrapeMenuController.loadAssetBitmap("ptsdk/i/n.p"), 1260.0F, 860.0F, this.paint);
            }

            canvas.drawText("P4", (float)(1260 + "P4".length() / 2 + 50), 995.0F, this.paint);
        }

    }

    /**
     * Half the width minus half the title length in characters, both integer-divided; with width
     * 1920 and a six-character title, 960 - 3 = 957.
     */
    private float titleX(int width) {
        int half = width / 2;
        int titleLength = menuTitle.length();
        return (float)(half - titleLength / 2);
    }

    /**
     * Acts only on the first press of a key, since repeats are skipped, and returns true on every
     * path, so every key is reported as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getRepeatCount() == 0) {
            // Translated gamepad key, or -1 when the event has no mapping
            int gamepadKey = InputDeviceManager.getInstance().translateKey(event);
            if(gamepadKey == -1) {
                gamepadKey = event.getKeyCode();
            }

            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if(KeyEvent.KEYCODE_DPAD_DOWN == gamepadKey) {
                    DebugLog.logInfo("GrapeGameControlView", "  KeyEvent.ACTION_DOWN: " + gamepadKey + "--layer_one----" + mainMenuVisible + "--layer_two---" + subMenuVisible + "--position---" +  selectedIndex);
                    if(mainMenuVisible && !subMenuVisible) {
                        // Limit 4*100 + 200 - 200 = 400: the band can still step from 400 to 500,
                        // the fourth row, but not past it. Every band move also posts message 0 to
                        // EventHandler.
                        if(selectorY <= menuItems.length * 100 + 200 - 200) {
                            EventHandler.getInstance().sendEmptyMessage(0);
                            selectorY += 100;
                            // itemCount bounds selectedIndex separately from selectorY; on the
                            // main list both stop at the last row.
                            if(selectedIndex < itemCount - 1) {
                                ++selectedIndex;
                            }

                            DebugLog.logInfo("GrapeGameControlView", "-------------KEYCODE_DPAD_DOWN------- ===--" + selectedIndex);
                        }
                    }

                    // On the settings list the step is allowed only from 300 or less, so the band
                    // stops at 400, row 2.
                    if(!mainMenuVisible && subMenuVisible && page == 3 && selectorY <= 300) {
                        EventHandler.getInstance().sendEmptyMessage(0);
                        selectorY += 100;
                        if(selectedIndex < itemCount - 1) {
                            ++selectedIndex;
                        }

                        DebugLog.logInfo("GrapeGameControlView", "-------------KEYCODE_DPAD_DOWN------- ===--" + selectedIndex);
                    }
                }

                if(KeyEvent.KEYCODE_DPAD_UP == gamepadKey) {
                    DebugLog.logInfo("GrapeGameControlView", "  KeyEvent.KEYCODE_DPAD_UP: " + gamepadKey + "--layer_one----" + mainMenuVisible + "--layer_two---" + subMenuVisible + "--position---" + selectedIndex);
                    // Shared top bound for both lists: the band never moves above 200, row 0.
                    if(mainMenuVisible && !subMenuVisible && selectorY >= 300) {
                        EventHandler.getInstance().sendEmptyMessage(0);
                        selectorY -= 100;
                        if(selectedIndex > 0) {
                            --selectedIndex;
                        }

                        DebugLog.logInfo("GrapeGameControlView", "-------------KEYCODE_DPAD_UP------- ===--" + selectedIndex);
                    }

                    if(!mainMenuVisible && subMenuVisible && page == 3 && selectorY >= 300) {
                        EventHandler.getInstance().sendEmptyMessage(0);
                        selectorY -= 100;
                        if(selectedIndex > 0) {
                            --selectedIndex;
                        }

                        DebugLog.logInfo("GrapeGameControlView", "-------------KEYCODE_DPAD_UP------- ===--" + selectedIndex);
                    }
                }

                if(KeyEvent.KEYCODE_DPAD_LEFT == gamepadKey) {
                    // Left and right page through help images, clamped to 0..bitmapCount-1; e.g.
                    // with 3 images, RIGHT at index 2 is ignored.
                    if(!mainMenuVisible && subMenuVisible && page == 2 && bitmapIndex > 0) {
                        --bitmapIndex;
                        EventHandler.getInstance().sendEmptyMessage(0);
                    }
                }

                if(KeyEvent.KEYCODE_DPAD_RIGHT == gamepadKey) {
                    if(!mainMenuVisible && subMenuVisible && page == 2 && bitmapIndex < bitmapCount - 1) {
                        ++bitmapIndex;
                        EventHandler.getInstance().sendEmptyMessage(0);
                    }
                }

                // Back-type keys are tested from the most specific screen to the least: help and
                // settings return to the main list first, otherwise the generic sub-screen branch
                // below would close the whole menu instead.
                if(KeyEvent.KEYCODE_BACK == gamepadKey || KeyEvent.KEYCODE_ESCAPE == gamepadKey || KeyEvent.KEYCODE_BUTTON_SELECT == gamepadKey) {
                    if(!mainMenuVisible && subMenuVisible && page == 2) {
                        page = 1;
                        mainMenuVisible = true;
                        subMenuVisible = false;
                        selectedIndex = 0;
                        selectorY = 200;
                        // bitmapIndex is cleared only on this path, so after Back the help viewer
                        // reopens at the first image.
                        bitmapIndex = 0;
                        EventHandler.getInstance().sendEmptyMessage(0);
                        return true;
                    }

                    if(!mainMenuVisible && subMenuVisible && page == 3) {
                        page = 1;
                        mainMenuVisible = true;
                        subMenuVisible = false;
                        selectedIndex = 0;
                        selectorY = 200;
                        EventHandler.getInstance().sendEmptyMessage(0);
                        return true;
                    }

                    // Closing from the main list clears the flags and menuShowing, adds config
                    // tips when the handlermodelopen preference is set, then posts messages 0 and
                    // 2 and reports the close.
                    if(mainMenuVisible && !subMenuVisible) {
                        page = 1;
                        mainMenuVisible = false;
                        subMenuVisible = false;
                        selectedIndex = 0;
                        selectorY = 200;
                        GrapeMenuController.menuShowing = false;
                       
                        if(GrapeMenuController.getPreferenceBoolean("com.talsavia.ptsdk", "handlermodelopen")) {
                            GrapeMenuController.getInstance().addConfigTips(GrapeMenuController.packageName);
                        }

                        EventHandler.getInstance().sendEmptyMessage(0);
                        EventHandler.getInstance().sendEmptyMessage(2);
                        Analytics.reportMenuClosed();
                        return true;
                    }

                    // Fallback for a sub-screen whose page is neither 2 nor 3; it closes the menu
                    // the same way but gates the config tips on the tipopen preference and reports
                    // nothing.
                    if(!mainMenuVisible && subMenuVisible) {
                        page = 1;
                        mainMenuVisible = false;
                        subMenuVisible = false;
                        selectedIndex = 0;
                        selectorY = 200;
                        GrapeMenuController.menuShowing = false;
                       
                        if(GrapeMenuController.getPreferenceBoolean("com.talsavia.ptsdk", "tipopen")) {
                            GrapeMenuController.getInstance().addConfigTips(GrapeMenuController.packageName);
                        }

                        EventHandler.getInstance().sendEmptyMessage(0);
                        EventHandler.getInstance().sendEmptyMessage(2);
                        return true;
                    }
                    // Back from about returns to the settings list: page is left unchanged, so it
                    // still holds 3 from when settings was opened.
                    if(!mainMenuVisible && !subMenuVisible&&aboutVisible){
                    	menuLevel=1;
                    	mainMenuVisible = false;
                        subMenuVisible = true;
                        aboutVisible=false;
                        selectedIndex = 0;
                        selectorY = 200;
                        EventHandler.getInstance().sendEmptyMessage(0);
                        return true;
                    	
                    }
                }

                // Confirm keys: Enter, D-pad centre and the face, start and numbered gamepad
                // buttons all act on the highlighted row.
                if(KeyEvent.KEYCODE_ENTER == gamepadKey || KeyEvent.KEYCODE_DPAD_CENTER == gamepadKey || KeyEvent.KEYCODE_BUTTON_A == gamepadKey || KeyEvent.KEYCODE_BUTTON_B == gamepadKey || KeyEvent.KEYCODE_BUTTON_X == gamepadKey || KeyEvent.KEYCODE_BUTTON_Y == gamepadKey || KeyEvent.KEYCODE_BUTTON_START == gamepadKey || KeyEvent.KEYCODE_BUTTON_1 == gamepadKey || KeyEvent.KEYCODE_BUTTON_2 == gamepadKey || KeyEvent.KEYCODE_BUTTON_3 == gamepadKey || KeyEvent.KEYCODE_BUTTON_4 == gamepadKey) {
                    DebugLog.logInfo("GrapeGameControlView", "  KeyEvent.KEYCODE_ENTER: " + gamepadKey + "--layer_one----" + mainMenuVisible + "--layer_two---" + subMenuVisible + "--position---" + selectedIndex);
                    if(mainMenuVisible && !subMenuVisible) {
                        // Row 0 closes the menu like Back on the main list, but sets page 0 and
                        // does not report the close.
                        if(selectedIndex == 0) {
                            page = 0;
                            mainMenuVisible = false;
                            subMenuVisible = false;
                            selectedIndex = 0;
                            selectorY = 200;
                            GrapeMenuController.menuShowing = false;
                          
                            if(GrapeMenuController.getPreferenceBoolean("com.talsavia.ptsdk", "handlermodelopen")) {
                                GrapeMenuController.getInstance().addConfigTips(GrapeMenuController.packageName);
                            }

                            EventHandler.getInstance().sendEmptyMessage(0);
                            EventHandler.getInstance().sendEmptyMessage(2);
                            return true;
                        }

                        // Row 1 reports the exit and shows a toast, then ExitRunnable ends the
                        // process 1200 ms later; with no return, control falls to the final return
                        // true with the menu state unchanged.
                        if(selectedIndex == 1) {
                            Analytics.reportExit("menu");
                            Toast.makeText(GlobalData.activity, "正在结束游戏...", Toast.LENGTH_SHORT).show();                            
                            GlobalData.messageHandler.postDelayed(new ExitRunnable(this), 1200L);
                        }

                        if(selectedIndex == 2) {
                            // Images come first from the data directory and then from the bundled
                            // defaults if that gives none; the list is cached only when non-empty,
                            // so an empty result leaves bitmaps null and the next press tries
                            // again.
                            if(GameMenuView.bitmaps == null) {
                                ArrayList helpBitmaps = GrapeMenuController.loadBitmapsFromDataDir();
                                if(helpBitmaps == null || helpBitmaps.size() == 0) {
                                    helpBitmaps = GrapeMenuController.loadDefaultBitmaps();
                                    GameMenuView.bitmapCount = helpBitmaps.size();
                                }

                                if(helpBitmaps != null && helpBitmaps.size() > 0) {
                                    GameMenuView.bitmaps = helpBitmaps;
                                    GameMenuView.bitmapCount = helpBitmaps.size();
                                }
                            }

                            // With no images the press does nothing and the main list stays up.
                            if(GameMenuView.bitmaps != null && GameMenuView.bitmaps.size() > 0) {
                                page = 2;
                                mainMenuVisible = false;
                                subMenuVisible = true;
                                selectedIndex = 0;
                                selectorY = 200;
                                EventHandler.getInstance().sendEmptyMessage(0);
                                Analytics.reportHelpView();
                                return true;
                            }
                        }

                        // Row 3 opens the settings list with the band reset to row 0.
                        if(selectedIndex == 3) {
                            page = 3;
                            subMenuVisible = true;
                            mainMenuVisible = false;
                            selectedIndex = 0;
                            selectorY = 200;
                            EventHandler.getInstance().sendEmptyMessage(0);
                            Analytics.reportSetupView();
                            return true;
                        }
                    }

                    // Reached only from a sub-screen, since every main-list branch that switches
                    // to a sub-screen returns first.
                    if(!mainMenuVisible && subMenuVisible) {
                    	 DebugLog.logInfo("GrapeGameControlView", "  !GrapeGameControlView.layer_one&&GrapeGameControlView.layer_two ");
                        // Confirm on help returns to the main list but keeps bitmapIndex, and page
                        // stays 2 until the next main-list draw resets it.
                        if(page == 2) {
                            mainMenuVisible = true;
                            subMenuVisible = false;
                            selectedIndex = 0;
                            selectorY = 200;
                            EventHandler.getInstance().sendEmptyMessage(0);
                        }

                        if(page == 3) {
                            // Row 0 flips the stored tipopen preference while the flags stay on
                            // settings, so the next draw shows the matching toggle image.
                            if(selectedIndex == 0) {
                                mainMenuVisible = false;
                                subMenuVisible = true;
                                selectedIndex = 0;
                                selectorY = 200;
                                if(GrapeMenuController.getPreferenceBoolean("com.talsavia.ptsdk", "tipopen")) {
                                    DebugLog.logInfo("GrapeGameControlView", "  close tipopen ");
                                    GrapeMenuController.putPreferenceBoolean("com.talsavia.ptsdk", "tipopen", false);
                                    
                                } else {
                                    DebugLog.logInfo("GrapeGameControlView", "  open tipopen ");
                                    GrapeMenuController.putPreferenceBoolean("com.talsavia.ptsdk", "tipopen", true);
                                    
                                }

                                EventHandler.getInstance().sendEmptyMessage(0);
                            }else if(selectedIndex==1){
                            	DebugLog.logInfo("GrapeGameControlView", " in setting page on click about sdk");
                                EventHandler.getInstance().sendEmptyMessage(0);
                                
                                mainMenuVisible = false;
                                subMenuVisible = false;
                                aboutVisible=true;
                                selectedIndex = 0;
                                selectorY = 200;
                            }else if(selectedIndex==2){
                            	DebugLog.logInfo("GrapeGameControlView", " in setting page on click return");
                                EventHandler.getInstance().sendEmptyMessage(0);
                                
                                mainMenuVisible = true;
                                subMenuVisible = false;
                                selectedIndex = 0;
                                selectorY = 200;
                            }
                        }

                    }
                }
            }
        }

        return true;
    }
}
