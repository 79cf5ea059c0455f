/*
 * Declares a class holding one mutable string no, with no behavior.
 */
package cn.net.lorbezo.shuati.vip.event

class ProductEvent(var no: String)
