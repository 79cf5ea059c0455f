/*
 * Looks up resource ids by name through reflection on the app's R class, and turns ids back into
 * entry names. getMipmap and getColor narrow getResourceId to one resource type, and getColor also
 * resolves the id to a color int.
 */
package cn.net.lorbezo.shuati.vip.utils.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

public class ReflectionUtil {

    /**
     * Loads <package>.R, picks the nested class whose simple name equals the enum constant (for
     * example color), and returns the static int of the field called name. A missing class, type
     * or field, or an access error, yields -1.
     */
    public static int getResourceId(Context context, String name, ResourcesType type) {
        String packageName = context.getPackageName();
        String myR = packageName + ".R";
        try {

            Class rClass = Class.forName(myR);

            for (Class innerClass : rClass.getClasses()) {
                if (innerClass.getSimpleName().equals(type.name())) {
                    for (Field f : innerClass.getFields()) {
                        if (f.getName().equals(name)) {
                            try {
                                return (Integer) f.get(null);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int getMipmap(Context context, String name) {
        return getResourceId(context, name, ResourcesType.mipmap);
    }

    public static int getColor(Context context, String name) {
        int cid = getResourceId(context, name, ResourcesType.color);
        // Keeps -1 from reaching ContextCompat.getColor, which throws for an unknown id.
        if(cid == -1) return -1;
        return ContextCompat.getColor(context, cid);
    }

    public static String getName(Context context, int resId) {
        return context.getResources().getResourceEntryName(resId);
    }

    public enum ResourcesType {
        styleable,
        style,
        string,
        mipmap,
        menu,
        layout,
        integer,
        id,
        drawable,
        dimen,
        color,
        bool,
        attr,
        anim
    }
}
