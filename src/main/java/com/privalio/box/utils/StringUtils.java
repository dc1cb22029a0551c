/*
 * Static helpers used across the app: random strings, installed-package checks, launching other
 * apps, WeChat mini programs, APK installs and a browser page, analytics events sent to Umeng and
 * Baidu, a small serialized history list in the app's cache directory, choosing which recommended
 * item to show, and bottom-tab icon styling. The selection methods call isAvilible for each
 * candidate and fall back to a fixed default item. The history methods share one file through
 * setData and getData. The only field is the cache file name constant, so no other state lives in
 * the class.
 */
package com.privalio.box.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RadioButton;

import com.baidu.mobstat.StatService;
import com.privalio.box.MyApplication;
import com.privalio.box.R;
import com.privalio.box.data.SharedPreference;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.model.RepoterBean;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StringUtils {
    /**
     * Name of the file inside MyApplication.cacheFile that pdIsCache reads and rewrites through
     * getData and setData.
     */
    public static final String CACHE_TAG = "look_history";

    public static boolean isNull(String str) {
        // Only null and the empty string count, so a string of spaces returns false.
        if (str == null || "".equals(str))
            return true;
        return false;
    }

    /*****
     * 功能描述:产生随机数
     ******/
    public static String createRandom(boolean numberFlag,int length){
        String retStr="";
        // With numberFlag every character drawn is a digit. Otherwise letters are mixed in, and
        // digits make up only 10 of the 34 characters the table holds.
        String strTable=numberFlag?"1234567890":"1234567890abcdefghijkmnpqrstuvwxyz";
        int len=strTable.length();
        boolean bDone=true;
        do {
            retStr="";
            int count=0;
            for (int i = 0; i <length ; i++) {
                double dblR=Math.random()*len;
                // Math.random() is below 1, so floor(r*len) always falls in 0..len-1. For example,
                // r=0.5 with len 34 picks index 17.
                int intR= (int) Math.floor(dblR);
                char c=strTable.charAt(intR);
                if (('0'<=c)&&(c<='9')){
                    count++;
                }
                retStr+=strTable.charAt(intR);
            }
            // The whole string is redrawn until it holds at least two digits, because bDone only
            // turns false once that is true. For example, a length-6 draw with a single digit is
            // thrown away and rebuilt.
            if (count>=2){
                bDone=false;
            }
        }while (bDone);
        return retStr;
    }
    /*****
     * 功能描述:校验软件是否是安装
     ******/
    public static boolean isAvilible(Context context, String packageName) {
        // A null context falls back to the application instance, so callers without an Activity
        // can still query.
        if(context == null) context = MyApplication.getInstance();
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for basic package info, and only packageName is read from it.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            List<String> pName = new ArrayList<String>();
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    pName.add(pn);
                }
            }
            // A null packageName is compared as the empty string, so contains never receives null.
            return pName.contains(packageName == null?"":packageName); //判断是否存在此包名
        }
        return false;
    }

    public static void saveFile(String content, String txtName) {
        // Writes to the external storage root as txtName plus ".txt". For example, "log" becomes
        // log.txt in that root.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + txtName + ".txt";
        try {
            File file = new File(filePath);
            // Missing parent folders are created first. An existing file is truncated and
            // overwritten by FileOutputStream, not appended to.
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                // getBytes encodes with the platform default charset.
                outStream.write(content.getBytes());
            }
        } catch (Exception e) {
            // Any failure is only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    public static void openMiNi(String ysId, String path, Context context) {
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // The API object is created and registered with the app id on every call, before the
        // request is sent.
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = ysId; // 填小程序原始id
        // With an empty path the request carries none, so the mini program opens at its home page.
        if(!isNull(path)){
            req.path = path;                 //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
    /*****
     * 功能描述:打开第三方应用
     ******/
    public static void launchApp(Context context, String packageName) {
        //启动第三方应用
        if(context == null) context = MyApplication.getInstance();
        Intent launchAppIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Starting an activity from a non-Activity context, such as the application fallback,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity))
            launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchAppIntent);
    }
    /*****
     * 功能描述:事件统计
     ******/
    public static void stasticEvent(Context context, String eventId) {
        // Sends the Umeng event with the channel name as its label, so counts can be split by
        // channel.
        MobclickAgent.onEvent(context, eventId,MyApplication.CHANNEL_NAME);
    }

    public static void stasticEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void stasticEventDefaultParams(Context context, String eventId) {
        Map<String, String> map = new HashMap<>();
        // Sends the event with an empty attribute map.
        MobclickAgent.onEvent(context, eventId, map);
    }
    /*****
     * 功能描述:事件统计
     ******/
    public static void stasticEvent(Context context, String eventId, ReporterItemBean reporterItemBean) {
        Map<String, String> map = new HashMap<>();
        String label = "";
        if (reporterItemBean != null) {
            // Label example: itemId 12 and type 0 give "#[itemId]:12#[type]:0#[time]:" followed by
            // the formatted current date.
            label = "#[itemId]:" + reporterItemBean.getItemId() + "#[type]:" + reporterItemBean.getType() + "#[time]:" + DateUtils.formatDate(new Date());
            map.put("userClick", label + ("#itemId" + reporterItemBean.getItemId()));
        }
        // "user" is always sent, with an empty label when no bean is given. "userClick" is only
        // added when a bean exists.
        map.put("user", label);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * 上报数据
     *
     * @param adapterItem
     */
    public static void putStastic(Context context, ReporterItemBean adapterItem) {
        if (adapterItem == null) {
            // Without an item, both the download and the mini-program count events are sent, with
            // no parameters.
            StringUtils.stasticEvent(context, "startDownLoad");
            StringUtils.stasticEvent(context, "openMini");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // A null name, itemId or path becomes an empty string in the map. The message text below
        // uses plain concatenation, so a null there appears as the word null.
        map.put("name", adapterItem.getName() == null ? "" : adapterItem.getName());
        map.put("type", "" + adapterItem.getType());
        map.put("itemId", adapterItem.getItemId() == null ? "" : adapterItem.getItemId());
        map.put("path", adapterItem.getPath() == null ? "" : adapterItem.getPath());
        map.put("position", "" + adapterItem.getPosition());
        String message = "点击" + adapterItem.getConnectId() + "#path"
                + adapterItem.getPath() + "#ItemId"
                + adapterItem.getItemId() + "#name"
                + adapterItem.getName() + "#当前" + DateUtils.formatDate(new Date());
        map.put("message", message);
        // Type 0 reports as a download and any other type as a mini-program open. Each branch
        // sends a plain count event, then a parameter event under a second id.
        String eventId = adapterItem.getType() == 0 ? "startDownLoad" : "openMini";
        StringUtils.stasticEvent(context, eventId);
        String eventsParamId = adapterItem.getType() == 0 ? "startDownLoadParam" : "openMiniParams";
        StringUtils.stasticEvent(context, eventsParamId, map);
    }
    /*****
     * 功能描述:百度事件统计
     ******/
    public static void baduStasticBanner(String itemid, String type, String position, String icon,Context context) {
        // Sends one Baidu event with count 1 and these attributes. This method takes type before
        // position, while the other baduStastic methods take position before type.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("itemId", itemid);
        attributes.put("type", type);
        attributes.put("position", position);
        attributes.put("icon", icon);
        StatService.onEvent(context, "banner_click", "banner点击", 1, attributes);
    }
    public static void baduStasticContent(String itemId, String position, String type, String icon, Context context) {
        // Same shape as the banner event, under the content_click id.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("itemId", itemId);
        attributes.put("position", position);
        attributes.put("type", type);
        attributes.put("icon", icon);
        StatService.onEvent(context, "content_click", "content点击", 1, attributes);
    }
    public static void baduStasticDownLoadSuccess(String itemId, String position, String type, String icon,String name,Context context) {
        // Same attributes as the content event, plus the item name.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("itemId", itemId);
        attributes.put("position", position);
        attributes.put("type", type);
        attributes.put("icon", icon);
        attributes.put("name", name);
        StatService.onEvent(context, "download_success", "下载成功", 1, attributes);
    }
    public static void baduStasticVideo(String itemId, String position, String type, String icon, Context context) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("itemId", itemId);
        attributes.put("position", position);
        attributes.put("type", type);
        attributes.put("icon", icon);
        StatService.onEvent(context, "open_video", "看视频", 1, attributes);
    }
    public static void baduStasticMini(String itemId, String position, String type, String icon,String name,Context context) {
        // Same attributes as the download event, including the name, under the open_mini id.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("itemId", itemId);
        attributes.put("position", position);
        attributes.put("type", type);
        attributes.put("icon", icon);
        attributes.put("name", name);
        StatService.onEvent(context, "open_mini", "打开小程序", 1, attributes);
    }

    public static <T> List<T> pdIsCache(T object,Context context) {
        // Records object as the most recent entry of the saved history and returns the updated
        // list.
        List<T> cacheDatas = getData(context, CACHE_TAG);
        // A missing or unreadable file starts an empty list.
        if (cacheDatas == null) {
            cacheDatas = new ArrayList<>();
        }
        if (object != null) {
            if (cacheDatas.size() == 0) {
                cacheDatas.add(object);
                setData(context, cacheDatas, CACHE_TAG);
            } else if (cacheDatas.size() > 0) {
                // Trimming happens before the duplicate check. With 11 stored entries, the oldest
                // at index 0 is dropped and the new entry appended, so the list stays at 11. A
                // list of 10 or fewer grows by one.
                if (cacheDatas.size() > 10) {
                    cacheDatas.remove(0);
                }
                // contains and remove rely on equals of T, and an equal entry is moved to the end.
                // For example, [a,b,c] with b gives [a,c,b].
                if (cacheDatas.contains(object)) {
                    cacheDatas.remove(object);
                }
                cacheDatas.add(object);
                setData(context, cacheDatas, CACHE_TAG);
            } else {
                cacheDatas = null;
            }
        }
        // With a null object the loaded list is returned unchanged and nothing is written.
        return cacheDatas;
    }

    public static <T>  void setData(Context context, List<T> cacheDatas, String cacheTag) {
        // The old file is deleted and the whole list rewritten. The elements must be Serializable,
        // or writeObject throws and the failure is only printed.
        File file = MyApplication.cacheFile;
        File cachFile = new File(file, cacheTag);
        if(cachFile.exists()){
            cachFile.delete();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cachFile))) {
            out.writeObject(cacheDatas);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static <T> List<T> getData(Context context, String cacheTag) {
        File file = MyApplication.cacheFile;
        File cachFile = new File(file, cacheTag);
        // Returns null both when no file exists and when reading fails.
        if (!cachFile.exists()) {
           return null;
        }
        List<T> mDatas = null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cachFile))) {
            // The cast is unchecked, so elements of another type only fail later, where the caller
            // uses them.
            mDatas = (List<T>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDatas;
    }
        /**
         * 打开文件
         *
         * @param file
         */
        public static void openFile(Context context, File file, ReporterItemBean adBean) {
            // The openFile event is counted before the install attempt.
            StringUtils.stasticEvent(context, "openFile");
            try {
                //非文件非SD卡路径无法直接安装
                String[] command = {"chmod", "644", file.getAbsolutePath()};
                Runtime runtime = Runtime.getRuntime();
                // chmod 644 makes the file readable by other apps, so the package installer can
                // open it. exec starts that process and does not wait for it to finish.
                runtime.exec(command);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A file Uri with the APK MIME type hands the file to the system installer.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                context.startActivity(intent);
            } catch (Exception e) {
                // Any exception, including one from startActivity, is printed and swallowed.
                e.printStackTrace();
            }
        }

    /***
     * 获取json
     */
    public static RepoterBean getJson(Context context, String name) {
        RepoterBean bean = null;
        InputStream is = null;
        ByteArrayOutputStream outputStream = null;
        try {
            is = context.getAssets().open(name);
            outputStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len = 0;
            while ((len = is.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            String result = new String(outputStream.toByteArray());
            bean=GsonUtils.gson2Bean(result, RepoterBean.class);
        } catch (Exception e) {
            // On any read or parse failure the method returns null.
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not parsing succeeded.
            try {
                if (is != null) {
                    is.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e("devtag", "getStates", e);
            }
        }
        return bean;
    }
        /**
         * 普通下载 默认选择
         *
         * @param response
         * @return
         */
        public static ReporterItemBean installChoice(List<ReporterItemBean> response, Context context) {
            // Returns the first item whose package is not installed. If every item is installed,
            // the last iteration returns the first item instead. A null or empty list yields the
            // fixed default item.
            ReporterItemBean resource = null;
            if (response != null && response.size() > 0) {
                for (int i = 0; i < response.size(); i++) {
                    resource = response.get(i);
                    if(StringUtils.isAvilible(context, resource.getPackageName())){
                        // Installed items get setInstall(true), so the list passed in is changed
                        // as a side effect.
                        resource.setInstall(true);
                    }
                    if (StringUtils.isAvilible(context, resource.getPackageName())) {
                        // isInstall is true here because it was just set, so the check comes down
                        // to whether this is the last index. For example, three installed items
                        // return item 0.
                        if (resource.isInstall() && i == response.size() - 1) {
                            //默认选择直播
                            resource = response.get(0);
                            return resource;
                        }
                    } else {
                        return resource;
                    }
                }
            }
            resource = new ReporterItemBean(0, "apk000", "直播", "聊客", "正在直播",null
                    , "https://downloads.example/chatapk/channel/app_fy46.apk", "com.qingshu520.chat","",false);
            return resource;
        }
        /****
         * 功能描述:上报一个 小程序或是APP
         ******/
        public static ReporterItemBean installChoiceWithMini(List<ReporterItemBean> response, Context context,boolean isIngnor) {
            ReporterItemBean resource = null;
            if (response != null && response.size() > 0) {
                for (int i = 0; i < response.size(); i++) {
                    resource = response.get(i);
                    // Type 1 entries are only considered when isIngnor is true, and they are
                    // chosen by their isCheck value rather than by install state.
                    if(resource.getType()==1&&isIngnor){
                        //查看是否第一次出
                        if(resource.isCheck()==1){
                            // When isCheck is 1 and number is 0 or less, the item returns at once.
                            // Otherwise the count stored under its itemId is compared: number 3
                            // with a stored count of 2 gives 3<=3 and returns the item, while a
                            // count of 3 moves on to the next item.
                            if(resource.getNumber()<=0){
                                //直接返回显示
                                return resource;
                            }
                            // The stored count is only read here and never increased.
                            int currentNumber = SharedPreference.getPreference(resource.getItemId(),0);
                            if(currentNumber+1<=resource.getNumber()){
                                //出现一次 没有达到上限
                                return resource;
                            }else{
                                //是否达到上限 退出 找一个没有达到上限的
                                continue;
                            }

                        }else if(resource.isCheck()==2){
                            // isCheck 2 returns the item unconditionally, and any other value
                            // skips it.
                            return resource;
                        }
                        continue;
                    }
                    if(resource.getType()==1 && !isIngnor){
                        continue;
                    }
                    // Other types follow installChoice: the first item not installed is returned.
                    // If the last item is reached installed, getBackBean picks the first type 0
                    // item instead.
                    if(StringUtils.isAvilible(context, resource.getPackageName())){
                        resource.setInstall(true);
                    }
                    if (StringUtils.isAvilible(context, resource.getPackageName())) {
                        if (resource.isInstall() && i == response.size() - 1) {
                            //默认选择直播
                            resource = getBackBean(response);
                            return resource;
                        }
                    } else {
                        return resource;
                    }
                }
            }
            // Reached for a null or empty list, or when the last item is skipped, such as a final
            // type 1 item that is over its limit.
            resource = getDefaultBean();
            return resource;
        }

    public static ReporterItemBean getBackBean(List<ReporterItemBean> response) {
        // Returns the first type 0 item in list order, or the fixed default when there is none.
        ReporterItemBean backBean = null;
        //默认选择APP
        for (ReporterItemBean reporterItemBean : response) {
            if(reporterItemBean.getType()==0){
                backBean = reporterItemBean;
                break;
            }
        }
        if(backBean==null){
            backBean = getDefaultBean();
        }
        return backBean;
    }

    public static ReporterItemBean getDefaultBean() {
        // Builds a new item on each call, so each caller gets its own object.
        return  new ReporterItemBean(0, "apk000", "直播", "聊客", "正在直播",null
                , "https://downloads.example/chatapk/channel/app_fy46.apk", "com.qingshu520.chat","",false);
    }

    /**
     * 默认选择
     *
     * @param response
     * @return
     */
    public static ReporterItemBean installChoice2(List<ReporterItemBean> response, Context context) {
        ReporterItemBean resource = null;
        if (response != null && response.size() > 0) {
            for (int i = 0; i < response.size(); i++) {
                resource = response.get(i);
                // Installed or currently downloading items are passed over, and the first other
                // item is returned.
                if (StringUtils.isAvilible(context, resource.getPackageName()) || resource.isDownloadding()) {
                    // isInstall is not set in this method. The first item is returned only when
                    // the last item already carries the install flag from elsewhere; otherwise the
                    // loop ends and the fixed default is returned.
                    if (resource.isInstall() && i == response.size() - 1) {
                        resource = response.get(0);
                        return resource;
                    }
                } else {
                    return resource;
                }

            }
        }
        resource = new ReporterItemBean(0, "apk000", "直播", "聊客", "正在直播",null
                , "https://downloads.example/chatapk/channel/app_fy46.apk", "com.qingshu520.chat",
                "",false);
        return resource;
    }

        /**
         * 设置上图标
         * @param context
         * @param id
         * @param rb_fd
         */
        public static void setCompDrawables(Context context,int id,RadioButton rb_fd,boolean isBackground,int imageSize){
            Drawable drawable = ContextCompat.getDrawable(context, id);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first. imageSize gives a square of that many pixels.
            drawable.setBounds(0, 0, imageSize, imageSize);
            rb_fd.setCompoundDrawables(null, drawable, null,null);
            // The selected tab passes isBackground true and gets a top margin of -30; the other
            // tabs get 8.
            ViewUtils.setViewMargin(rb_fd,0,isBackground?-30:8,0,0);
        }
        /**
         * @param position
         * @param rb_left
         * @param rb_right
         * @param rb_mini
         */
        public static void setComDrawablesWithPageIndex(Context context,int position, RadioButton rb_left, RadioButton rb_right, RadioButton rb_mini) {
            // The tab at position gets its highlighted icon at size 90 with margin -30, and the
            // others get plain icons at 60. Position 0 highlights rb_left, 1 highlights rb_mini,
            // and any other value highlights rb_right.
            if(position == 0){
                setCompDrawables(context,R.mipmap.ic_main, rb_left, true,90);
                setCompDrawables(context,R.mipmap.ic_mini, rb_mini, false,60);
                setCompDrawables(context,R.mipmap.ic_unmine,rb_right,false,60);
            }else if(position == 1){
                setCompDrawables(context,R.mipmap.ic_unmain, rb_left, false,60);
                setCompDrawables(context,R.mipmap.ic_cmini, rb_mini, true,90);
                setCompDrawables(context,R.mipmap.ic_unmine,rb_right,false,60);
            }else{
                setCompDrawables(context,R.mipmap.ic_unmain, rb_left, false,60);
                setCompDrawables(context,R.mipmap.ic_mini, rb_mini, false,60);
                setCompDrawables(context,R.mipmap.ic_mine,rb_right,true,90);
            }
        }
        /**
         * 仅仅设置前面两个
         * @param position
         * @param rb_left
         * @param rb_right
         */
        public static void setComDrawablesWithPageIndex(Context context,int position, RadioButton rb_left, RadioButton rb_right) {
            // Only positions 0 and 1 are handled, so any other position leaves both buttons
            // unchanged.
            if(position == 0){
                setCompDrawables(context,R.mipmap.ic_main, rb_left, true,90);
                setCompDrawables(context,R.mipmap.ic_unmine,rb_right,false,60);
            }else if(position == 1){
                setCompDrawables(context,R.mipmap.ic_unmain, rb_left, false,60);
                setCompDrawables(context,R.mipmap.ic_mine,rb_right,true,90);
            }
        }
    /**
     * 1.获取数组中的随机图标
     * @param adIcon
     * @return
     */
    public static String getArrayIndexImg(List<String> adIcon) {
        // Fixed placeholder returned when the list is null or empty.
        String img = "http://img";
        if(adIcon!=null&&adIcon.size()>0){
           int size = adIcon.size();
           // nextInt(size) gives 0..size-1 with equal chance. For example, size 3 yields index 0,
           // 1 or 2.
           int random_index =  new Random().nextInt(size);
            img = adIcon.get(random_index);
        }
        return img;
    }
    /**
     * 1.获取数组中的随机视频
     * @param videoList
     * @return
     */
    public static ReporterItemBean.VideoListBean getArrayIndexVideo(List<ReporterItemBean.VideoListBean> videoList) {
        // Stays null when the list is null or empty, so callers must check.
        ReporterItemBean.VideoListBean videoListBean = null;
        if(videoList!=null&&videoList.size()>0){
            int size = videoList.size();
            int random_index =  new Random().nextInt(size);
            videoListBean = videoList.get(random_index);
        }
        return videoListBean;
    }
        public static void getRealScreenHeight(android.app.Activity context) {
            /****
             * DisplayMetrics dm 同名矩阵的不同算法
             */
            //1
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Logs three display metrics as JSON and returns nothing: the resource metrics, the
            // real full-display size, and the display size from getMetrics.
            System.out.println(GsonUtils.toJson(dm)+"getDisplayMetrics屏幕高度");
            //2
            dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            System.out.println(GsonUtils.toJson(dm)+"getRealMetrics屏幕高度");

            //3
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            System.out.println(GsonUtils.toJson(dm)+"getMetrics屏幕高度");
        }
        // 利用系统自带的浏览器
        public static void toBrowser(Context context) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://v.6.cn/");
            intent.setData(content_url);
            // FLAG_ACTIVITY_NEW_TASK lets this run from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pinning the component means no chooser is shown. Where that activity does not exist,
            // the component is dropped so that any browser can open the page.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            // resolveActivity with flags 0 returns null when nothing matches the pinned component.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                intent.setComponent(null);
            }
            context.startActivity(intent);
        }

    }
