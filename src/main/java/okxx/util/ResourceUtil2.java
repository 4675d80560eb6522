/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier, in the package of the
 * given context. When the context is null, it falls back to BOkApplication.context. The typed
 * getters only choose the type name, and getDimension and getStringValue resolve an id and then
 * read its value. getIdentifier returns 0 for an unknown name, and reading a value with id 0
 * throws Resources.NotFoundException.
 */
package okxx.util;

import android.content.Context;

import com.obmetro.selnelix.out.BOkApplication;

/**
 * 资源ID查找工具
 *
 */
public class ResourceUtil2 {
    public static int getColorId(Context context, String id) {
        return getResourceId(context, "color", id);
    }

    public static int getLayoutId(Context context, String id) {
        return getResourceIdOfType(context, id, "layout");
    }

    /**
     * Takes the type before the name, unlike getResourceIdOfType, which takes the name first.
     * Example: getStringId(ctx, "app_name") becomes getIdentifier("app_name", "string", package).
     */
    public static int getResourceId(Context context, String resIdName, String id) {
        context = null != context ? context : BOkApplication.context;
        return context.getResources().getIdentifier(id, resIdName, context.getPackageName());
    }

    public static int getStringId(Context context, String id) {
        return getResourceId(context, "string", id);
    }

    public static int getDrawableId(Context context, String id) {
        return getResourceIdOfType(context, id, "drawable");
    }

    public static int getDimenId(Context context, String id) {
        return getResourceIdOfType(context, id, "dimen");
    }

    /**
     * Passes the already-resolved context to getDimenId, and the value returned is the dimension
     * converted to pixels for the current display.
     */
    public static float getDimension(Context context, String id) {
        context = null != context ? context : BOkApplication.context;
        return context.getResources().getDimension(ResourceUtil2.getDimenId(context, id));
    }

    public static int getViewId(Context context, String id) {
        return getResourceIdOfType(context, id, "id");
    }

    public static int getResourceIdOfType(Context context, String id, String type) {
        context = null != context ? context : BOkApplication.context;
        return context.getResources().getIdentifier(id, type, context.getPackageName());
    }

    public static String getColorString(Context context, String colorName){
      context = null != context ? context : BOkApplication.context;
      int colorId = getColorId(context, colorName);
      return context.getResources().getString(colorId);
  }

    /**
     * An unknown name resolves to id 0, so getString throws instead of returning null.
     */
    public static String getStringValue(Context context,String stringName){
        context = null != context ? context : BOkApplication.context;
        int stringId = getStringId(context, stringName);
        return  context.getResources().getString(stringId);
    }
    /**
     * Gives the same result as getStringId, reached through the name-first helper.
     */
    public static int getStringIdByName(Context context,String stringIdName){
        return  getResourceIdOfType(context, stringIdName,"string");
    }
}
