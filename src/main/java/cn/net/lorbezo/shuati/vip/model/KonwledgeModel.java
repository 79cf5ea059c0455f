/*
 * Wraps a list of PointBean entries under the field name point.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.util.List;

public class KonwledgeModel {

    public List<PointBean> point;

}
