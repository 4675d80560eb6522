/*
 * Reads device advertising identifiers through whichever version of an optional identifier SDK is
 * on the classpath, reaching all of its classes by reflection. getDid probes marker classes in a
 * fixed order (CertChecker, then MainMdidSdk, then the older listener classes) and hands off to
 * one of three builders. Each builder wraps the caller's callback in a dynamic proxy of the SDK's
 * listener interface and calls the SDK's InitSdk. When the SDK calls that listener, makeResult
 * reads OAID, VAID or AAID from the supplier object, depending on which callback interfaces the
 * caller implements. InitSdk uses this path to store a non-empty OAID and then trigger activation,
 * and isCertInit carries certificate state between calls on one instance.
 */
package com.obmetro.selnelix.in.helper.plugin.mdid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okxx.util.ActivateHelper;
import okxx.util.PrefsUtils;
import okxx.mdid.MdidSdk;

public class OkMdidSdkImp implements MdidSdk {

    public final String TAG = "OkMdidSdkImp";
    /**
     * Set only by makeMdid26 from the result of InitCert. Once it is true, later calls on this
     * instance skip certificate initialization, though the PEM asset is still read each time.
     */
    public boolean isCertInit = false;

    /**
     * Receives the OAID string, which may be null when the supplier's getter fails or returns
     * null.
     */
    public interface OaidCallback extends ErrorCallback {
        void onOaidReceived(String oaid);
    }

    public interface VaidCallback extends ErrorCallback {
        void onVaidReceived(String vaid);
    }

    public interface AaidCallback extends ErrorCallback {
        void onAaidReceived(String aaid);
    }

    /**
     * Combines all three. makeResult checks for it before the single interfaces, so an
     * implementation gets all three values rather than only the OAID it would match as an
     * OaidCallback.
     */
    public interface IdsCallback extends OaidCallback, VaidCallback, AaidCallback {
    }

    /**
     * Base of every callback. The builders report a missing library, or a reflection failure by
     * the exception's simple name, through onError.
     */
    public interface ErrorCallback {
        void onError(String info);
    }

    @Override
    public void InitEntry(Context context) {
        // Probes in the same order as getDid but only logs which layout it found. The newest
        // layout also loads its native library here, and an UnsatisfiedLinkError from that call is
        // not caught by these handlers. Only the oldest layouts get JLibrary.InitEntry called.
        try {
            Class.forName("com.bun.miitmdid.core.CertChecker");
            System.loadLibrary("nllvm1623827671");
            Log.i(TAG, "current oaid version: 1.0.26");
        } catch (ClassNotFoundException e) {
            try {
                Class.forName("com.bun.miitmdid.core.MainMdidSdk");
                Log.i(TAG, "current oaid version: 1.0.25");
            } catch (ClassNotFoundException e2) {
                Class<?> jLibrary;
                try {
                    jLibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
                } catch (ClassNotFoundException e1) {
                    // Returning here still lets getDid reach makeMdid10And13, which then fails its
                    // own class lookup and reports ClassNotFoundException through onError.
                    Log.d(TAG, "there is no any oaid(1.0.10 ; 1.0.13; 1.0.25; 1.0.26) support library exist");
                    return;
                }
                try {
                    // InitEntry is invoked statically, hence the null receiver. Failures are
                    // printed and the version check below still runs.
                    Method InitEntry = jLibrary.getDeclaredMethod("InitEntry", Context.class);
                    InitEntry.invoke(null, context);
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e1) {
                    e1.printStackTrace();
                }
                try {
                    // The 1.0.13 and 1.0.10 layouts differ only in which package holds the
                    // listener and supplier classes. These checks only choose the log line.
                    Class.forName("com.bun.supplier.IIdentifierListener");
                    Class.forName("com.bun.supplier.IdSupplier");
                    Log.i(TAG, "current oaid version: 1.0.13");
                } catch (ClassNotFoundException ex) {
                    try {
                        Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                        Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                        Log.i(TAG, "current oaid version: 1.0.10");
                    } catch (ClassNotFoundException ee) {
                        Log.i(TAG, "there is no any oaid version had selected");
                    }
                }
            }
        }
    }

    @Override
    public int InitSdk(final Context context) {
        // The callback implements only OaidCallback, so makeResult fetches just getOAID. Every
        // path (error, empty or non-empty value) ends in callActivate, so activation happens even
        // without an identifier. Only a non-empty OAID is saved to preferences first.
        int did = getDid(context, new OaidCallback() {
            @Override
            public void onError(String info) {
                Log.d(TAG, "onOtherError: " + info);
                callActivate(context);
            }

            @Override
            public void onOaidReceived(String oaid) {
                if (TextUtils.isEmpty(oaid)) {
                    Log.i(TAG, " support return oaid value is empty ");
                    callActivate(context);
                } else {
                    Log.i(TAG, " support " + oaid);
                    PrefsUtils.setOaid(context, oaid);
                    callActivate(context);
                }
            }
        });

        // Maps the SDK's return code to a log line. The messages state that only 1008614 and
        // 1008610 lead to a callback, and the rest are logged as warnings. A builder failure
        // returns -1, which lands in the unknown-code branch after onError has already triggered
        // activation.
        if (did == 1008616) {
            Log.w(TAG, "证书未初始化或证书无效，SDK内部不会回调onSupport");
        } else if (did == 1008612) {
            Log.w(TAG, "不支持的设备, SDK内部不会回调onSupport");
        } else if (did == 1008613) {
            Log.w(TAG, "加载配置文件出错, SDK内部不会回调onSupport");
        } else if (did == 1008611) {
            Log.w(TAG, "不支持的设备厂商, SDK内部不会回调onSupport");
        } else if (did == 1008615) {
            Log.w(TAG, "sdk调用出错, SSDK内部不会回调onSupport");
        } else if (did == 1008614) {
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else if (did == 1008610) {
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else {
            Log.w(TAG, "getDid: unknown code: " + did);
        }

        return did;
    }

    private void callActivate(Context context) {
        ActivateHelper.activateWhenReady(context);
    }


    /**
     * Picks the builder by which marker class loads. If CertChecker loads, it uses makeMdid26.
     * Otherwise, if MainMdidSdk loads, it uses makeMdid25, and if neither does, makeMdid10And13.
     * The int returned is the SDK's own InitSdk code, or -1 when the builder fails.
     */
    public int getDid(final Context context, ErrorCallback callback) {
        try {
            Class.forName("com.bun.miitmdid.core.CertChecker");
        } catch (ClassNotFoundException e1) {
            try {
                Class.forName("com.bun.miitmdid.core.MainMdidSdk");
            } catch (ClassNotFoundException e2) {
                return makeMdid10And13(context, callback);
            }

            return makeMdid25(context, callback);
        }

        return makeMdid26(context, callback);
    }

    /**
     * Serves the two oldest layouts, which share com.bun.miitmdid.core.MdidSdk but keep the
     * listener and supplier in different packages. The newer package pair is tried first.
     */
    private int makeMdid10And13(final Context context, final ErrorCallback callback) {
        try {
            Class<?> mdidSdk = Class.forName("com.bun.miitmdid.core.MdidSdk");
            // Requires an accessible no-argument constructor; otherwise InstantiationException or
            // IllegalAccessException is reported through onError.
            Object sdk = mdidSdk.newInstance();
            Class<?> iIdentifierListener = null;
            Class<?> supplier = null;

            try {
                iIdentifierListener = Class.forName("com.bun.supplier.IIdentifierListener");
                supplier = Class.forName("com.bun.supplier.IdSupplier");
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "getDid: 未找到mdid13的库");
                try {
                    iIdentifierListener = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    supplier = Class.forName("com.bun.miitmdid.supplier.IdSupplier");//1.0.10版本
                } catch (ClassNotFoundException classNotFoundException) {
                    Log.d(TAG, "getDid: 未找到mdid10的库");
                }
            }

            // Reached only if neither package pair loaded. The callback is told here, and -1 goes
            // back to InitSdk.
            if (null == iIdentifierListener || null == supplier) {
                if (callback != null) {
                    callback.onError("没有找到Mdid相关的库");
                }
                return -1;
            }

            final Class<?> finalSupplier = supplier;
            final Class<?> finalIIdentifierListener = iIdentifierListener;
            // The proxy implements the listener type found at runtime. Every call on it is treated
            // as a result, taking the supplier object from the second argument.
            Object proxy = Proxy.newProxyInstance(OkMdidSdkImp.class.getClassLoader(), new Class[]{finalIIdentifierListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    Object supplier = args[1];
                    makeResult(callback, finalSupplier, supplier);
                    return null;
                }
            });
            Method InitSDK = mdidSdk.getDeclaredMethod("InitSdk", Context.class, iIdentifierListener);
            // Here InitSdk is an instance method, called on the freshly created sdk object, and
            // its int result is passed straight up.
            return (int) InitSDK.invoke(sdk, context, proxy);

        } catch (InstantiationException e) {
            // Each reflection failure is printed and reported by exception name, and the method
            // then falls through to return -1.
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }
        }

        return -1;
    }

    /**
     * Uses MdidSdkHelper from the interfaces package layout. Its InitSdk takes an extra boolean,
     * always passed as true.
     */
    private int makeMdid25(final Context context, final ErrorCallback callback) {
        try {
            Class<?> mdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> iIdentifierListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            final Class<?> supplier = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            Object proxy = Proxy.newProxyInstance(OkMdidSdkImp.class.getClassLoader(), new Class[]{iIdentifierListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // Calls with any other argument count are ignored, so the callback is not
                    // reached for them.
                    if (args.length != 2) {
                        return null;
                    }

                    Object supplierId = args[1];
                    makeResult(callback, supplier, supplierId);
                    return null;
                }
            });
            // getDeclaredMethod needs the exact parameter types, including primitive boolean. A
            // mismatch raises NoSuchMethodException, which is reported through onError.
            Method InitSdk = mdidSdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, iIdentifierListener);
            return (int) InitSdk.invoke(mdidSdkHelper.newInstance(), context, true, proxy);

        } catch (InstantiationException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }
        }
        return -1;
    }

    private int makeMdid26(final Context context, final ErrorCallback callback) {
        try {
            // The certificate comes from an asset named after the package; for example, package
            // com.example.app reads com.example.app.cert.pem. A read failure yields an empty
            // string, which is still passed to InitCert.
            String cert = loadPemFromAssetFile(context, context.getPackageName() + ".cert.pem");
            Class<?> mdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initCert = mdidSdkHelper.getDeclaredMethod("InitCert", Context.class, String.class);
            // InitCert is invoked statically. A null result leaves isCertInit false, so the next
            // call retries. A false result only logs a warning, and InitSdk is still called.
            if (!isCertInit) {
                Object InitCertResult = initCert.invoke(null, context, cert);
                if (null != InitCertResult) {
                    isCertInit = (boolean) InitCertResult;
                }
                if (!isCertInit) {
                    Log.w(TAG, "makeMdid26: 证书初始化失败");
                }
            }

            Class<?> iIdentifierListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            final Class<?> supplier = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            Object proxy = Proxy.newProxyInstance(OkMdidSdkImp.class.getClassLoader(), new Class[]{iIdentifierListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // Accepts listener calls with one or two arguments, taking the supplier from
                    // the only argument or the second. Calls with more arguments, or with a null
                    // supplier, do not reach the callback.
                    if (args.length > 0) {
                        Object supplierId = null;
                        if (args.length == 1) {
                            supplierId = args[0];
                        } else if (args.length == 2) {
                            supplierId = args[1];
                        }

                        if (supplierId != null) {
                            makeResult(callback, supplier, supplierId);
                        }
                    }

                    return null;
                }
            });
            Method InitSdk = mdidSdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, iIdentifierListener);
            // Invoked on a new MdidSdkHelper instance, with the same true flag as makeMdid25.
            Object InitSdkResult = InitSdk.invoke(mdidSdkHelper.newInstance(), context, true, proxy);
            // A null result falls through to -1 without any onError call, unlike the exception
            // paths.
            if (null != InitSdkResult) {
                return (int) InitSdkResult;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }
        }

        return -1;
    }

    /**
     * Dispatches on the callback's interfaces, most specific first. A callback that implements
     * only ErrorCallback gets nothing here. Each getter is looked up on the supplier interface
     * class passed in, not on the runtime class of supplierId.
     */
    private void makeResult(ErrorCallback callback, Class<?> supplier, Object supplierId) {
        if (callback instanceof IdsCallback) {
            String oaid = getReturnValue(supplier, supplierId, "getOAID");
            String vaid = getReturnValue(supplier, supplierId, "getVAID");
            String aaid = getReturnValue(supplier, supplierId, "getAAID");

            IdsCallback idsCallback = (IdsCallback) callback;
            idsCallback.onOaidReceived(oaid);
            idsCallback.onVaidReceived(vaid);
            idsCallback.onAaidReceived(aaid);
        } else if (callback instanceof OaidCallback) {
            String value = getReturnValue(supplier, supplierId, "getOAID");
            OaidCallback oaidCallback = (OaidCallback) callback;
            oaidCallback.onOaidReceived(value);
        } else if (callback instanceof VaidCallback) {
            String value = getReturnValue(supplier, supplierId, "getVAID");
            VaidCallback vaidCallback = (VaidCallback) callback;
            vaidCallback.onVaidReceived(value);
        } else if (callback instanceof AaidCallback) {
            String value = getReturnValue(supplier, supplierId, "getAAID");
            AaidCallback aaidCallback = (AaidCallback) callback;
            aaidCallback.onAaidReceived(value);
        }
    }

    private String getReturnValue(Class<?> cls, Object obj, String method) {

        String value = null;
        try {
            // getDeclaredMethod finds only methods declared directly on cls, with no arguments;
            // the result is then turned into text with String.valueOf.
            Method declaredMethod = cls.getDeclaredMethod(method);
            Object invoke = declaredMethod.invoke(obj);
            // A null result stays a null reference rather than the text "null". Null is also
            // returned when the reflective call itself fails.
            value = invoke == null ? null : String.valueOf(invoke);
        } catch (IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | IllegalAccessException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Reads the asset line by line and appends a newline after every line, including the last. For
     * example, a file holding lines A and B becomes "A\nB\n". Any IOException is logged, and an
     * empty string is returned.
     */
    public String loadPemFromAssetFile(Context mContext, String fileName) {
        try {
            InputStream is = mContext.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder content = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append('\n');
            }
            return content.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return "";
    }
}
