/*
 * Stand-in for the outside JS-bridge library's CompletionHandler (not served by Maven Central),
 * written from its callers in this project: how a native method called asynchronously by the page
 * hands its result back (see DWebView).
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
