/*
 * Opens units and calls navigation hooks by reflection. Each public method first requires
 * Config2.packageMatched to be true. It then clears the flag and re-checks the context's package
 * against the whitelist, so a non-whitelisted context leaves the flag false and blocks every later
 * call. openUnit loads a class derived from the unit name and calls its open method on a new
 * instance. The other methods find a named method on the context's own class and call it with the
 * context as both receiver and first argument. Reflection errors are printed, not thrown.
 */
package cn.net.dratelix.pdu;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Router {

    private Router(){}

    private static Router instance;

    /**
     * Creates the single instance lazily, checking again inside the lock so that concurrent first
     * calls build only one.
     */
    public static Router getInstance(){
        if (instance == null){
            synchronized (Router.class){
                if (instance == null){
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the package is not matched. The input must be non-empty. For example,
     * "quiz" becomes "Quiz", and "Quiz" is returned unchanged.
     */
    private String capitalize(String input){

        if (!Config2.packageMatched){
            return null;
        }

        if (Character.isUpperCase(input.charAt(0))){
            return input;
        }

        char firstChar = Character.toUpperCase(input.charAt(0)); // 首字母大写转换
        return firstChar + input.substring(1);
    }

    /**
     * Searches in this order: a declared method of any access on clazz, then a public method
     * including inherited ones, then the same search on the superclass. It returns null once no
     * superclass is left. Parameter types must match exactly.
     */
    private Method findMethod(Class clazz, String methodName, Class[] methodParams){

        Method c = null;

        try {
            c = clazz.getDeclaredMethod(methodName, methodParams);
        } catch (NoSuchMethodException e) {
            try {
                c = clazz.getMethod(methodName, methodParams);
            } catch (NoSuchMethodException e1) {
                if (clazz.getSuperclass() == null) {
                    return null;
                }
                c = findMethod(clazz.getSuperclass(), methodName, methodParams);
            }
        }

        return c;
    }

    public void openUnit(Context context, String unitName, String parameter){

        if (!Config2.packageMatched){
            return;
        }

        // Clearing the flag before the check means it ends up false whenever the current package
        // is not whitelisted.
        Config2.packageMatched = false;

        String packName = context.getPackageName();

        for (int i=0;i<Config2.packageWhitelist.length;i++){

            if (Config2.packageWhitelist[i].equals(packName)){

                Config2.packageMatched = true;
            }
        }

        if (!Config2.packageMatched){
            return;
        }

        try {
            String units = capitalize(unitName);

            // For example, basePackage "com.example.units" and unitName "quiz" give
            // com.example.units.quiz.Quiz. The package segment keeps the original case, and only
            // the class name is capitalized.
            String cls = Config2.basePackage + "." + unitName + "." + units;

            Class<?> c = Class.forName(cls);
            Class<?>[] methodParams = new Class[]{String.class, Activity.class};

            Method m = findMethod(c, "open", methodParams);

            if (m != null){
                m.setAccessible(true);
                // The unit class needs an accessible no-argument constructor. The context is
                // passed in the Activity position, so it must be an Activity at runtime.
                m.invoke(c.newInstance(),parameter,context);
            }

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls back(Activity, String, String) on the context's class or one of its superclasses, and
     * does nothing if no such method exists.
     */
    public void backUnit(Context context, String internal, String parameter){

        if (!Config2.packageMatched){
            return;
        }

        Config2.packageMatched = false;

        String packName = context.getPackageName();

        for (int i=0;i<Config2.packageWhitelist.length;i++){

            if (Config2.packageWhitelist[i].equals(packName)){

                Config2.packageMatched = true;
            }
        }

        if (!Config2.packageMatched){
            return;
        }
        
        try {
            Class<?> c = context.getClass();

            Class<?>[] methodParams = new Class[]{Activity.class, String.class, String.class};

            Method m = findMethod(c, "back", methodParams);

            if (m != null) {
                m.setAccessible(true);
                m.invoke(context, context, internal, parameter);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as backUnit, but it calls a method named closeUnit.
     */
    public void closeUnit(Context context, String internal, String parameter){

        if (!Config2.packageMatched){
            return;
        }

        Config2.packageMatched = false;

        String packName = context.getPackageName();

        for (int i=0;i<Config2.packageWhitelist.length;i++){

            if (Config2.packageWhitelist[i].equals(packName)){

                Config2.packageMatched = true;
            }
        }

        if (!Config2.packageMatched){
            return;
        }

        try {
            Class<?> c = context.getClass();

            Class<?>[] methodParams = new Class[]{Activity.class, String.class, String.class};

            Method m = findMethod(c, "closeUnit", methodParams);

            if (m != null) {
                m.setAccessible(true);
                m.invoke(context, context, internal, parameter);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses getDeclaredMethod only, so the method must be declared on the exact runtime class with
     * parameters (Activity, String). Unlike the other methods, unchecked exceptions are not caught
     * here.
     */
    public void invokeDeclared(Context context, String method, String parameter){

        if (!Config2.packageMatched){
            return;
        }

        Config2.packageMatched = false;

        String packName = context.getPackageName();

        for (int i=0;i<Config2.packageWhitelist.length;i++){

            if (Config2.packageWhitelist[i].equals(packName)){

                Config2.packageMatched = true;
            }
        }

        if (!Config2.packageMatched){
            return;
        }

        try {
            Class<?> c = context.getClass();

            Method m = c.getDeclaredMethod(method, Activity.class, String.class);
            m.setAccessible(true);
            m.invoke(context, context, parameter);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as backUnit, but it calls a method named openWidget.
     */
    public void openWidget(Context context, String internal, String parameter){

        if (!Config2.packageMatched){
            return;
        }

        Config2.packageMatched = false;

        String packName = context.getPackageName();

        for (int i=0;i<Config2.packageWhitelist.length;i++){

            if (Config2.packageWhitelist[i].equals(packName)){

                Config2.packageMatched = true;
            }
        }

        if (!Config2.packageMatched){
            return;
        }

        try {
            Class<?> c = context.getClass();

            Class<?>[] methodParams = new Class[]{Activity.class, String.class, String.class};

            Method m = findMethod(c, "openWidget", methodParams);

            if (m != null) {
                m.setAccessible(true);
                m.invoke(context, context, internal, parameter);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
