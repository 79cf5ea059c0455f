/*
 * Holds one submitted clock-in result with its author, media and praise state; reverselike flips
 * the local praise flag and count together.
 */
package cn.net.lorbezo.shuati.vip.units.task.model;

import com.lzx.starrysky.SongInfo;

import java.io.File;
import java.util.List;

public class TaskResultBean {
    public String id;
    public String time;//时间
    public String nickname;
    public File video_thumb;//视频缩略图
    public String portrait;
    public String content;
    public List<String> img;
    public String video;
    public String voice;
    public int duration;//语音
    public int buffered;//语音
    public int position;//语音
    public SongInfo songInfo;//语音
    public int praise;// 点赞数量
    public int is_praised;// 是否点赞 0未点赞，1已点赞
    public int can_praised;// 是否可点赞 1可点赞


    public boolean canPraise(){
        return can_praised == 1;
    }

    public boolean isPraise(){
        return is_praised == 1;
    }

    /**
     * A praised item becomes unpraised and its count drops by one; any is_praised other than 1
     * becomes 1 and the count rises by one, with canPraise not checked.
     */
    public void reverselike(){
        if(isPraise()){
            is_praised = 0;
            praise --;
        }else{
            is_praised = 1;
            praise ++;
        }
    }
}
