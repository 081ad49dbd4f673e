/*
 * Holds the calendar's shared static look-up data: drawable ids for day flags and grid icons,
 * string-resource id arrays for option labels, color values, and lazily built week and digit name
 * tables. Callers read the fields directly, so the state is process-wide and shared by every
 * screen. The color fields stay 0 until initColors copies them from resources, so it must run
 * before drawing. The name tables are built on the first get call and then reused. calcWeekOffset
 * and getDensityRatio are plain helpers that keep no state.
 */
package com.lenovo.physiologicalcycle.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.jingqiriji.R;

public class CalendarRes {
    /**
     * Stays null until the first getDigitName call, which fills it; after that the cached array is
     * returned and the context passed to later calls is ignored.
     */
    public static String[] digitNames =null;
    public static String[] weekNames =null;

    /**
     * Drawable resource ids from the generated R class, fixed when the class loads; each field is
     * an id to pass to the resource APIs, not a bitmap.
     */
    public static int flagDaiTao = R.drawable.month_flag_dai_tao;
    public static int monthIcon = R.drawable.monthicon;
    public static int flagTizhong = R.drawable.month_flag_tizhong;
    public static int flagYao = R.drawable.month_flag_yao;
    public static int flagSystom = R.drawable.month_flag_systom;
    public static int flagBeizhu = R.drawable.month_flag_beizhu;
    public static int flagLiuliang = R.drawable.month_flag_liuliang;
    public static int flagTongjing = R.drawable.month_flag_tongjing;
    public static int appIcon = R.drawable.ic_launcher;
    public static int iconListTypeTips = R.drawable.month_icon_list_type_tips;
    public static int flagPairuan = R.drawable.month_flag_pairuan;
    /****************grid view item icon**********************/
    public static int flagGeziBeizhu = R.drawable.month_flag_gezi_beizhu;
    public static int flagGeziPairuan = R.drawable.month_flag_gezi_pairuan;
    public static int flagGeziWeiDaiTao = R.drawable.month_flag_gezi_wei_dai_tao;
    public static int flagGeziDaiTao = R.drawable.month_flag_gezi_dai_tao;
    public static int flagGeziSystom = R.drawable.month_flag_gezi_systom;
    public static int flagGeziYao = R.drawable.month_flag_gezi_yao;
    public static int flagGeziLiuliang = R.drawable.month_flag_gezi_liuliang;
    public static int flagGeziTongjing = R.drawable.month_flag_gezi_tongjing;
    public static int flagGeziHoliday = R.drawable.month_flag_gezi_hoilday;
    public static int flagGeziBans = R.drawable.month_flag_gezi_bans;
    public static int monthStart = R.drawable.month_start;
    public static int monthStop = R.drawable.month_stop;
    
   
    /**
     * Each color field holds 0, which as an ARGB value is fully transparent, until initColors
     * assigns the real value.
     */
    public static int weekBgColor = 0;
    public static int weekFontColorNormal = 0;
    public static int weekFontColor = 0;
    
    public static int dayBgColor = 0;
    public static int unpresentFontColor = 0;
    public static int presentFontColor = 0;
    public static int safeBgColor = 0;
    public static int menstrualBgColor = 0;
    public static int dangerBgColor = 0;
    
    /**
     * A caller picks a label by position in this array, so reordering or inserting entries changes
     * which label an index gives.
     */
    public static int[] symptomNames = {
    	R.string.string_feijingqichuxue,
    	R.string.string_saoyang,
    	R.string.string_toutong,
    	R.string.string_fare,
    	R.string.string_xuanyun,
    	R.string.string_maodoudou,
    	R.string.string_shanghuo,
    	R.string.string_rufangzhangtong,
    	R.string.string_xiaofuzhuizhang,
    	R.string.string_outu,
    	R.string.string_exin,
    	R.string.string_shiyubuzhen,
    	R.string.string_paleng,
    	R.string.string_fali,
    	R.string.string_yaosuan,
    	R.string.string_tuiruan,
    	R.string.string_bianmi,
    	R.string.string_fuxie,
    	R.string.string_shimian,
    	R.string.string_duomeng,
    	R.string.string_xinhuang,
    	R.string.string_jiaolv,
    	R.string.string_yinu
    };
    
    public static int[] flowNames = {
		R.string.string_weiweitong,
		R.string.string_tong,
		R.string.string_hentong,
		R.string.string_biantaitong,
		R.string.string_liuliang_henshao,
		R.string.string_liuliang_jiaoshao,
		R.string.string_liuliang_normal,
		R.string.string_liuliang_pianduo,
		R.string.string_liuliang_henduo,
		R.string.string_fen,
		R.string.string_hong,
		R.string.string_anhong,
		R.string.string_honghese,
		R.string.string_shenkafeise,
		R.string.string_yetai,
		R.string.string_xuekuai,
		R.string.string_zhazhuang,
		R.string.string_yiwei
	};

    /**
     * string_zhazhuang also appears in flowNames, so the same label id sits at different positions
     * in the two arrays.
     */
    public static int[] dischargeNames = {
		R.string.string_danhuang,
		R.string.string_danlv,
		R.string.string_huanglv,
		R.string.string_daixue,
		R.string.string_rubai,
		R.string.string_shao,
		R.string.string_zhengchang,
		R.string.string_duo,
		R.string.string_meiyou,
		R.string.string_yichang,
		R.string.string_danqing,
		R.string.string_zhazhuang,
		R.string.string_paomo,
		R.string.string_xinong,
		R.string.string_ningkuai
	};
    
    public static int[] contraceptiveNames = {
    	R.string.string_biyun_tao,
    	R.string.string_biyun_yao,
    	R.string.string_biyun_nature,
    	R.string.string_biyun_no
    };
    
    /**
     * Six entries; the last, string_none, sits at index 5 after the five numbered ones.
     */
    public static int[] levelNames = {
    	R.string.string_one,
    	R.string.string_two,
    	R.string.string_three,
    	R.string.string_four,
    	R.string.string_five,
    	R.string.string_none
    };
    

    /**
     * Maps a week offset to a 1-based day index for the given week style
     * (1 or 2); any other style gives -1.
     */
    public static int calcWeekOffset(int weekOffset, int uiWeekStyle) {
        // Stays -1 for any style other than 1 or 2.
        int startDayOfWeek = -1;
        if (uiWeekStyle == 2) {
            // Style 2 shifts by two. For example, weekOffset 0 gives 2 and 5 gives 7, while 6
            // gives 8, which becomes 1. Any result above 7 becomes 1 and is not wrapped modulo 7,
            // so an offset of 10 also gives 1.
            startDayOfWeek = (weekOffset + 1) + 1;
            if (startDayOfWeek > 7) {
                startDayOfWeek = 1;
            }
        }
        if (uiWeekStyle == 1) {
            // Style 1 shifts by one and never wraps: 0 gives 1, 6 gives 7, and offsets above 6
            // give results above 7.
            startDayOfWeek = weekOffset + 1;
        }
        return startDayOfWeek;
    }
    
   
    /**
     * Get    week name.
     * 
     * @param num
     *            the day of the week
     * 
     * @return week name
     */
    public static String getWeekName(Context context,int num){
    	if(weekNames == null){
    		weekNames = loadWeekNames(context);
    	}
    	// The table has 10 slots with names only at 1 to 7. So num 0, 8 or 9 returns null, and a
    	// value outside 0 to 9 throws ArrayIndexOutOfBoundsException.
    	return weekNames[num];
    }
    
    /**
     * All nine color fields are read through this context's resources. A later call overwrites
     * them for every reader.
     */
    public static void initColors(Context context){
    	weekBgColor = context.getResources().getColor(R.color.calendar_weekbgcolor);
    	dayBgColor = context.getResources().getColor(R.color.calendar_daybgcolor);
    	unpresentFontColor = context.getResources().getColor(R.color.unpresentmonth_fontcolor);
    	presentFontColor = context.getResources().getColor(R.color.ispresentmonth_fontcolor);
    	weekFontColorNormal = context.getResources().getColor(R.color.calendar_weekfontcolor_normal);
    	weekFontColor = context.getResources().getColor(R.color.calendar_weekfontcolor);
    	safeBgColor = context.getResources().getColor(R.color.safe_bgcolor);
    	menstrualBgColor = context.getResources().getColor(R.color.menstrual_period_bgcolor);
    	dangerBgColor = context.getResources().getColor(R.color.dange_bgcolor);
    }
    
    /**
     * Get  number name.
     * 
     * @param num
     *            the index, 1 to 7
     * 
     * @return number name
     */
    public static String getDigitName(Context context,int num){
    	if(digitNames == null){
    		digitNames = loadDigitNames(context);
    	}
    	// Same slot layout as the week table: only indices 1 to 7 hold text.
    	return digitNames[num];
    }
    
    public static String[] loadDigitNames(Context context){
    	// Index 0 is left empty so that a number from 1 to 7 can index the array directly. Slots 8
    	// and 9 are never filled.
    	String[] digitNames = new String[10];
    	digitNames[1] = context.getString(R.string.string_qi);
    	digitNames[2] = context.getString(R.string.string_yi);
    	digitNames[3] = context.getString(R.string.string_er);
    	digitNames[4] =  context.getString(R.string.string_san);
    	digitNames[5] = context.getString(R.string.string_si);
    	digitNames[6] = context.getString(R.string.string_wu);
    	digitNames[7] = context.getString(R.string.string_liu);
    	return digitNames;
    }
    
    public static String[] loadWeekNames(Context context){
    	// Monday is stored at 1 through Sunday at 7; slots 0, 8 and 9 stay null.
    	String[] weekNames = new String[10];
    	weekNames[1] = context.getString(R.string.string_monday);
    	weekNames[2] = context.getString(R.string.string_tuesday);
     weekNames[3] = context.getString(R.string.string_wednesday);
		weekNames[4] = context.getString(R.string.string_thursday);
		weekNames[5] = context.getString(R.string.string_friday);
		weekNames[6] = context.getString(R.string.string_saturday);
		weekNames[7] = context.getString(R.string.string_sunday);
		return weekNames;
    }
    /**
     * Screen density divided by 3.
     * @param context an Activity
     * @return the density ratio
     */
    public static float getDensityRatio(Context context){
    	 // The context must really be an Activity, because the cast below throws
    	 // ClassCastException for an application or service context.
    	 DisplayMetrics outMetrics = new DisplayMetrics();
    	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    	    // For example, density 3.0 gives 1.0 and density 1.5 gives 0.5.
    	    double densityRatio = outMetrics.density/3.0;
    	    return (float)densityRatio;
    }
}
