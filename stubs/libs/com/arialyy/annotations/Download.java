// 替身：替代 Aria 3.8.x 下载器（com.arialyy） 的下载回调注解（应用用它标注回调方法；替身不处理注解，回调由已提交的 X$$DownloadListenerProxy 转发）
package com.arialyy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 下载回调注解集合。 */
public @interface Download {
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onWait {
        String[] value() default {};
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onPre {
        String[] value() default {};
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskStart {
        String[] value() default {};
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskRunning {
        String[] value() default {};
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskResume {
        String[] value() default {};
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskStop {
        String[] value() default {};
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskCancel {
        String[] value() default {};
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskComplete {
        String[] value() default {};
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskFail {
        String[] value() default {};
    }
}
