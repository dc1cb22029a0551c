/*
 * Decides whether a tapped item opens its mini program or is redirected to an APK download. toMini
 * chooses by isCheck: 1 applies a per-item open quota counted in preferences, 2 asks the server
 * through ApiUrl.checkMini, and any other value opens directly. Opening always goes through
 * toMiniNormal, which logs statistics and calls StringUtils.openMiNi. Redirection builds a
 * substitute bean with getDownloadWithMini and hands it to the OnNumberListener, which in
 * SearchActivity starts the download.
 */
package com.privalio.box.typehandle;

import android.content.Context;

import com.privalio.box.ApiUrl;
import com.privalio.box.MyApplication;
import com.privalio.box.OkHttpUtils.ResultCallback;
import com.privalio.box.data.SharedPreference;
import com.privalio.box.impl.OnNumberListener;
import com.privalio.box.model.ClickBean;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.utils.GsonUtils;
import com.privalio.box.utils.StringUtils;

import java.util.List;

public class MiniProgram {
    public MiniProgram() {
    }

    public static void toMini(final ReporterItemBean adapterItem, final Context context, final String icon,
            final List<ReporterItemBean> mApkList, final OnNumberListener onNumberListener) {
        // Quota mode: the open count is stored under the item id, and a getNumber of 0 or less
        // means no limit. With getNumber 3 and a stored 2, the check 2+1<=3 passes, the mini
        // program opens and 3 is stored. The next tap fails 3+1<=3 and goes to the download path.
        if (adapterItem.isCheck() == 1) {
            if (adapterItem.getNumber() > 0) {
                int currentNumber = SharedPreference.getPreference(adapterItem.getItemId(), 0);
                if (currentNumber + 1 <= adapterItem.getNumber()) {
                    toMiniNormal(adapterItem, context, icon);
                    currentNumber += 1;
                    SharedPreference.setPreference(adapterItem.getItemId(), currentNumber);
                } else {
                    // With no listener, a tap after the quota is used up does nothing.
                    if (onNumberListener != null) {
                        ReporterItemBean download = getDownloadWithMini(mApkList, adapterItem, icon, context);
                        onNumberListener.onDownload(download);
                    }
                }

            } else {
                toMiniNormal(adapterItem, context, icon);
            }

        } else if (adapterItem.isCheck() == 2) {
            // The server decides asynchronously, so the open or redirect happens in the callback
            // after toMini has returned. On error only the base callback runs, so nothing opens.
            ApiUrl.checkMini(new ResultCallback(context) {
                @Override
                public void onSuccessString(String data, String message, int code) {
                    super.onSuccessString(data, message, code);
                    ClickBean clickBean = GsonUtils.gson2Bean(data, ClickBean.class);
                    // A true server flag means redirect to a download instead of opening the mini
                    // program.
                    if (clickBean.getIsClick().isIsClick()) {
                        if (onNumberListener != null) {
                            ReporterItemBean download = getDownloadWithMini(mApkList, adapterItem, icon, context);
                            onNumberListener.onDownload(download);
                        }
                    } else {
                        toMiniNormal(adapterItem, context, icon);
                    }
                }

                @Override
                public void onResultError(String message) {
                    super.onResultError(message);
                }

            }, adapterItem.getYsId());

        } else {
            toMiniNormal(adapterItem, context, icon);
        }
    }

    /**
     * Copies the tapped item's id, position, icon, type and name onto the bean chosen by
     * StringUtils.installChoice, so later download statistics refer to the tapped item. The chosen
     * bean is changed in place and logged via putStastic before it is returned.
     */
    public static ReporterItemBean getDownload(List<ReporterItemBean> mApkList, ReporterItemBean
            adapterItem, String icon, Context context) {
        ReporterItemBean reporterListBean = StringUtils.installChoice(mApkList, context);
        reporterListBean.setConnectId(adapterItem.getItemId() + "");
        reporterListBean.setPosition(adapterItem.getPosition());
        reporterListBean.setTargetIcon(icon + "");
        reporterListBean.setTargetType(adapterItem.getType() + "");
        reporterListBean.setTargetName(adapterItem.getName() + "");
        StringUtils.putStastic(context, reporterListBean);
        return reporterListBean;

    }

    public static ReporterItemBean getDownloadWithMini(List<ReporterItemBean> mApkList, ReporterItemBean
            adapterItem, String icon, Context context) {
        // Same as getDownload, except the substitute is chosen by installChoiceWithMini with false
        // as the flag.
        ReporterItemBean reporterListBean = StringUtils.installChoiceWithMini(mApkList, context, false);
        reporterListBean.setConnectId(adapterItem.getItemId() + "");
        reporterListBean.setPosition(adapterItem.getPosition());
        reporterListBean.setTargetIcon(icon + "");
        reporterListBean.setTargetType(adapterItem.getType() + "");
        reporterListBean.setTargetName(adapterItem.getName() + "");
        StringUtils.putStastic(context, reporterListBean);
        return reporterListBean;

    }

    public static void toMiniNormal(final ReporterItemBean adapterItem, final Context context, final String icon) {
        // Items without a ysId are skipped entirely: nothing is logged and nothing opens.
        if (adapterItem.getYsId() != null && !"".equals(adapterItem.getYsId())) {

            StringUtils.putStastic(context, adapterItem);
            StringUtils.baduStasticMini(adapterItem.getItemId() + "", adapterItem.getPosition() + "", adapterItem
                    .getType() + "", icon + "", adapterItem.getName(), context);

            // The icon is written onto the caller's bean after statistics were logged, so
            // putStastic saw the item before this change.
            adapterItem.setTargetIcon(icon);

            // A null path counts as empty, so the query string still forms. For example, path
            // "pages/index" gives "pages/index?identity=<device id>&originId=<ysId>".
            String path = adapterItem.getPath() == null ? "" : adapterItem.getPath();
            String ysId = adapterItem.getYsId();

            StringUtils.openMiNi(ysId, path + "?identity=" + MyApplication.DEVICE_ID + "&originId=" + ysId, context);
        }
    }

}
