package com.lanvono.boost.cleaner.filemanager.recent.config;

/**
 *配置时间区间
 */

public class TimeConfige {
//    1小时
   public static long Hours_1=System.currentTimeMillis()-1*60*60*1000;
//    1天
   public static long Hours_24=System.currentTimeMillis()-24*60*60*1000;
//    7天
   public static long Hours_24_7=System.currentTimeMillis()-7*24*60*60*1000;
}
