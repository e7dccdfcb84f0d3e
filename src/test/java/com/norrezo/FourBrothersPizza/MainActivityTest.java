/*
 * Robolectric tests that launch MainActivity and check what launch leaves behind and how the
 * page's getTokenId call behaves. The tests read MainActivity's static fields, including the
 * shared webView, through Robolectric shadows. GCMRegistrar.register stores a random id, so the
 * tests compare against whatever id is stored rather than a fixed value.
 */
package com.norrezo.FourBrothersPizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric's application context, whose preference files are the same ones the activity
     * writes, so the tests can read and clear them.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launchRemovesOldFolderAddsBridgeLoadsStartPageAndRegisters() {
        // The folder is created before launch so that its removal can be seen; the assertion
        // checks its parent NorreZo, so launch removes the whole folder and not just data.
        File oldFolder = new File(Environment.getExternalStorageDirectory(), "NorreZo/data");
        oldFolder.mkdirs();
        // The statics are set to values launch must replace, so the assertions below show that
        // launch assigns them and no earlier value survives.
        MainActivity.PACKAGE_NAME = null;
        MainActivity.VERSION_NUMBER = 1;

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(oldFolder.getParentFile().exists());
        assertEquals("com.norrezo.FourBrothersPizza", MainActivity.PACKAGE_NAME);
        assertEquals(10000, MainActivity.VERSION_NUMBER);
        // The activity object itself is what the page reaches as the JavaScript name
        // NotificationClass.
        assertSame(activity, shadowOf(MainActivity.webView).getJavascriptInterface("NotificationClass"));
        assertEquals("file:///android_asset/www/index.html", shadowOf(MainActivity.webView).getLastLoadedUrl());
        // Launch has registered with GCM, so a non-empty id is stored.
        assertNotEquals("", GCMRegistrar.getRegistrationId(context));
    }

    @Test
    public void launchLoadsUpdatedCopyWhenPresent() throws Exception {
        // A page under the files folder's www directory is preferred over the bundled asset page
        // when it exists.
        File index = new File(context.getFilesDir(), "www/index.html");
        index.getParentFile().mkdirs();
        Files.writeString(index.toPath(), "<html></html>");

        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("file://" + index.getAbsolutePath(), shadowOf(MainActivity.webView).getLastLoadedUrl());
    }

    @Test
    public void getTokenIdCallsPageCallbackWithRegistrationId() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String registrationId = GCMRegistrar.getRegistrationId(context);

        activity.getTokenId("onTokenId");
        // Idling the main looper runs anything getTokenId queued there before the last loaded URL
        // is read.
        ShadowLooper.idleMainLooper();

        assertEquals("javascript:onTokenId('" + registrationId + "')", shadowOf(MainActivity.webView).getLastLoadedUrl());
        // The callback name is remembered in the default preferences under NotificationCallback.
        assertEquals("onTokenId", PreferenceManager.getDefaultSharedPreferences(context).getString("NotificationCallback", null));
    }

    @Test
    public void getTokenIdWithoutRegistrationIdRequestsRegistration() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String startPage = shadowOf(MainActivity.webView).getLastLoadedUrl();
        // Clearing GCMRegistrar's preferences removes the stored id, so getRegistrationId returns
        // "" when getTokenId runs.
        context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().clear().commit();

        activity.getTokenId("onTokenId");
        ShadowLooper.idleMainLooper();

        assertNotEquals("", GCMRegistrar.getRegistrationId(context));
        // With no id, getTokenId registers again but does not call the page, so the last URL is
        // still the start page.
        assertEquals(startPage, shadowOf(MainActivity.webView).getLastLoadedUrl());
    }
}
