/*
 * Shows a remote PDF as a book: the URL from the "path" extra is downloaded into the app cache,
 * then the saved file is paged through in a PDFViewPager. The activity is its own DownloadFile
 * listener. Progress callbacks keep the loading screen up, and failure swaps it for the timeout
 * screen. Success clears it and attaches the page adapter. onConstructUnitData starts the same
 * download again, and onDestroy closes the adapter once it exists.
 */
package cn.net.lorbezo.shuati.vip.units.study.page

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.study.Study
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl
import es.voghdev.pdfviewpager.library.util.FileUtil

import java.io.File

/**
 * Downloads the PDF given by the "path" extra into the cache and shows it.
 */
class EbookStudyActivity: BaseActivity(), DownloadFile.Listener {

    /**
     * Kept as a field so onConstructUnitData can start a new download through the same downloader
     * and listener.
     */
    var downloadFile: DownloadFile? = null
    var pdfUrl: String = ""

    override fun bindLayout(): Int {
        return R.layout.activity_ebook_study
    }

    override fun unitInstance(): BaseUnit {
        return Study()
    }

    override fun initData(bundle: Bundle?) {
        // initView downloads from this URL, so this assignment must run before it.
        pdfUrl = intent.getStringExtra("path")
    }

    override fun loadingTarget(): View {
        return findViewById<LinearLayout>(R.id.loading_target)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = intent.getStringExtra("name")
        // The Handler is created on the calling thread's looper, and the downloader delivers its
        // listener callbacks through it.
        downloadFile = DownloadFileUrlConnectionImpl(context, Handler(), this)
        // The cache file is named after the last part of the URL, so a repeated download of the
        // same URL writes to the same file.
        downloadFile?.download(pdfUrl, File(context.cacheDir, FileUtil.extractFileNameFromURL(pdfUrl)).absolutePath)
    }

    override fun onSuccess(url: String?, destinationPath: String?) {
        loadService?.showSuccess()
        // The adapter reads the file the downloader reported, not a path rebuilt from pdfUrl.
        findViewById<PDFViewPager>(R.id.pdfViewPager)!!.adapter = PDFPagerAdapter(this, destinationPath)
    }

    override fun onFailure(e: Exception?) {
        loadService?.showCallback(TimeoutCallback::class.java)
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        // This is called on every progress report, so the loading screen is shown again each time
        // rather than once.
        loadService?.showCallback(LoadingCallback::class.java)
    }

    override fun reload(options: String?) {}

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // This repeats the download from initView with the same URL and target file.
        downloadFile?.download(pdfUrl, File(context.cacheDir, FileUtil.extractFileNameFromURL(pdfUrl)).absolutePath)
    }

    override fun onDestroy() {
        // The adapter exists only after a successful download, so the close is skipped when
        // loading failed or never finished.
        if (findViewById<PDFViewPager>(R.id.pdfViewPager)?.adapter != null) {
            (findViewById<PDFViewPager>(R.id.pdfViewPager)?.adapter as PDFPagerAdapter).close()
        }
        super.onDestroy()
    }
}
