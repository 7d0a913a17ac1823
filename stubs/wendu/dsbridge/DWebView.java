/*
 * Stand-in for the outside JS-bridge library's DWebView (not served by Maven Central), written
 * from its callers in this project: a WebView whose page calls the methods of the objects added
 * with addJavascriptObject.
 *
 * The page reaches them through the JavaScript interface "dsBridgeNative":
 *   dsBridgeNative.call(method, JSON.stringify({data: arg}), callbackName)
 * method is "name" (or "namespace.name"). With an empty callbackName the call is synchronous: the
 * object's @JavascriptInterface name(Object) runs and its result comes back as text. Otherwise
 * name(Object, CompletionHandler) runs and complete(value) calls window[callbackName](value) in the
 * page. The page wraps this in its own dsBridge.call(method, arg[, callback]).
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Channel(), "dsBridgeNative");
    }

    /**
     * Exposes the object's @JavascriptInterface methods to the page, under namespace (null for
     * none).
     */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public class Channel {
        @JavascriptInterface
        public String call(String method, String args, final String callbackName) throws Exception {
            int dot = method.lastIndexOf('.');
            Object target = javascriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
            String name = method.substring(dot + 1);
            Object arg = new JSONObject(args).opt("data");
            if (arg == JSONObject.NULL) {
                arg = null;
            }
            if (callbackName == null || callbackName.isEmpty()) {
                Object result = exposed(target, name, Object.class).invoke(target, arg);
                return result == null ? null : result.toString();
            }
            exposed(target, name, Object.class, CompletionHandler.class).invoke(target, arg, new CompletionHandler<Object>() {
                @Override
                public void complete(Object value) {
                    final String script = callbackName + "(" + JSONObject.quote(String.valueOf(value)) + ")";
                    post(new Runnable() {
                        @Override
                        public void run() {
                            evaluateJavascript(script, null);
                        }
                    });
                }
            });
            return null;
        }

        private Method exposed(Object target, String name, Class<?>... types) throws NoSuchMethodException {
            Method method = target.getClass().getMethod(name, types);
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                throw new NoSuchMethodException(name + " is not a @JavascriptInterface method");
            }
            return method;
        }
    }
}
