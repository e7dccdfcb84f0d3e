/*
 * Checks that the UpdateApp plugin's getFiles action answers with the absolute path of the app's
 * files folder. It reaches Cordova's private native-to-JS message queue by reflection and sets a
 * bridge mode that keeps replies queued. It then runs the action through the plugin manager as
 * cordova.js would, and pops the encoded reply to inspect it.
 */
package com.norrezo.FourBrothersPizza;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

    @Test
    public void getFilesAnswersFilesFolder() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CordovaWebView cordovaWebView = ((SystemWebView) MainActivity.webView).getCordovaWebView();
        // What cordova.js does first: choose a bridge mode, here the one that leaves messages queued.
        Field queueField = CordovaWebViewImpl.class.getDeclaredField("nativeToJsMessageQueue");
        queueField.setAccessible(true);
        NativeToJsMessageQueue queue = (NativeToJsMessageQueue) queueField.get(cordovaWebView);
        queue.setBridgeMode(0);

        cordovaWebView.getPluginManager().exec("UpdateApp", "getFiles", "UpdateApp1", "[]");

        String message = queue.popAndEncode(false);
        // The reply must carry callback id UpdateApp1 and end with the files folder path as its
        // string payload.
        assertTrue(message, message.endsWith("S01 UpdateApp1 s" + activity.getFilesDir().getAbsolutePath()));
    }
}
