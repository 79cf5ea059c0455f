package cn.net.lorbezo.shuati.vip.utils;

import android.support.v4.content.FileProvider;

/**
 * 拍照的FileProvider
 */
public class PhotoProvider extends FileProvider {
}
