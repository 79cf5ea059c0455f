// 替身：替代 Aria 3.8.x 下载器（com.arialyy） 的任务状态常量（应用按这些整数值判断状态）
package com.arialyy.aria.core.inf;

/** 任务状态。 */
public interface IEntity {
    int STATE_OTHER = -1;
    int STATE_FAIL = 0;
    int STATE_COMPLETE = 1;
    int STATE_STOP = 2;
    int STATE_WAIT = 3;
    int STATE_RUNNING = 4;
    int STATE_PRE = 5;
    int STATE_POST_PRE = 6;
    int STATE_CANCEL = 7;
}
