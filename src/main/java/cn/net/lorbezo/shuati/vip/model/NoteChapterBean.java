/*
 * Per-chapter counts of notes, review, updated, wrong and favourite questions, plus a point list.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.util.List;

public class NoteChapterBean {

    public int noted;//笔记

    public int consolidate;//巩固题
    public int updnoted;//有更新的
    public int wrong;//错题
    public int favorited;//收藏题

    public List<PointBean> point;
}
