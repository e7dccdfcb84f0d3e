/*
 * Robolectric tests for MainActivity.copyFilesToSdCard against a local update server run in a
 * separate process. The server and its URL are static and shared by all tests, while @Before gives
 * each test a fresh activity. Each test calls the bridge method from another thread, as the page
 * does, and waits for the progress dialog to close. It then checks the files under
 * getFilesDir()/www, the toast and the URL last loaded into the web view.
 */
package com.norrezo.FourBrothersPizza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** copyFilesToSdCard: first run from the bundled assets, and updates from the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static Process server;
    private static String updateUrl;

    private MainActivity activity;
    private File www;

    /** Starts stubs/server/UpdateServer.java on a free port, serving one update of the app "fourbrothers". */
    @BeforeClass
    public static void startUpdateServer() throws Exception {
        Path folder = Files.createTempDirectory("updates");
        // createDirectories returns the path ending in fourbrothers/css, and its parent is the app
        // folder whose files make up the update.
        Path update = Files.createDirectories(folder.resolve("fourbrothers/css")).getParent();
        write(update.resolve("index.html"), "<html>updated</html>");
        write(update.resolve("css/app.css"), "h1 {}");
        write(update.resolve("Thumbs.db"), "thumbnails");
        // Runs the server as a single source file with the same JVM; the relative path needs the
        // project root as working directory, and port 0 asks the system for a free port.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/UpdateServer.java",
                "0", folder.toString()).redirectErrorStream(true).start();
        // Blocks until the server prints its listening line, so it is accepting requests before
        // any test runs.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        updateUrl = "http://127.0.0.1:" + line.substring(line.lastIndexOf(':') + 1) + "/update";
    }

    @AfterClass
    public static void stopUpdateServer() {
        server.destroy();
    }

    private static void write(Path file, String text) throws Exception {
        Files.writeString(file, text);
        // Every update file is stamped 1000 ms, so the update's stamp is 1000: last_updated "0"
        // sees it as newer, while "2000" does not.
        file.toFile().setLastModified(1000);
    }

    @Before
    public void launch() {
        // setup() runs the activity through create, start and resume, so the launch-time page load
        // has already happened.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        www = new File(activity.getFilesDir(), "www");
    }

    /** Installs an earlier copy of the page, without the css folder that the update adds. */
    private void installCopy() throws Exception {
        www.mkdirs();
        Files.writeString(new File(www, "index.html").toPath(), "<html>old</html>");
        // Loads a blank page so that a later reload of the www page shows up as the last loaded
        // URL.
        MainActivity.webView.loadUrl("about:blank");
    }

    /** Calls the bridge as the page does: from WebView's JavaBridge thread, not the main thread. */
    private void copyFilesFromPage(String appId, String lastUpdated) throws Exception {
        FutureTask<Void> call = new FutureTask<>(() -> {
            activity.copyFilesToSdCard(appId, lastUpdated, updateUrl);
            return null;
        });
        // The thread is named JavaBridge to match the page's calling thread; call.get() waits for
        // the method and rethrows its failure wrapped in ExecutionException.
        new Thread(call, "JavaBridge").start();
        call.get();
        // Runs the UI work the call queued on the main looper, such as showing the dialog or a
        // toast.
        ShadowLooper.idleMainLooper();
    }

    private static void waitForProgressDialogToClose() throws Exception {
        // Polls at most 500 times 20 ms, about ten seconds, idling the main looper each round so
        // that a queued dismissal can run.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String read(File file) throws Exception {
        return Files.readString(file.toPath());
    }

    @Test
    public void firstRunCopiesBundledPageToFilesFolder() throws Exception {
        copyFilesFromPage("fourbrothers", "0");
        // The progress dialog is already shown when the call returns.
        assertNotNull(ShadowDialog.getLatestDialog());

        waitForProgressDialogToClose();

        // With no www copy installed, the bundled asset page is copied byte for byte, along with
        // cordova.js.
        assertArrayEquals(activity.getAssets().open("www/index.html").readAllBytes(),
                Files.readAllBytes(new File(www, "index.html").toPath()));
        assertTrue(new File(www, "cordova.js").isFile());
    }

    @Test
    public void updateIsDownloadedUnpackedAndApplied() throws Exception {
        installCopy();

        copyFilesFromPage("fourbrothers", "0");
        waitForProgressDialogToClose();

        assertEquals("Updates found.", ShadowToast.getTextOfLatestToast());
        // The download is kept as downloadedFile.zip and unpacked under downloadedFile, with
        // entries under update_fourbrothers.
        assertTrue(new File(activity.getFilesDir(), "downloadedFile.zip").isFile());
        assertTrue(new File(activity.getFilesDir(), "downloadedFile/update_fourbrothers/css/app.css").isFile());
        assertEquals("<html>updated</html>", read(new File(www, "index.html")));
        assertEquals("h1 {}", read(new File(www, "css/app.css")));
        assertFalse(new File(www, "Thumbs.db").exists());
        // After the update is applied, the page is reloaded from the www copy.
        assertEquals("file://" + www + "/index.html", shadowOf(MainActivity.webView).getLastLoadedUrl());
    }

    @Test
    public void noUpdateNewerThanLastUpdatedLeavesPageAsItIs() throws Exception {
        installCopy();

        // "2000" is later than the update's stamp of 1000, so no update is offered.
        copyFilesFromPage("fourbrothers", "2000");
        waitForProgressDialogToClose();

        // No toast is shown at all, and nothing is downloaded.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(activity.getFilesDir(), "downloadedFile.zip").exists());
        assertEquals("<html>old</html>", read(new File(www, "index.html")));
    }

    @Test
    public void failedDownloadClosesProgressDialog() throws Exception {
        installCopy();

        // The stand-in refuses a last_updated that is not a number, so the zip can't be downloaded.
        copyFilesFromPage("fourbrothers", "");
        waitForProgressDialogToClose();

        // With the download refused, no zip is written and the old page stays, yet the dialog
        // still closed.
        assertFalse(new File(activity.getFilesDir(), "downloadedFile.zip").exists());
        assertEquals("<html>old</html>", read(new File(www, "index.html")));
    }

    @Test
    public void withoutNetworkOrWhileRoamingNothingIsFetched() throws Exception {
        installCopy();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network marked as roaming; the null entry below stands for having no
        // active network.
        NetworkInfo roaming = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        roaming.setRoaming(true);

        for (NetworkInfo network : new NetworkInfo[] {null, roaming}) {
            shadowOf(connectivity).setActiveNetworkInfo(network);
            copyFilesFromPage("fourbrothers", "0");

            // Both cases give the same toast, and no progress dialog is ever opened.
            assertEquals("No Internet Conectivity Found.", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
