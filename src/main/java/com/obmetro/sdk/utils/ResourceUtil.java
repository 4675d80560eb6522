/*
 * Looks up resources by name at run time instead of through generated R fields. getIdentifier is
 * the core; the type-specific helpers, string and view lookups, inflation and readAttribute all
 * build on it. Any lookup that fails yields 0, "", null or the caller's default rather than an
 * exception.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Arrays;

/**
 * 按名字查找资源（layout、id、style、drawable、string、attr）
 */
public class ResourceUtil {

    /**
     * 按名字查找资源 id；也接受完整写法 "@[包名:]类型/名字"（如 "@android:style/Theme.Translucent.NoTitleBar.Fullscreen"）
     */
    public static int getIdentifier(Context context, String name, String type) {
        // A null context or name returns 0, the same value the platform returns for a resource it
        // cannot find.
        if (context == null || name == null) {
            return 0;
        }
        String packageName = context.getPackageName();
        // An "@" reference overrides the type argument and maybe the package:
        // "@android:style/Theme.Translucent.NoTitleBar.Fullscreen" becomes package "android", type
        // "style", name "Theme.Translucent.NoTitleBar.Fullscreen", while "@drawable/icon" keeps
        // this app's package with type "drawable".
        if (name.startsWith("@")) {
            String ref = name.substring(1);
            int colon = ref.indexOf(':');
            if (colon >= 0) {
                packageName = ref.substring(0, colon);
                ref = ref.substring(colon + 1);
            }
            int slash = ref.indexOf('/');
            // With no slash the type argument is kept, so "@android:logo" still searches the type
            // the caller passed.
            if (slash >= 0) {
                type = ref.substring(0, slash);
                ref = ref.substring(slash + 1);
            }
            name = ref;
        }
        // Resources.getIdentifier returns 0 when nothing matches, and every helper below passes
        // that 0 on.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * Only an alias of getLayoutIdentifier; both give the same id.
     */
    public static int getLayoutResId(Context context, String name) {
        return getLayoutIdentifier(context, name);
    }

    public static int getIdIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleIdentifier(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableIdentifer(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringIdentifer(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getAttrIdentifier(Context context, String name) {
        return getIdentifier(context, name, "attr");
    }

    /**
     * 按名字取字符串，找不到时返回空串
     */
    public static String getStringByName(Context context, String name) {
        int id = getStringIdentifer(context, name);
        // A missing string gives "", so callers never get null from here.
        if (id == 0) {
            return "";
        }
        return context.getResources().getString(id);
    }

    /**
     * 在 view 中按 id 名查找子 view
     */
    public static View findViewByName(View view, String name) {
        if (view == null) {
            return null;
        }
        // The id is resolved through the view's own context, so it searches that context's
        // package.
        int id = getIdIdentifier(view.getContext(), name);
        if (id == 0) {
            return null;
        }
        return view.findViewById(id);
    }

    public static View inflateView(Context context, int layoutId) {
        // With a null root the layout's own root layout params are dropped, so the caller must set
        // params when adding the view to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflateLayout(Context context, int layoutId) {
        // Only an alias of inflateView.
        return inflateView(context, layoutId);
    }

    /**
     * 标题栏（OkTitleView）的自定义属性 id，按 id 升序
     */
    public static int[] getCustomAttrIds(Context context) {
        // A name that is not found adds a 0, which sorts to the front of the array.
        int[] ids = new int[]{
                getAttrIdentifier(context, "backvisibility"),
                getAttrIdentifier(context, "closevisibility"),
                getAttrIdentifier(context, "title_logo_layout")
        };
        // obtainStyledAttributes needs its attribute array in ascending id order, and callers
        // index into this array in that order.
        Arrays.sort(ids);
        return ids;
    }

    /**
     * 读取自定义属性，支持 Drawable、String、Boolean、Integer、View（引用的布局会被加载）
     */
    @SuppressWarnings("unchecked")
    public static <T> T readAttribute(Context context, AttributeSet attrs, String attrName, Class<T> clazz, T defaultValue) {
        if (context == null || attrs == null) {
            return defaultValue;
        }
        // A missing attribute returns the default before any TypedArray is obtained, so there is
        // nothing to recycle.
        int attrId = getAttrIdentifier(context, attrName);
        if (attrId == 0) {
            return defaultValue;
        }
        // Only one attribute is asked for, so every read below uses index 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            // An attribute not set in the XML gives the default instead of a type-specific zero
            // value.
            if (!ta.hasValue(0)) {
                return defaultValue;
            }
            Object value = null;
            if (clazz == Drawable.class) {
                value = ta.getDrawable(0);
            } else if (clazz == String.class) {
                value = ta.getString(0);
            } else if (clazz == Boolean.class) {
                // A null default is read as false.
                value = ta.getBoolean(0, defaultValue != null && (Boolean) defaultValue);
            } else if (clazz == Integer.class) {
                TypedValue tv = ta.peekValue(0);
                // Color values go through getColor and everything else through getInt, e.g.
                // "#FF0000" gives the ARGB int 0xFFFF0000 and "12" gives 12.
                if (tv != null && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    value = ta.getColor(0, defaultValue == null ? 0 : (Integer) defaultValue);
                } else {
                    value = ta.getInt(0, defaultValue == null ? 0 : (Integer) defaultValue);
                }
            } else if (clazz == View.class) {
                // For View the attribute must reference a layout; every call inflates a new view
                // from it, with no parent.
                int layoutId = ta.getResourceId(0, 0);
                if (layoutId != 0) {
                    value = LayoutInflater.from(context).inflate(layoutId, null);
                }
            }
            // A class not handled above leaves value null, so the caller gets the default rather
            // than a failed cast.
            return value == null ? defaultValue : (T) value;
        } catch (Exception e) {
            // A value that cannot be read as the requested type is logged and the default is
            // returned.
            OkLogger.logError("readAttribute " + attrName + " error : " + e.getMessage());
            return defaultValue;
        } finally {
            // The TypedArray is recycled on every path after it is obtained, the early returns
            // inside the try included.
            ta.recycle();
        }
    }
}
