/*
 * Drives UpdateManager against a local HTTPS server started from a Python script, which serves a
 * reply file from a per-game folder and logs request paths. A trust store holding the server's
 * certificate is set JVM-wide before any test runs. Each update run records handler message codes
 * and waits for the first one. The tests check what lands in the data folder for a plain zip, a
 * password-encrypted zip behind a "ptg" header, a missing reply, a truncated zip, a zip with a
 * "../" entry and a one-byte reply with no handler. They also check UrlBuilder.rotate directly.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.talsavia.ptsdk.core.Grape2Manager;
import com.talsavia.ptsdk.cursor.InputDeviceManager;
import com.talsavia.ptsdk.example.Pad;
import com.talsavia.ptsdk.request.UrlBuilder;
import com.talsavia.ptsdk.update.UpdateManager;

import java.io.ByteArrayOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String PKG = "com.talsavia.ptsdk";
    /**
     * Shared by every test: the server reads its replies from here and writes cert.pem and
     * requests here.
     */
    private static Path server;
    private static Process process;
    /**
     * Collects each msg.what the update handler receives, in order.
     */
    private final List<Integer> messages = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = Files.createTempDirectory("update-server");
        process = new ProcessBuilder("python3", "stubs/update_server.py", server + "/").start();
        // Blocks until the server prints "ready" as its first line, so no request is made before
        // it listens.
        assertEquals("ready", new BufferedReader(new InputStreamReader(process.getInputStream())).readLine());
        // Builds an in-memory PKCS12 store holding only the server's certificate.
        KeyStore trust = KeyStore.getInstance("PKCS12");          // the device trusts the server's certificate
        trust.load(null, null);
        try (InputStream cert = Files.newInputStream(server.resolve("cert.pem"))) {
            trust.setCertificateEntry("update.example", CertificateFactory.getInstance("X.509").generateCertificate(cert));
        }
        Path store = server.resolve("trust.p12");
        try (OutputStream out = Files.newOutputStream(store)) {
            trust.store(out, "trust".toCharArray());
        }
        // These JVM-wide properties make the default SSL context trust that certificate for the
        // rest of the run.
        System.setProperty("javax.net.ssl.trustStore", store.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "trust");
    }

    @AfterClass
    public static void stopServer() {
        process.destroy();
    }

    @Before
    public void clear() throws Exception {
        Device.clearData();
    }

    /** The server's reply for this game, and an update run until the handler hears the end. */
    private void update(String gameId, byte[] reply) throws Exception {
        serve(gameId, reply);
        new UpdateManager().startUpdate(PKG, gameId, new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what)));
        // The first message is taken as the end of the update, so assertions run after it.
        Device.await(() -> !messages.isEmpty());
    }

    private static void serve(String gameId, byte[] reply) throws Exception {
        // Builds the folder path from the package, a "!" and the game id, which also appears in
        // the logged request path.
        Path dir = server.resolve("resource/layouting/" + PKG + "!" + gameId);
        Files.createDirectories(dir);
        // With a null reply, only the folder exists and no reply file is written, and
        // aReplyThatIsNot200StillEndsTheUpdate expects that to give a non-200 reply.
        if (reply != null) {
            Files.write(dir.resolve("reply"), reply);
        }
    }

    /**
     * Takes arguments in name and content pairs. ISO-8859-1 maps each char to one byte, so binary
     * tables built with new String(..., "ISO-8859-1") round-trip exactly.
     */
    private static byte[] zip(String... namesAndContents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndContents[i]));
                zip.write(namesAndContents[i + 1].getBytes("ISO-8859-1"));
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void plainZipLandsAsTmpFilesRenamedAtTheEndAndIsWhatTheSdkReads() throws Exception {
        // The saved sign value is expected to appear as the sign query parameter of the request.
        Device.writeData("sign", "5d41402a".getBytes());
        byte[] kb = Device.table(new int[] { 96, 2, 66 });
        update("7", zip("g.b", "gamepad:1\n", "k.b", new String(kb, "ISO-8859-1"),
                "c/Vendor_2dc8_Product_6101_Version_0111.pkl", "key 304 96\n"));
        // Exactly one message, 1688, closes the run.
        assertEquals(Arrays.asList(1688), messages);
        assertTrue(Files.readAllLines(server.resolve("requests")).contains(
                "/resource/layouting/" + PKG + "!7/?sign=5d41402a"));
        assertTrue(Arrays.equals(kb, Files.readAllBytes(Paths.get(Device.DATA + "k.b"))));
        assertTrue(new File(Device.DATA + "c/Vendor_2dc8_Product_6101_Version_0111.pkl").exists());
        // The k.b entry lands as k.b.tmp and is renamed at the end, so no .tmp copy should remain.
        assertFalse(new File(Device.DATA + "k.b.tmp").exists());

        Pad pad = Pad.pt().attach();
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        assertTrue(InputDeviceManager.getInstance().hasDevice(pad.id));
        // The downloaded pkl maps scan 304 to 96, and k.b's row maps 96 to key 66.
        Grape2Manager.getInstance().handleKeyEvent(pad.button(304, KeyEvent.ACTION_DOWN));
        assertEquals(Arrays.asList("down 66"), game.keys);
    }

    @Test
    public void ptgReplyIsAZipEncryptedWithTheRotatedPassword() throws Exception {
        Path help = Files.createTempDirectory("zip").resolve("h1.p");
        Files.write(help, "page".getBytes());
        Path encrypted = help.resolveSibling("update.zip");
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        // The password is rotate(PKG, "9", 5), and the same 5 is written after "ptg" as the
        // reply's fourth byte.
        parameters.setPassword(UrlBuilder.rotate(PKG, "9", 5));
        new ZipFile(encrypted.toFile()).addFile(help.toFile(), parameters);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write("ptg".getBytes());
        reply.write(5);
        reply.write(Files.readAllBytes(encrypted));

        update("9", reply.toByteArray());
        assertEquals(Arrays.asList(1688), messages);
        assertEquals("page", new String(Files.readAllBytes(Paths.get(Device.DATA + "h1.p"))));
        // No "zip" entry is left in the data folder after the run.
        assertFalse(new File(Device.DATA + "zip").exists());
    }

    @Test
    public void aReplyThatIsNot200StillEndsTheUpdate() throws Exception {
        update("404", null);
        assertEquals(Arrays.asList(1688), messages);
        assertFalse(new File(Device.DATA + "k.b").exists());
    }

    @Test
    public void aZipThatBreaksOffOrReachesOutsideTheSdkFolderLeavesNothing() throws Exception {
        byte[] tail = new byte[3000];
        // A fixed seed makes the 3000 bytes the same on every run, so t.b cannot compress away.
        // Cutting the last 1000 bytes then ends the stream inside t.b.
        new Random(1).nextBytes(tail);
        byte[] whole = zip("k.b", "first", "t.b", new String(tail, "ISO-8859-1"));
        update("cut", Arrays.copyOf(whole, whole.length - 1000));   // ends inside t.b
        assertFalse(new File(Device.DATA + "k.b").exists());
        // The k.b entry came through whole, but neither it nor its .tmp copy may remain.
        assertFalse(new File(Device.DATA + "k.b.tmp").exists());

        messages.clear();
        // The second entry's name climbs out of the data folder. The run still ends with 1688 and
        // leaves neither the escaped file nor k.b.
        update("slip", zip("k.b", "first", "../escaped", "outside"));
        assertEquals(Arrays.asList(1688), messages);
        assertFalse(new File(Device.DATA + "../escaped.tmp").exists());
        assertFalse(new File(Device.DATA + "k.b").exists());
    }

    @Test
    public void aMalformedReplyWithoutAHandlerStillEnds() throws Exception {
        // A pre-made end.tmp serves as a marker: the end step renames every .tmp file, so end
        // appearing proves the end step ran.
        Device.writeData("end.tmp", new byte[0]);                  // the end renames every .tmp file
        serve("short", "p".getBytes());
        // A null handler and a one-byte reply must still reach the end step.
        new UpdateManager().startUpdate(PKG, "short", null);
        Device.await(() -> new File(Device.DATA + "end").exists());
        assertTrue(new File(Device.DATA + "end").exists());
    }

    @Test
    public void rotateWrapsAroundTheKeyLength() {
        // Rotation acts on the seven-character "com.a!1". A shift of 2 moves "co" to the back, a
        // shift of 7 or 0 leaves it unchanged, and 9 wraps to 9 mod 7 = 2.
        assertEquals("m.a!1co", UrlBuilder.rotate("com.a", "1", 2));
        assertEquals("com.a!1", UrlBuilder.rotate("com.a", "1", 7));
        assertEquals("m.a!1co", UrlBuilder.rotate("com.a", "1", 9));
        assertEquals("com.a!1", UrlBuilder.rotate("com.a", "1", 0));
    }
}
