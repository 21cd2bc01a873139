package com.talsavia.ptsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/** Test helpers: the app's data dir on stubs/device, k.b and t.b tables, the main looper, the windows. */
public class Device {
    public static final String DATA = "/data/data/com.talsavia.ptsdk/ptsdk/";

    /**
     * Empties and recreates the data dir so no earlier test's g.b, k.b or pages remain.
     */
    public static void clearData() throws IOException {
        Path data = Paths.get(DATA);
        if (Files.exists(data)) {
            try (Stream<Path> files = Files.walk(data)) {
                // Deepest paths come first, so each directory is already empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(data);
    }

    public static void writeData(String name, byte[] bytes) throws IOException {
        Path file = Paths.get(DATA + name);
        // Names such as "c/..." need their subdirectory created first.
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }

    /** A k.b or t.b: one config byte, the entry count, then each entry's values as big-endian shorts. */
    public static byte[] table(int[]... entries) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(1);
        // Only the low byte is written, so more than 255 entries would wrap.
        out.write(entries.length);
        for (int[] entry : entries) {
            for (int value : entry) {
                // High byte then low byte, for example 960 gives 0x03, 0xC0.
                out.write(value >> 8);
                out.write(value);
            }
        }
        return out.toByteArray();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<View> windows() {
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    /** Waits up to ten seconds for a background thread's work, idling the main looper meanwhile. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms is about ten seconds. A timeout returns quietly, so callers assert
        // afterwards.
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
