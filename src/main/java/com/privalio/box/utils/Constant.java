/*
 * Shared string keys: event ids passed to MobclickAgent.onEvent, names of intent or bundle extras,
 * and tags for fragments and feedback screens. Interface fields are implicitly public static
 * final, so callers read them without an instance.
 */
package com.privalio.box.utils;

public interface Constant {
     String VIDEO_LOOK = "video_look";
     String VIDEO_LOOK_DOWNLOAD = "video_look_download";
     String VIDEO_LOOK_TIME = "video_look_time";

     /**
      * Click event names. The _PARAM variants below are the ids HandleClickUtils actually sends
      * with a parameter map.
      */
     String CONTENT_CLICK = "content_click";
     String BANNER_CLICK = "banner_click";
     String SEARCH_CLICK = "search_click";
     String S_RESULT_CLICK = "s_result_click";
     String SEARCH_TEXT_CLICK = "search_text_click";

     String CONTENT_CLICK_PARAM = "content_click_param";
     String BANNER_CLICK_PARAM = "banner_click_param";

     /**
      * OPENFILE_CHANNELS is the event id HandleClickUtils reports only after a fresh download
      * succeeds.
      */
     String DOWNLOAD = "startDownLoad";
     String DOWNLOAD_PARAM = "startDownLoadParam";
     String OPENFILE = "openFile";
     String OPENFILE_CHANNELS = "openFile_Channel";
     String OPENMINI = "openMini";
     String OPENMINI_PARAM = "openMiniParams";

     String TEST = "test";
     String CLEAR = "clear";
     String UPDATE = "update";

     String PACKAGE_ADDED = "package_added";
     String PACKAGE_REMOVED = "package_removed";
     String PACKAGE_REPLACED = "package_replaced";

     String gifUrl = "https://img.soogif.com/2gkFvAjID0wR5gN6H3T2Pwb8YJermBB5.gif";
     String RIGHTFRAGMENT = "rightFragment";
     String LEFTFRAGMENT = "leftFragment" ;
     String MINIFRAGMENT = "miniFragment" ;
     String REPORTERLISTPARAMS = "reporterListParams" ;




     String SEARCH_RESULT = "search_result" ;
     String SEARCH = "search" ;




     String FEEDBACKACTIVITY = "FeedBackActivity";
     String FEEDBACK ="feedback";
     String REQUEST = "requestUrl";

}
