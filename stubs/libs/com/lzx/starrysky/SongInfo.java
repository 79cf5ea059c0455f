// 替身：替代 StarrySky 2.x 音乐播放器（com.lzx.starrysky）的 SongInfo，仅含应用调用的成员
package com.lzx.starrysky;

/** 一首音频：id、地址、名称、附加标记。 */
public class SongInfo {
    private String songId = "";
    private String songUrl = "";
    private String songName = "";
    private Object tag;

    public SongInfo() {
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
