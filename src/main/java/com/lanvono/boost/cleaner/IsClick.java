/*
 * String constants whose values match their own names, except IS_ALL, whose value "ISALL" drops
 * the underscore. They are grouped by feature: junk cleaning, the Whats cleaner, photo junk, CPU
 * notices, network and the boost and battery prompts. Only the first eight are final; the rest are
 * plain static fields, so other code could reassign them. Each Chinese note says what the matching
 * value records, such as a timestamp, a size or a click flag.
 */
package com.lanvono.boost.cleaner;

public class IsClick {


    public static final String JUNK_LAST_TIME = "JUNK_LAST_TIME";//空闲内存最后使用时间戳
    public static final String JUNK_FILE_SIZE="JUNK_FILE_SIZE";//残留文件的大小


    public static final String WHATS_JUNK_CLEAN_LASTTIME = "WHATS_JUNK_CLEAN_LASTTIME";//Whats垃圾清理最后时间点
    public static final String WHATS_DELETE_TIME = "WHATS_DELETE_TIME";//Whats最后一次清理时间戳
    public static final String WHATS_DELETE_FILE_ALL = "WHATS_DELETE_FILE_ALL";//上一次被清理文件的大小

    public static final String PHOTO_DUMP_DELETE_TIME = "PHOTO_DUMP_DELETE_TIME";//照片垃圾上次清理时间戳
    public static final String PHOTO_DUMP_ALL = "PHOTO_DUMP_ALL";//上次清理照片垃圾总大小

    public static final String CPU_NOTI_SHOW_LAST_TIME_38 = "CPU_NOTI_SHOW_LAST_TIME_38";//上次CPU通知显示时间戳

    public static final String NETWORK_ISSHOW = "NETWORK_ISSHOW";//网络加速期间，是否显示现在正在测网速的通知的布尔值
    public static String JUNK_BATTERY_ISCLICK = "JUNK_BATTERY_ISCLICK";//记录清理电池是否点击
    public static String JUNK_ANVI_ISCLICK = "JUNK_ANVI_ISCLICK";//记录清理杀毒是否点击
    public static String BOOST_BATTERY_ISCLICK = "BOOST_BATTERY_ISCLICK";//记录加速电池是否点击
    public static String BOOST_ANVI_ISCLICK = "BOOST_ANVI_ISCLICK";//记录加速杀毒是否点击
    public static String IS_DEPTH_CLICK = "IS_DEPTH_CLICK";//记录垃圾清理是否深度点击
    public static String LAST_TIME = "LAST_TIME";
    public static String PHOTO_NEWTIME = "PHOTO_NEWTIME";
    public static String CPU_LAST_TIME = "CPU_LAST_TIME";//应用空闲时间点上次被访问时间戳
    public static String IS_LOCK = "IS_LOCK";//第一次进入App并赋值
    public static String UN_NOTIFICATION = "UN_NOTIFICATION";//收到常驻通知后赋值
    public static String IS_ALL = "ISALL";//通知栏权限

}
