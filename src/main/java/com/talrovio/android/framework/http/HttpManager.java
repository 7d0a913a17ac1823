/*
 * Single entry point that turns a method, a RequestParams and either a callback or a result class
 * into an HttpTask. The async path finds the callback's result type by walking its generic type
 * hierarchy, tells a ProgressCallback it is waiting, and submits the task to the params' executor
 * or a shared cached pool. The sync path calls the task directly with the given class. HttpTask
 * does the network work and, for async calls, the main-thread delivery.
 */
package com.talrovio.android.framework.http;

import com.talrovio.android.framework.common.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The http layer behind os.http(). get/post run on a background executor and answer on the main
 * thread; getSync/postSync run on the caller's thread and need no looper.
 */
public final class HttpManager {
    /**
     * A cached pool adds a thread for each concurrent request and reuses idle ones; it is used
     * only when params.executor is null.
     */
    private static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile HttpManager instance;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    public <T> T getSync(RequestParams params, Class<T> resultType) throws Exception {
        // cast only checks the type, so a result of another class throws ClassCastException.
        return resultType.cast(requestSync("GET", params, resultType));
    }

    public <T> T postSync(RequestParams params, Class<T> resultType) throws Exception {
        return resultType.cast(requestSync("POST", params, resultType));
    }

    @SuppressWarnings("unchecked")
    private Callback.Cancelable request(String method, RequestParams params, Callback.CommonCallback<?> callback) {
        // A fresh map per call collects type variable bindings during the walk; when no concrete
        // type is found, the task falls back to String, the raw body.
        Type resultType = resultType(callback.getClass(), new HashMap<TypeVariable<?>, Type>());
        HttpTask task = new HttpTask(method, params, resultType == null ? String.class : resultType,
                (Callback.CommonCallback<Object>) callback);
        // onWaiting runs on the caller's thread before the task is queued, unlike the later
        // callbacks, which HttpTask posts to the main thread.
        if (callback instanceof Callback.ProgressCallback) {
            ((Callback.ProgressCallback<?>) callback).onWaiting();
        }
        (params.executor != null ? params.executor : DEFAULT_EXECUTOR).execute(task);
        return task;
    }

    private Object requestSync(String method, RequestParams params, Class<?> resultType) throws Exception {
        try {
            // A null callback makes this a plain call with no main-thread delivery; call()
            // declares Throwable.
            return new HttpTask(method, params, resultType, null).call();
        } catch (Exception | Error e) {
            // Exceptions and Errors pass through unchanged; any other Throwable is wrapped, so the
            // method only needs to declare Exception.
            throw e;
        } catch (Throwable t) {
            throw new ExecutionException(t);
        }
    }

    /**
     * The type argument the callback class gives CommonCallback, followed through its superclasses
     * and interfaces (e.g. an anonymous HttpBackListener<AsRespDTO<HeatBeatBean>>).
     */
    private static Type resultType(Type type, Map<TypeVariable<?>, Type> vars) {
        // A ParameterizedType gives its raw class; any other type is cast to Class as it is.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            TypeVariable<?>[] params = raw.getTypeParameters();
            for (int i = 0; i < args.length; i++) {
                // Binds each type parameter of raw to its argument and replaces an argument that
                // is itself an already bound variable. For A extends B<String> with B<T>
                // implements CommonCallback<T>, T maps to String, then ResultType maps to String.
                vars.put(params[i], vars.containsKey(args[i]) ? vars.get(args[i]) : args[i]);
            }
        }
        if (raw == Callback.CommonCallback.class) {
            Type result = vars.get(raw.getTypeParameters()[0]);
            // A variable left unbound, as with a raw or still-generic callback class, gives null.
            return result instanceof TypeVariable ? null : result;
        }
        // Superclass first, then interfaces, depth first; the first concrete answer wins.
        List<Type> supers = new ArrayList<>();
        // getGenericSuperclass is null for interfaces and Object, which ends that branch.
        if (raw.getGenericSuperclass() != null) {
            supers.add(raw.getGenericSuperclass());
        }
        for (Type face : raw.getGenericInterfaces()) {
            supers.add(face);
        }
        for (Type superType : supers) {
            Type result = resultType(superType, vars);
            if (result != null) {
                return result;
            }
        }
        // Reached when no branch leads to a bound CommonCallback.
        return null;
    }
}
