package com.soldetix.supersdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.plugin.LYQrCode;
import com.ly.sdk.verify.UToken;
import com.peldevik.dldllove.guopan.R;
import com.soldetix.supersdk.google.zxing.activity.CaptureActivity;
import com.soldetix.supersdk.google.zxing.activity.QrCodeConfirmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

import backend.LyApi;
import backend.StandInBackend;

import static com.ly.sdk.LYPlatformTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR-code login scan as LYPlatform.scanQRCode runs it: the camera permission dialog, the scan
 * screen decoding preview frames, the LY server's answers and the confirm screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScanTest {
    /**
     * A new code for each test instance, so the server holds no state for it at first and no
     * earlier test's scans count.
     */
    private final String code = "pc-login-" + UUID.randomUUID();
    private Activity game;
    private LyApi ly;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        StandInBackend.start(game);
        ly = StandInBackend.service("/ly");
        // the plugin binds its permission answer to the activity of the process's first LY init
        ReflectionHelpers.setStaticField(LYQrCode.class, "instance", null);
        LYPlatform.getInstance().init(game, null);
        ShadowLooper.idleMainLooper();
        // The token from before login is kept so that the wait below needs a new token object, not
        // one that an earlier test's login left in the LYSDK singleton.
        final UToken before = LYSDK.getInstance().getUToken();
        LYPlatform.getInstance().login(game);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LYSDK.getInstance().getUToken() != null && LYSDK.getInstance().getUToken() != before;
            }
        });
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    @Test
    public void scannedCodeIsConfirmedOnTheConfirmScreen() throws Exception {
        CaptureActivity capture = openScanner();
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        // A blank frame goes first. No code is found, so the scanner has to set a new one-shot
        // callback, and the wait below checks for that.
        deliver(camera, frame(null));
        final Object shadowCamera = shadowOf(camera);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(shadowCamera, "previewCallback") != null;
            }
        });

        QrCodeConfirmActivity confirm = scan(capture);
        // Reading the code closes the scan screen once the confirm screen has been started.
        assertTrue(capture.isFinishing());
        assertTrue(((TextView) confirm.findViewById(R.id.ly_qrcode_confirm_tips)).getText().toString().contains("dldllove"));

        // Confirming the login moves the code to state 2 on the server, and only after that does
        // the confirm screen finish.
        confirm.findViewById(R.id.ly_qrcode_confirm_login).performClick();
        awaitState(2);
        await(finishing(confirm));
    }

    @Test
    public void refusedCameraSendsTheUserToTheSettings() {
        LYPlatform.getInstance().scanQRCode(game);
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_permission_tips_confirm_btn).performClick();
        LYSDK.getInstance().onRequestPermissionResult(1000, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        // Refusing the camera after the explanation dialog's confirm brings up a second dialog,
        // identified here by its title.
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.ly_permission_title_tips),
                ((TextView) settings.findViewById(R.id.ly_permission_title_tips)).getText().toString());
        shadowOf(game).getNextStartedActivity(); // the system's permission request
        // After the system's permission request the game starts nothing else, so the scanner never
        // opens.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void cancelledCodeIsUsedUp() throws Exception {
        QrCodeConfirmActivity confirm = scan(openScanner());
        // Cancelling closes the confirm screen at once and moves the code to state 4.
        confirm.findViewById(R.id.ly_qrcode_confirm_cancel).performClick();
        assertTrue(confirm.isFinishing());
        awaitState(4);

        // The same code is scanned again. The server refuses it, so the scanner shows a toast,
        // stays open, and the state remains 4.
        final CaptureActivity capture = openScanner();
        deliver(ReflectionHelpers.<Camera>getField(capture, "mCamera"), frame(code));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertFalse(capture.isFinishing());
        assertEquals(4, (int) ly.qrCodes.get(code));
    }

    /** From scanQRCode: the permission dialog asks, the camera is granted, the scan screen opens. */
    private CaptureActivity openScanner() {
        LYPlatform.getInstance().scanQRCode(game);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.ly_permission_title_explain),
                ((TextView) ask.findViewById(R.id.ly_permission_title_tips)).getText().toString());
        ask.findViewById(R.id.ly_permission_tips_confirm_btn).performClick();
        // The SDK's request code is 1000, and the same code is passed back to
        // onRequestPermissionResult so the answer matches the request.
        assertEquals(1000, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(game).getNextStartedActivity(); // the system's permission request
        LYSDK.getInstance().onRequestPermissionResult(1000, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Only after the grant does the game start the scan screen.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        SurfaceView surface = capture.findViewById(R.id.scanner_view);
        // The fake holder keeps the callbacks the scanner registered. Calling surfaceCreated on
        // each runs the scanner's surface-ready code before any frame is delivered.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return capture;
    }

    /** A frame holding the code is read, the server marks it scanned and the confirm screen opens. */
    private QrCodeConfirmActivity scan(final CaptureActivity capture) throws Exception {
        deliver(ReflectionHelpers.<Camera>getField(capture, "mCamera"), frame(code));
        // The scan is done when the scan screen starts an activity. peek leaves the intent in
        // place for getNextStartedActivity below.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(capture).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(capture).getNextStartedActivity();
        assertEquals(code, intent.getStringExtra("qrcode"));
        // State 1 is what the server holds after the scan alone, before any confirm or cancel.
        assertEquals(1, (int) ly.qrCodes.get(code));
        return Robolectric.buildActivity(QrCodeConfirmActivity.class, intent).setup().get();
    }

    /** Hands a frame to the preview callback as the camera does: a one-shot callback is used up. */
    private static void deliver(Camera camera, byte[] frame) {
        shadowOf(camera).invokePreviewCallback(frame);
        // Without this reset the shadow would still hold the used callback. The wait in the first
        // test, for a newly set callback, would then pass at once.
        camera.setOneShotPreviewCallback(null);
    }

    /** A 640x480 NV21 frame (the camera's preview size): white, with the QR code of text on it. */
    private static byte[] frame(String text) throws Exception {
        // 640*480 luma bytes plus half as many interleaved chroma bytes: 307200 + 153600 = 460800.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // 255 everywhere makes the luma plane white.
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (qr.get(x, y)) {
                        // The offsets 170 and 90 centre the 300x300 code: (640-300)/2 and
                        // (480-300)/2. Only luma bytes are written, because the largest index,
                        // 389*640+469 = 249429, is below 307200. For example, module (0,0) lands
                        // at 90*640+170 = 57770 and is set to black.
                        frame[(y + 90) * 640 + x + 170] = 0;
                    }
                }
            }
        }
        return frame;
    }

    /**
     * Polls until the server holds the given state for this code. Integer.equals returns false
     * while the code is still absent from the map. The map is read under ly's lock.
     */
    private void awaitState(final int state) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (ly) {
                    return Integer.valueOf(state).equals(ly.qrCodes.get(code));
                }
            }
        });
    }

    /**
     * Wraps isFinishing for await, because the confirm screen closes after the server answers, not
     * at the click itself.
     */
    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }
}
