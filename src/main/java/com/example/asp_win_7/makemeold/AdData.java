/*
 * Static, mutable ad and popup settings with default values, shared process-wide so that any class
 * can set or read them; there are no methods.
 */
package com.example.asp_win_7.makemeold;

public class AdData {
    public static int showrate = 0;
    public static String appname = "";
    public static String appid = "";
    public static String appicon = "";
    public static int showpopup = 1;
    public static String popuptitle = "";
    public static String popupmessage = "";
    public static String popupappid = "";
    public static String popupimage = "";
    public static  int forcetotap= 0;
    public static int extraparameter =0;
    public static String ID = "";


}
