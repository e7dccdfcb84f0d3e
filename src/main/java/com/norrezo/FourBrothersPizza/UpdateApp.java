/*
 * Cordova plugin that returns MainActivity's internal storage base path to page scripts. execute
 * answers every action with an OK result and returns true; only the action getFiles carries the
 * path, and any other action gets a null payload. The path is null until MainActivity.onCreate has
 * set it.
 */
package com.norrezo.FourBrothersPizza;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

/**
 * It manages the communication between JS and Java
 */
public class UpdateApp extends CordovaPlugin {



    public static volatile HttpURLConnection excutePostRequestInBGHttpConnection = null;

    public static volatile URL dbDownloadUrlConnection = null;


    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        PluginResult result = null;
        String path = null;





        if ("getFiles".equals(action)) {
            path = MainActivity.TARGET_BASE_PATH;
        }


        result = new PluginResult(PluginResult.Status.OK,path);

        callbackContext.sendPluginResult(result);
        return true;
    }




    private void downloadZipFile(final String zipUrl, final String webservicename, String parametersToBePassedInWebservice) {


    }


}
