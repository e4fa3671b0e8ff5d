/*
 * Scans the json_data asset folder on a background thread and records, for each file, the value of
 * its "TypeName" field with DataLoader, so later lookups need not parse whole files. Only the line
 * holding that field is matched, not the whole document. Before the scan it stores the current app
 * version name in the default shared preferences. DataLoader.markCacheDone is reached only after
 * the whole loop finishes, so a scan that throws IOException never marks the cache as done.
 */
package com.baidu.travel.walkthrough.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.util.AppUtils;
import com.baidu.travel.walkthrough.util.LogUtils;

import java.io.IOException;

/**
 * load built-in json data from asset
 * cache each type name to string for read & parse data file fast.
 */
class AssetDataLoader extends AsyncTask<Void, Void, Void> {
    private Context context;

    public AssetDataLoader(Context context) {
        // The application context is held instead of the caller's, so a task that outlives an
        // activity does not keep that activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        LogUtils.debug(DataLoader.TAG, "start fetch data type in background");
        AssetManager assets = context.getAssets();

        System.out.println("OSUtils.getAppVersionName()"+AppUtils.getVersionName(context));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, which is acceptable because doInBackground runs off the
        // main thread.
        sp.edit().putString("version_name", AppUtils.getVersionName(context)).commit();

        try {
            // list returns bare file names relative to json_data, which is why each one is turned
            // into a full data path before it is opened.
            String[] files = assets.list("json_data");
            for (String path : files) {
                path = DataLoader.toDataPath(path);
                String typeName = JsonParser.extractTypeName(assets.open(path));
                // Files with no TypeName line give null or empty and are skipped rather than
                // cached.
                if (!TextUtils.isEmpty(typeName)) {
                    DataLoader.cacheDataType(path, typeName);
                }
            }
            DataLoader.markCacheDone();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
