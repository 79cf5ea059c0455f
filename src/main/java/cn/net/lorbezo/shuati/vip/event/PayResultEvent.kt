/*
 * Declares a class holding one mutable changed flag, with no behavior.
 */
package cn.net.lorbezo.shuati.vip.event

class PayResultEvent(var changed: Boolean)
