/*
 * Stand-in backend (see StandInBackend): the announcement server of com.torrevan.tools. It checks
 * each request's MD5 sign with the app's notice key (NOTICE_APPID / NOTICE_APPKEY in the shipped
 * LY config), answers the patch check with the switches, the notice list and the face-photo list
 * for the request, and serves the notice H5 page, the face-photo pages and the images it names.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeApi extends Api {
    private static final String[] SWITCHES = {"noticeBeforeSdkLoginSwitch", "noticeAfterSdkLoginSwitch",
            "guideImageBeforeSdkLoginSwitch", "guideImageAfterSdkLoginSwitch"};
    private static final long DAY = 24 * 3600 * 1000L;

    /** The notice page's markup: shows the list the bridge sends, and closes through the bridge. */
    private static final String NOTICE_PAGE = "<button onclick=\"callNative('closeWebView')\">关闭</button>\n"
            + "<div id=\"notices\"></div>\n<script>\n"
            + "var dsBridge = {\n  n: 0,\n  call: function (method, arg, callback) {\n    var name = '';\n"
            + "    if (callback) {\n      name = 'dsBridgeCallback' + (++dsBridge.n);\n"
            + "      window[name] = function (value) { delete window[name]; callback(value); };\n    }\n"
            + "    return dsBridgeNative.call(method, JSON.stringify({data: arg}), name);\n  }\n};\n"
            + "function callNative(method) {\n"
            + "  return dsBridge.call('webCallNativeSyn', JSON.stringify({method: method, platform: '3'}));\n}\n"
            + "var shown = false;\ntry {\n"
            + "  var notices = JSON.parse(callNative('sendNoticeList')).content.serverReturnData;\n"
            + "  notices.forEach(function (notice) {\n    var title = document.createElement('h4');\n"
            + "    title.textContent = notice.title;\n    var content = document.createElement('p');\n"
            + "    content.textContent = notice.content;\n    document.getElementById('notices').appendChild(title);\n"
            + "    document.getElementById('notices').appendChild(content);\n  });\n"
            + "  shown = notices.length > 0;\n} catch (e) {\n}\n"
            + "function isShowNoticeSuccess() { return shown; }\n</script>\n";

    /** An extra text entry of the patch check's content (none while the key is null). */
    private volatile String patchKey;
    private volatile String patchValue;
    /** The notice list answers after noticeDelay ms, with noticeText in place of the list when set. */
    private volatile long noticeDelay;
    private volatile String noticeText;

    public void setPatchValue(String key, String value) {
        patchKey = key;
        patchValue = value;
    }

    public void setNoticeAnswer(long delayMillis, String text) {
        noticeDelay = delayMillis;
        noticeText = text;
    }

    @Override
    protected Object answer(Request request) throws Exception {
        String base = BASE + "/notice";
        if (request.path.equals("/notice/index.html")) {
            return new Page("公告", NOTICE_PAGE);
        }
        if (request.path.startsWith("/page/")) {
            return new Page(html(request.path.substring(6)), "");
        }
        if (request.path.startsWith("/image/") && request.path.endsWith(".png")) {
            return image(request.path.startsWith("/image/close") ? 0xD32F2F : 0x1976D2);
        }
        if (!request.path.startsWith("/mg/")) {
            return null;
        }
        JSONObject body = new JSONObject(request.body);
        JSONObject data = body.optJSONObject("data");
        Properties config = lyConfig();
        if (!config.getProperty("NOTICE_APPID").equals(body.optString("appId"))) {
            return result(4001, "unknown appId", null);
        }
        if (!sign(body, data, config.getProperty("NOTICE_APPKEY")).equals(body.optString("signature"))) {
            return result(4002, "signature error", null);
        }
        switch (request.path) {
            case "/mg/sdk/patch":
                if (data.optString("clientId").isEmpty()) {
                    return result(2020, "sdk patch not found", null);
                }
                JSONObject content = new JSONObject();
                for (String key : SWITCHES) {
                    content.put(key, "1");
                }
                if (patchKey != null) {
                    content.put(patchKey, patchValue);
                }
                return result(200, "ok", new JSONObject().put("clientId", data.optString("clientId")).put("content", content));
            case "/mg/notice/list":
                Thread.sleep(noticeDelay);
                if (noticeText != null) {
                    return noticeText;
                }
                String sceneId = data.optString("sceneId");
                long now = System.currentTimeMillis();
                JSONObject notice = new JSONObject()
                        .put("noticeId", data.optString("channelSortId") + "-" + sceneId)
                        .put("sceneId", sceneId)
                        .put("language", data.optString("gameLanguage"))
                        .put("title", "区服 " + data.optString("serverId") + " 公告")
                        .put("tab", 1)
                        .put("tabLabel", "公告")
                        .put("image", base + "/image/notice_" + sceneId + ".png")
                        .put("content", "欢迎来到区服 " + data.optString("serverId"))
                        .put("startTime", now - DAY)
                        .put("endTime", now + 7 * DAY)
                        .put("encoding", "text")
                        .put("priority", 1)
                        .put("times", 1)
                        .put("badgeSwitch", 1);
                return result(200, "ok", new JSONArray().put(notice));
            case "/mg/advertisement/list":
                String name = "face_photo_" + data.optString("location");
                JSONObject facePhoto = new JSONObject()
                        .put("name", name)
                        .put("mainImageUrl", base + "/image/" + name + ".png")
                        .put("subImageList", new JSONArray())
                        .put("allowCloseSwitch", 1)
                        .put("closeButtonImage", base + "/image/close.png")
                        .put("jumpLink", base + "/page/" + name + ".html")
                        .put("firstLoginShow", 0)
                        .put("sdkVersion", "");
                return result(200, "ok", new JSONArray().put(facePhoto));
            default:
                return null;
        }
    }

    /**
     * The sign the SDK builds: appId, nonce, timestamp and the data fields, sorted by key, as
     * "k=v&" (null and "null" as empty) followed by "key=" and the app key, lower-case MD5.
     */
    private static String sign(JSONObject body, JSONObject data, String appKey) throws Exception {
        Map<String, Object> sorted = new TreeMap<>();
        sorted.put("appId", body.opt("appId"));
        sorted.put("nonce", body.opt("nonce"));
        sorted.put("timestamp", body.opt("timestamp"));
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            sorted.put(key, data.opt(key));
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            String value = String.valueOf(entry.getValue());
            plain.append(entry.getKey()).append('=').append("null".equals(value) ? "" : value).append('&');
        }
        return md5(plain.append("key=").append(appKey).toString());
    }

    private static String result(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data).toString();
    }

    /** A plain 320x180 picture of one colour. */
    private static byte[] image(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
