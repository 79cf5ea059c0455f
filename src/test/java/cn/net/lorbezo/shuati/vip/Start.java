/*
 * Runs the app from launch to the main container against the server stubs, then prints the class
 * of the page reached and each of its texts. It also saves a PNG of that page. Native graphics
 * mode makes draw() produce real pixels for the screenshot, and the host is stopped in finally
 * even when launching or writing fails.
 */
package cn.net.lorbezo.shuati.vip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动命令（README「启动」）：起替身服务端，从启动页启动应用，
 * 打印到达的页面和它的文字，并把截图存到 app/target/start-screen.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            Activity screen = host.toMain();
            print("启动后到达", screen);
            if (screen != null) {
                View root = screen.getWindow().getDecorView();
                // Math.max keeps the bitmap at least 1×1, because createBitmap rejects a zero
                // width or height from a view that was never laid out.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // The path is relative to the directory the test runs in.
                File png = new File("target/start-screen.png");
                try (FileOutputStream os = new FileOutputStream(png)) {
                    // PNG is lossless, so the quality argument of 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                System.out.println("截图: " + png.getAbsolutePath());
            }
        } finally {
            host.stop();
        }
    }

    /**
     * A null activity prints a placeholder instead of a class name and prints no texts.
     */
    private static void print(String title, Activity activity) {
        System.out.println("== " + title + ": " + (activity == null ? "(无页面)" : activity.getClass().getName()));
        if (activity != null) {
            for (String t : AppHost.texts(activity.getWindow().getDecorView())) {
                System.out.println("  " + t);
            }
        }
    }
}
