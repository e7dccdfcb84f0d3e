/*
 * Hosts a Cordova web app that loads either the bundled launch URL or a copy of its web content in
 * the app's internal files directory, and lets page scripts drive content updates through a
 * JavaScript bridge named NotificationClass. When copyFilesToSdCard finds no extracted index.html,
 * LoadFromAssets copies the bundled www asset tree into internal storage; once the copy exists,
 * the same call checks the server for updates instead. The update chain runs UrlCheckAsyncTask,
 * then ZipDownloadAsync, then newUnzipCode, which extracts downloadedFile.zip, overlays its files
 * onto www and reloads index.html. Bridge arguments reach the tasks through the appId_Global,
 * last_Updated_Global and url_Global fields, and each task shows its progress in the one shared pg
 * dialog. getTokenId passes a GCM registration ID to a named page callback.
 */
package com.norrezo.FourBrothersPizza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.cordova.CordovaActivity;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends CordovaActivity {
    /**
     * Starts at 1 and is replaced in onCreate by the installed package's versionCode; it stays 1
     * if the package lookup fails.
     */
    public static int VERSION_NUMBER = 1;
    public static String PACKAGE_NAME = null;
    /**
     * Absolute path of the internal files directory, set in onCreate and null before it. Every
     * path built below, and the one UpdateApp returns, assumes onCreate has already run.
     */
    public static String TARGET_BASE_PATH = null;
    public static String FOLDER_NAME;
    /**
     * One progress dialog shared by all tasks: each onPreExecute replaces it, and the matching
     * finish step dismisses it.
     */
    ProgressDialog pg;
    public static WebView webView;

    /**
     * Written by copyFilesToSdCard and read later by the update tasks on their own threads, so the
     * tasks see the values of the latest bridge call.
     */
    String appId_Global;
    String last_Updated_Global;
    String url_Global;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // init builds appView, which the engine lookup and the loadUrl calls below depend on.
        super.onCreate(savedInstanceState);
        super.init();

        // To delete old NorreZo foler from SDCARD.
        File toBeDeleted = new File(Environment.getExternalStorageDirectory()+"/NorreZo/");
        if (toBeDeleted.exists()){
            deleteDirectory(toBeDeleted);
        }

        PACKAGE_NAME = getApplicationContext().getPackageName();
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            VERSION_NUMBER = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Extracted web content and the downloaded update live under this directory, e.g.
        // TARGET_BASE_PATH/www/index.html.
        TARGET_BASE_PATH = getApplicationContext().getFilesDir().getAbsolutePath();
        File dir = new File(TARGET_BASE_PATH);
        File file_index = new File(TARGET_BASE_PATH + "/www/index.html");

        webView = (WebView) appView.getEngine().getView();
        // Exposes this activity's @JavascriptInterface methods, getTokenId and copyFilesToSdCard,
        // to page scripts as the global NotificationClass.
        webView.addJavascriptInterface(this, "NotificationClass");

        // Uses the configured launchUrl until the assets have been extracted; after that the
        // extracted copy is loaded, so updates written into www take effect.
        if (!dir.exists() || !dir.isDirectory() || !file_index.exists()){
            appView.loadUrl(launchUrl);
        }
        else{
            appView.loadUrl("file://" + TARGET_BASE_PATH + "/www/index.html");
        }


        // get REGISTRATION ID
        try {
				// GCMRegistrar returns an empty string when no ID is stored. register then starts
				// an asynchronous request, so the value printed below is still the old, empty one.
				String regiterId = GCMRegistrar.getRegistrationId(getApplicationContext());
				if (regiterId == null || regiterId.equals("")) {
					GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
				}
				
				System.out.println("RegiterId ==>  "+regiterId);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
     * directory. The first failed deletion stops the walk and returns false, leaving the rest in
     * place; a plain file is deleted directly.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there, and
     * UrlCheckAsyncTask can post to it from its background thread to get a toast shown. Only what
     * 1 has an effect; the 0 sent when there is no update falls into default.
     */
    Handler splashHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    Toast.makeText(MainActivity.this, "Updates found.", Toast.LENGTH_LONG).show();

                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * obtain the register id key form GCM server
     */

    @JavascriptInterface
    public void getTokenId(final String callbackName) {
        // Read on the bridge thread and captured by the runnable, so the UI thread acts on this
        // snapshot.
        final String regiterId = GCMRegistrar.getRegistrationId(getApplicationContext());

        Runnable runner = new Runnable() {
            public void run() {
                // With no stored ID, registration starts and the page gets no callback from this
                // call. Otherwise the ID goes as a quoted string to the page function named by
                // callbackName, e.g. onToken becomes javascript:onToken('<id>').
                if (regiterId == null || regiterId.equals("")) {
                    GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
                } else {
                    appView.loadUrl("javascript:" + callbackName + "('" + regiterId + "')");
                }
            }
        };


        runOnUiThread(runner);

        // The callback name is stored under NotificationCallback whether or not an ID was found;
        // commit writes it synchronously before this call returns.
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor edit = sharedpreferences.edit();
        edit.putString("NotificationCallback", callbackName);
        edit.commit();

    }

    /**
     * Page entry point: with no extracted index.html it copies the bundled assets, otherwise it
     * starts the online update check.
     */
    @JavascriptInterface
    public void copyFilesToSdCard(String appId, String last_Updated, String url){
        Log.e("appId", "appId : " + appId);
        Log.e("last_Updated", "last_Updated : " + last_Updated);
        Log.e("url", "url : " + url);

        // Saved for UrlCheckAsyncTask and ZipDownloadAsync, which take no arguments and read these
        // fields when they run.
        appId_Global = appId;
        last_Updated_Global = last_Updated;
        url_Global = url;

        // The page calls this on WebView's JavaBridge thread; dialogs, toasts and tasks start on the UI thread.
        Runnable runner = new Runnable() {
            public void run() {
                File dir = new File(TARGET_BASE_PATH);
                File file_index = new File(TARGET_BASE_PATH + "/www/index.html");

                if (!dir.exists() || !dir.isDirectory() || !file_index.exists()){
                    // Both branches start LoadFromAssets, so any missing piece leads to a fresh
                    // copy of the whole asset tree.
                    if(!file_index.exists()){
                        LoadFromAssets obj = new LoadFromAssets();
                        obj.execute("");
                    }
                    else{
                        // Load from Assets
                        LoadFromAssets obj = new LoadFromAssets();
                        obj.execute("");
                    }
                }
                else{
                    // The asset branch above starts no update check, so a check only happens on a
                    // call made once the extracted copy exists.
                    if(haveInternet(MainActivity.this)){
                        Log.e("Internet connectivity found","Internet connectivity found");
                        UrlCheckAsyncTask obj = new UrlCheckAsyncTask();
                        obj.execute("");
                    }
                    else{
                        Toast.makeText(MainActivity.this, "No Internet Conectivity Found.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        runOnUiThread(runner);
    }

    /**
     * Copies the bundled www asset tree into internal storage off the UI thread behind a
     * non-cancelable dialog; the string passed to execute is ignored.
     */
    private class LoadFromAssets extends AsyncTask<String, String, String>
    {
        protected void onPreExecute()
        {
            pg = new  ProgressDialog(MainActivity.this);
            pg.setCancelable(false);
            pg.setTitle("Loading");
            pg.setMessage("Please Wait...");
            pg.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Writes into TARGET_BASE_PATH/www, the directory whose index.html onCreate and
            // copyFilesToSdCard test for.
            copyFileOrDir("www");
            return null;
        }

        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            pg.dismiss();
        }
    }

    /**
     * Walks the asset tree recursively. AssetManager.list gives no children for a file, so an
     * empty list means copy this path as a file; otherwise the matching directory is created under
     * TARGET_BASE_PATH before recursing, which gives copyFile an existing parent. For example, www
     * holding index.html and js/app.js creates www and www/js and copies both files. An
     * IOException is logged and ends only this branch.
     */
    private void copyFileOrDir(String path)
    {
        AssetManager assetManager = getAssets();
        String assets[] = null;

        try
        {
            Log.e("tag", "copyFileOrDir() "+ path);
            assets = assetManager.list(path);

            if (assets.length == 0)
            {
                copyFile(path);
            }
            else
            {
                String fullPath = TARGET_BASE_PATH + "/" + path;
                Log.e("filepath" , "path="+fullPath);

                File dir = new File(fullPath);
                if (!dir.exists())
                {
                    if (!dir.mkdirs()){
                        Log.e("tag", "could not create dir "+fullPath);
                    }
                }
                for (int i = 0; i < assets.length; ++i)
                {
                    String p;
                    // An empty path means the root, so children are joined without a leading
                    // slash.
                    if (path.equals(""))
                        p = "";
                    else
                        p = path + "/";

                    // Children of a path beginning with images are not visited, so that directory
                    // is created but left empty.
                    if (!path.startsWith("images")){
                        copyFileOrDir(p + assets[i]);
                    }
                }
            }
        }
        catch (IOException ex)
        {
            Log.e("tag", "I/O Exception", ex);
        }
    }

    /**
     * Streams one asset to the same relative path under TARGET_BASE_PATH in 1 KB chunks; names
     * ending in .jpg1 lose their last four characters. Errors are logged, not thrown, so the walk
     * continues past a failed file, and the finally block closes only the streams the try did not
     * already close and null.
     */
    private void copyFile(String filename)
    {
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;
        String newFileName = null;
        try
        {
            Log.e("tag", "copyFile() "+filename);
            in = assetManager.open(filename);
            if (filename.endsWith(".jpg1")){
                newFileName = TARGET_BASE_PATH + "/" + filename.substring(0, filename.length()-4);
            }
            else{
                newFileName = TARGET_BASE_PATH + "/" + filename;
            }

            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        }
        catch (Exception e)
        {
            Log.e("tag", "Exception in copyFile() of "+newFileName);
            Log.e("tag", "Exception in copyFile() "+e.toString());
        }
        finally
        {
            try
            {
                if (in != null) in.close();
                if (out != null) out.close();
            }
            catch (IOException e)
            {
                Log.e("tag", "Exception closing copyFile() streams "+e.toString());
            }
        }

    }

    public boolean haveInternet(Context ctx) {
        // getActiveNetworkInfo returns null when there is no active network, which counts as no
        // connection.
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {
            // Internet is treated as unavailable while roaming
            return false;
        }
        return true;
    }

    private class UrlCheckAsyncTask extends AsyncTask<String, String, String>
    {
        boolean toDownload = false;
        private UrlCheckAsyncTask() { }

        protected void onPreExecute()
        {
            pg = new  ProgressDialog(MainActivity.this);
            pg.setCancelable(false);
            pg.setTitle("Loading");
            pg.setMessage("Please Wait...");
            pg.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.e("Status :","inside doInBackground method");
            ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

            postParameters.add(new BasicNameValuePair("app_id", appId_Global));
            postParameters.add(new BasicNameValuePair("last_updated", last_Updated_Global));

            String response = null;
            try {
                response = CustomHttpClient.executeHttpPost(url_Global, postParameters);
                if(response.toString().contains("No updates available.")){
                    Log.e("No updates available.","No updates available.");
                    splashHandler.sendEmptyMessageDelayed(0, 1000);
                    toDownload = false;
                }else{
                    // The toast needs the UI thread, so this background thread posts what 1 to
                    // splashHandler.
                    splashHandler.sendEmptyMessage(1);
                    toDownload = true;
                }

            } catch (Exception e1) {
                Log.e("Exception in UrlCheckAsyncTask:","Exception in UrlCheckAsyncTask:"+e1.toString());
            }
            return response;
        }

        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            pg.dismiss();

            // The download starts only after this dialog is dismissed, and only when the check
            // flagged an update.
            if(toDownload){
                ZipDownloadAsync obj = new ZipDownloadAsync();
                obj.execute("");
            }
        }
    }

    /**
     * Downloads the update archive to TARGET_BASE_PATH/downloadedFile.zip, then hands off to
     * newUnzipCode on the UI thread.
     */
    private class ZipDownloadAsync extends AsyncTask<String, Void, Void>
    {
        private ZipDownloadAsync() { }
        protected void onPreExecute() {
            // The check task already dismissed the old dialog; the new one stays up until
            // newUnzipCode finishes.
            pg.dismiss();
            pg = new  ProgressDialog(MainActivity.this);
            pg.setCancelable(false);
            pg.setTitle("Loading");
            pg.setMessage("Please Wait...");
            pg.show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... zipUrls) {


            AndroidHttpClient httpClient = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                httpClient = AndroidHttpClient.newInstance("Android");
                // Queries the same endpoint as the check, this time with GET and query parameters,
                // e.g. url?app_id=<id>&last_updated=<value>.
                HttpGet httpGet = new HttpGet(url_Global +"?app_id="+appId_Global+"&last_updated="+last_Updated_Global);
                httpGet.setHeader("Content-Type", "application/octet-stream");
                HttpResponse res = httpClient.execute(httpGet);
                // Only a 200 reply with a body is written; any other status leaves an earlier
                // downloadedFile.zip as it was.
                if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = res.getEntity();
                    if (entity != null) {
                        in = entity.getContent();
                        byte[] buffer = new byte[1024];
                        int readLen;

                        File f = new File(TARGET_BASE_PATH);
                        if (!f.exists()){
                            f.mkdir();
                        }
                        File f1 = new File(f, "downloadedFile.zip");

                        if (!f1.exists()){
                            f1.createNewFile();
                        }
                        // FileOutputStream truncates, so an earlier archive is overwritten, not
                        // appended to.
                        out = new FileOutputStream(f1);
                        while ((readLen = in.read(buffer)) > 0) {
                            out.write(buffer, 0, readLen);
                        }
                        out.flush();
                        out.close();
                        in.close();

                    }
                }

            }
            catch(Exception e) {
                Log.e("ZipDownloadAsync", "Unable to get zip file " +e);
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch(Exception e) {
                        Log.e("ZipDownloadAsync", "Could not close inputstream", e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch(Exception e) {
                        Log.e("ZipDownloadAsync", "Could not close outputstream", e);
                    }
                }
                if (httpClient != null) {
                    httpClient.close();
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Errors in doInBackground are only logged, so this runs whether or not the download
            // succeeded.
            newUnzipCode();
        }
    }

    private boolean unpackZip(String path, String zipname){
        Log.e("","inside unpackZip method and zip name is:"+path+zipname);
        InputStream is;
        ZipInputStream zis;
        File f1=new File(path+zipname);
        Log.e("file exists ?---", "file exists?---"+f1.getName()+"---"+f1.getAbsolutePath()+"---"+f1.exists());
        Log.e("file size ?---", "file size ?---"+f1.length());
        try
        {
            is = new FileInputStream(path+zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            if(zis.getNextEntry()!=null){
                Log.e("zis.getNextEntry()","zis.getNextEntry():---"+zis.getNextEntry());
            }
            else{
                Log.e("No ENtry found","No ENtry found");
            }

            while ((ze = zis.getNextEntry()) != null)
            {

                String filename=ze.getName();
                Log.e("filename inside the for loop is:","filename inside the for loop is:"+filename);
                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = new File(path+filename);
                    if (isInsideDirectory(new File(path), fmd)) {
                        fmd.mkdirs();
                    }
                    continue;
                }
                FileOutputStream fout=new FileOutputStream(TARGET_BASE_PATH+"/Unzipped/");

                while ((count = zis.read(buffer)) != -1)
                {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
            return true;
        }catch(Exception e){
            Log.e("Exception is:", "Exception is:"+e.toString());
            return false;
        }

    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The appended separator stops
     * a sibling such as /a/out2 from matching /a/out, and makes the directory itself return false.
     * Example: /a/out/../x resolves to /a/x, which does not start with /a/out/, so the result is
     * false.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Runs on the UI thread from ZipDownloadAsync.onPostExecute. An exception anywhere skips the
     * overlay and the reload but is logged, and pg is still dismissed at the end.
     */
    private void newUnzipCode() {
        Log.e("inside newUnzipCode:", "inside newUnzipCode:");
        File outputDir = new File(TARGET_BASE_PATH+"/downloadedFile/");
        if(!outputDir.exists())
        {
            // A non-recursive mkdir is enough because TARGET_BASE_PATH already exists.
            outputDir.mkdir();
        }
        try {
            String sourcePath = TARGET_BASE_PATH+"/downloadedFile.zip";
            ZipInputStream zis = new ZipInputStream(new FileInputStream(sourcePath));

            try {
                ZipEntry ze = null;
                while ((ze = zis.getNextEntry()) != null) {
                    Log.e("ZipInputstream next entry inside while loop ", "ZipInputstream next entry inside while loop "+ze);
                    File outputFile = new File(outputDir, ze.getName());
                    Log.e("Path", "Path:"+outputFile.getAbsolutePath());
                    // Entries whose canonical path leaves outputDir, for example ../x, are skipped
                    // instead of written.
                    if (!isInsideDirectory(outputDir, outputFile)) {
                        Log.e("Skipping entry", "Entry outside of output directory: "+ze.getName());
                        continue;
                    }
                    //Output file will be some File
                    if (ze.isDirectory()) {
                        Log.e("ze is a directory", "ze:-"+ze +" is a directory");
                        if (!outputFile.exists()) {
                            outputFile.mkdirs();
                        }
                    } else {
                        Log.e("ze is a file", "ze:-"+ze +" is a file");
                        // Parents are created here because the archive need not list a directory
                        // entry before the files inside it.
                        File parent = outputFile.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }

                        if (!outputFile.exists()) {
                            outputFile.createNewFile();
                        }

                        // append false replaces any file left by an earlier update.
                        FileOutputStream outputStream = new FileOutputStream(outputFile, false);
                        try {
                            // Copies one byte per call; zis.read returns -1 at the end of the
                            // current entry, not at the end of the archive.
                            for (int c = zis.read(); c != -1; c = zis.read()) {
                                outputStream.write(c);
                            }
                            zis.closeEntry();
                        } finally {
                            outputStream.close();
                        }
                    }
                }

                // The overlay runs only after every entry has been extracted, so www is left as it
                // was if extraction throws.
                CopyFromDownloadedIfupdated(TARGET_BASE_PATH+"/downloadedFile");
                appView.loadUrl("file://" + TARGET_BASE_PATH + "/www/index.html");
            } finally {
                zis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e( "Unzip Exception", "Unzip Exception"+e.toString());
            System.out.println("Unzip Exception"+e.toString());
        }
        // Placed outside the try, so the dialog from ZipDownloadAsync closes even after an
        // exception.
        pg.dismiss();
    }

    /**
     * Walks the extracted tree depth-first and passes each regular file except Thumbs.db to
     * checkFileAndSave; directories are recursed into, never copied themselves.
     */
    private void CopyFromDownloadedIfupdated(String Path) {


        File downloadedDirectory = new File(Path);

        File[] fList = downloadedDirectory.listFiles();
        Log.e("File Array Length:", "File Array Length:--" + fList.length);
        for (File file : fList)
        {
            if(file.isFile())
            {
                Log.e("File found :", "File found:"+file.getName()+"--"+file.getAbsolutePath());
                if(file.getName().equals("Thumbs.db"))
                {
                    Log.e("Thumbs.db found:", "Thumbs.db found:");
                }
                else
                {
                    checkFileAndSave(file.getAbsolutePath(), file);

                }

            } else {
                if(file.isDirectory()) {
                    Log.e("Directory found :", "Directory found:"+file.getName()+"--"+file.getAbsolutePath());
                    CopyFromDownloadedIfupdated(file.getAbsolutePath());
                }

            }
        }
    }

    /**
     * Maps a file under downloadedFile/update_<appId>/ to the same relative path under www and
     * overwrites it there. Example: appId 7 and path
     * TARGET_BASE_PATH/downloadedFile/update_7/js/app.js give containedFolder js/app.js and the
     * target TARGET_BASE_PATH/www/js/app.js.
     */
    private void checkFileAndSave(String path, File f)
    {
        String containedFolder=path.replace(TARGET_BASE_PATH+"/downloadedFile/update_"+appId_Global+"/", "");

        Log.e("path","path----"+path);
        Log.e("containedFolder","containedFolder==="+containedFolder);

        String norreZoFilePath = TARGET_BASE_PATH+"/www/"+containedFolder;
        Log.e("norreZoFilePath","menuDriveFilePath!!!!!"+norreZoFilePath);
        File OriginalFile = new File(norreZoFilePath);


        InputStream in;
        OutputStream out=null;
        try
        {
            in = new FileInputStream(path);
            Log.e("inputStream object:", "inputStream object:"+in.toString());
            // Parents are created first, so files that are new to www can be written.
            OriginalFile.getParentFile().mkdirs();
            OriginalFile.createNewFile();
            out = null;
            // write the output file
            try {
                // FileOutputStream truncates, so the old content is replaced, not appended to.
                out = new FileOutputStream(OriginalFile);
                Log.e("OutputStream object:", "OutputStream object:"+out.toString());

                byte[] buf = new byte[1024];

                int len;

                // Transfer bytes from in to out


                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);


                }



            }
            catch (IOException e)
            {
                System.out.println("mon:   out not found");
            }

            in.close();
            out.close();
        }catch (Exception e) {
            Log.e("Exception in checkFileAndSave:","Exception in checkFileAndSave:"+e.toString());
        }
    }
}
