/*
 * Declares a soft keyboard listener class that has no fields or methods.
 */
package cn.net.lorbezo.shuati.vip.utils;

public class SoftKeyBoardListener {
}
