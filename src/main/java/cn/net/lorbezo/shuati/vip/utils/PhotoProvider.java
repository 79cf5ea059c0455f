package cn.net.lorbezo.shuati.vip.utils;

import androidx.core.content.FileProvider;

/**
 * 拍照的FileProvider
 */
public class PhotoProvider extends FileProvider {
}
