// 替身：替代 PdfViewPager（es.voghdev.pdfviewpager.library） 的 PDFViewPager，仅含应用调用的成员
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** 按页翻看 PDF 的 ViewPager（配合 PDFPagerAdapter 使用）。 */
public class PDFViewPager extends ViewPager {
    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
