/*
 * Runs on the decoding thread's looper and turns camera preview frames into barcode results for
 * the capture activity. A decode message carries the frame in obj, its width in arg1 and its
 * height in arg2. The luminance plane is rotated 90 degrees clockwise into a reused buffer and
 * passed to a MultiFormatReader limited to QR, Code 39, 93 and 128 with UTF-8 and try-harder
 * hints. Each frame is answered on the activity's handler with decode_succeeded (carrying the
 * Result) or decode_failed. A quit message stops this thread's looper.
 */
package com.soldetix.supersdk.google.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soldetix.supersdk.google.zxing.activity.CaptureActivity;
import com.soldetix.supersdk.google.zxing.common.ZxingGlobal;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

final class DecodeHandler extends Handler {
    private static final String TAG = DecodeHandler.class.getSimpleName();
    private final CaptureActivity activity;

    private final MultiFormatReader multiFormatReader;
    private final Map<DecodeHintType, Object> mHints;
    /**
     * The rotation buffer is kept across frames so that each preview frame does not allocate a new
     * array.
     */
    private byte[] mRotatedData;

    DecodeHandler(CaptureActivity activity) {

        this.multiFormatReader = new MultiFormatReader();
        this.activity = activity;

        // 增加解析的条形码的类型
        mHints = new Hashtable<DecodeHintType, Object>();
        // These hints are built once and passed to every decode call, so they fix the charset and
        // the formats for all frames.
        mHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        mHints.put(DecodeHintType.TRY_HARDER, true);
        Collection<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
        decodeFormats.add(BarcodeFormat.QR_CODE);
        decodeFormats.add(BarcodeFormat.CODE_39);
        decodeFormats.add(BarcodeFormat.CODE_93);
        decodeFormats.add(BarcodeFormat.CODE_128);
        mHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case ZxingGlobal.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case ZxingGlobal.quit:
                // This stops the looper of the thread that handles the message, which ends the
                // decoding thread's message loop.
                Looper looper = Looper.myLooper();
                if(looper!=null){
                    looper.quit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rotates the luminance plane of the preview frame by 90 degrees and decodes it.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {

        // The buffer grows only when a frame needs more than width*height bytes, and it never
        // shrinks; any extra bytes past the frame are ignored by the luminance source.
        if (mRotatedData == null) {
            mRotatedData = new byte[width * height];
        } else {
            if (mRotatedData.length < width * height)
                mRotatedData = new byte[width * height];
        }
        Arrays.fill(mRotatedData, (byte) 0);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the first width*height bytes, the Y plane, are read. Positions past the end
                // of a short array are skipped and stay zero from the fill above.
                if (y * width + x < data.length) {
                    // Pixel (x, y) moves to row x, column height-1-y, a clockwise turn. With width
                    // 4 and height 3, pixel (0,0) lands at index 2, the right end of the new top
                    // row.
                    mRotatedData[x * height + height - y - 1] = data[x + y * width];
                }
            }
        }
        // After the turn the image is height pixels wide and width pixels tall, so the two values
        // are swapped before the source is built.
        int tmp = width; // Here we are swapping
        width = height;
        height = tmp;


        Result rawResult = null;

        try {
            // The crop covers the whole rotated frame and is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    mRotatedData, width, height, 0, 0, width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            rawResult = multiFormatReader.decode(bitmap, mHints);
        } catch (ReaderException re) {
            // continue
        } finally {
            // Resetting in finally clears the reader's state after both a hit and a
            // ReaderException, so the next frame starts fresh.
            multiFormatReader.reset();
        }

        // Every frame gets exactly one reply, so the activity can request the next frame after
        // each result or failure.
        Handler handler = activity.getHandler();
        if (rawResult != null) {
            Message message = Message.obtain(handler, ZxingGlobal.decode_succeeded, rawResult);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(handler, ZxingGlobal.decode_failed);
            message.sendToTarget();
        }
    }
}
