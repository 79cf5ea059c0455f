/*
 * Declares an empty class, so only its type carries any meaning.
 */
package cn.net.lorbezo.shuati.vip.event

class ThemeModelEvent
