/*
 * Looks up resource IDs by name and type in the app's own package.
 */
package cyvinia.support;

import android.content.Context;

/**
 * 资源ID工具类
 */

public class ResourceUtils {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier returns 0 when no resource with that name and type exists, so
        // callers must check for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

}
