// 替身：替代 PdfViewPager（es.voghdev.pdfviewpager.library） 的 adapter.PDFPagerAdapter：用 android.graphics.pdf.PdfRenderer 把每页渲染成图片
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;

/** PDF 分页适配器：每页一张按容器宽度渲染的图片；close() 释放文件。 */
public class PDFPagerAdapter extends PagerAdapter {
    private static final String TAG = "PDFPagerAdapterStub";

    private final Context context;
    private ParcelFileDescriptor fd;
    private PdfRenderer renderer;
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        try {
            fd = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
        } catch (Exception e) {
            Log.w(TAG, "无法打开 PDF " + pdfPath, e);
            closeQuietly();
        }
    }

    @Override
    public int getCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages go into plain ImageViews with no pinch zoom, which the real adapter adds through
     * PhotoView.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setBackgroundColor(Color.WHITE);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setAdjustViewBounds(true);
        Bitmap bmp = render(position, container.getWidth());
        if (bmp != null) {
            iv.setImageBitmap(bmp);
        }
        container.addView(iv, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        Bitmap bmp = bitmaps.get(position);
        if (bmp != null) {
            bitmaps.remove(position);
            bmp.recycle();
        }
    }

    private Bitmap render(int index, int containerWidth) {
        if (renderer == null) {
            return null;
        }
        Bitmap cached = bitmaps.get(index);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        PdfRenderer.Page page = null;
        try {
            page = renderer.openPage(index);
            int targetWidth = containerWidth > 0 ? containerWidth : context.getResources().getDisplayMetrics().widthPixels;
            targetWidth = Math.max(1, Math.min(targetWidth, page.getWidth() * 3));
            int targetHeight = Math.max(1, (int) ((long) page.getHeight() * targetWidth / Math.max(1, page.getWidth())));
            Bitmap bmp = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.WHITE);
            page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            bitmaps.put(index, bmp);
            return bmp;
        } catch (Exception e) {
            Log.w(TAG, "渲染第 " + index + " 页失败", e);
            return null;
        } finally {
            if (page != null) {
                page.close();
            }
        }
    }

    /** 释放渲染器与文件。 */
    public void close() {
        for (int i = 0; i < bitmaps.size(); i++) {
            bitmaps.valueAt(i).recycle();
        }
        bitmaps.clear();
        closeQuietly();
    }

    private void closeQuietly() {
        if (renderer != null) {
            try {
                renderer.close();
            } catch (Exception ignored) {
                // 已关闭
            }
            renderer = null;
        }
        if (fd != null) {
            try {
                fd.close();
            } catch (Exception ignored) {
                // 已关闭
            }
            fd = null;
        }
    }
}
