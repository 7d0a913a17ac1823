/*
 * Reads files packaged in the app's assets, either as text through getAssetsFileData, which opens
 * the stream and hands it to convertFileToString, or as a Drawable through getDrawable. Failures
 * are logged and give null.
 */
package com.talrovio.android.framework.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * assets 文件util
 */
public class AssetsUtils {

    /**
     * 读取输入流内容
     *
     * @param is 文件输入流
     */
    private static String convertFileToString(InputStream is) {
        // Lines are appended with no separator, so "a\nb" comes back as "ab". On a read error, the
        // text read so far is still returned.
        StringBuffer buffer = new StringBuffer();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            while ((line = in.readLine()) != null) {
                line = line == null ? "" : line;
                buffer.append(line);
            }
            is.close();
            in.close();
        } catch (IOException e) {
            LogUtils.e("read config  IOException" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e("read config  Exception: " + e.getMessage());
        }
        LogUtils.d("read file result: " + buffer.toString());
        return buffer.toString();
    }

    /**
     * 读取assets文件内容
     *
     * @param fileName 文件名
     * @param context  上下文
     */
    public static String getAssetsFileData(String fileName, Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            return convertFileToString(is);
        } catch (IOException e) {
            LogUtils.e("read config " + fileName + " Exception: " + e.getMessage());
            // Null means the asset could not be opened; an asset that opened but then failed to
            // read still gives a string, possibly partial.
            return null;
        } finally {
            if (is != null) {
                IOUtil.closeQuietly(is);
            }
        }
    }

    /**
     * 获取assets 指定路径下图片
     */
    public static Drawable getDrawable(Context context, String picName) {
        // Try-with-resources closes the stream after decoding, and picName also serves as the
        // drawable's source name.
        try (InputStream is = context.getAssets().open(picName)) {
            return Drawable.createFromResourceStream(context.getResources(), null, is, picName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
