/*
 * Builds a temporary zip that holds the two JSON configs under assets/ and opens it with a new
 * AssetManager. It then returns a wrapper around the given context whose getAssets gives those
 * assets, while everything else is delegated to the context.
 */
package com.talrovio.onesdk.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A context whose assets are the two given configs, as an APK's would be.
 */
public final class ConfigAssets {
    private ConfigAssets() {
    }

    public static Context with(Context context, String baseConfig, String moduleConfig) throws Exception {
        File apk = File.createTempFile("configs", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/osdk_config.json"));
            out.write(baseConfig.getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("assets/osdk_module_config.json"));
            out.write(moduleConfig.getBytes("UTF-8"));
        }
        // AssetManager's constructor and addAssetPath are reached through reflection. The zip is
        // already closed by the try block before its path is added.
        final AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
        return new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
