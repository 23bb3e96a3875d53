/*
 * Offers an app update described by a map of version, desc and url. showUpdateUI shows desc in a
 * dialog. Accepting starts a download on a new thread, which streams the url into a file named by
 * version under external storage. The thread then posts install to the main thread through a
 * main-looper Handler, and install opens the file through the package's FileProvider with an APK
 * view intent. A download failure becomes a toast, also posted to the main thread. The static
 * helpers report this package's version code and name, falling back to 0 and an empty string.
 */
package com.ixdevan.meike365.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.ixdevan.meike365.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 版本更新：提示更新内容，下载APK到 meike365/update 后调起系统安装
 */
public class UpdateManager {
    private Context mContext;
    /** version、desc、url */
    private HashMap<String, String> mHashMap;

    public UpdateManager(Context context, HashMap<String, String> hashMap) {
        mContext = context;
        mHashMap = hashMap;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void showUpdateUI() {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage(mHashMap.get("desc"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.showShortToast("正在下载新版本");
                        download();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download() {
        // Created here so the download thread can post its results to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    File dir = new File(Environment.getExternalStorageDirectory(), "meike365/update");
                    dir.mkdirs();
                    // With version "2.1" the file is meike365_2.1.apk; downloading the same
                    // version again overwrites the earlier file.
                    final File apk = new File(dir, "meike365_" + mHashMap.get("version") + ".apk");
                    HttpURLConnection conn = (HttpURLConnection) new URL(mHashMap.get("url")).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int len;
                    // read returns -1 at the end of the stream; only len bytes are written, so a
                    // short final read adds no leftover buffer bytes.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    // install is posted to the main thread rather than run on the download thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(apk);
                        }
                    });
                } catch (IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast("下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider", which must match a provider
        // declared for this app.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a context that is not an activity; the read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
