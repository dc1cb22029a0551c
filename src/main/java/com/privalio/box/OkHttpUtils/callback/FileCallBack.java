/*
 * Download callback. parseNetworkResponse streams the body on the OkHttp thread into a temporary
 * file beside the target and posts percentage updates through the main-thread Handler from
 * OkHttpUtils. It then renames the temporary file to the target and returns it, and RequestCall
 * passes it to onResponse. Any exception, including a non-2xx status, goes to onError.
 */
package com.privalio.box.OkHttpUtils.callback;

import com.privalio.box.OkHttpUtils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把响应写入destFileDir/destFileName, 下载中报告百分比
 */
public abstract class FileCallBack extends Callback<File> {
    private String destFileDir;
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        // A failed status throws before anything is written, so an error response never becomes
        // the downloaded file.
        if (!response.isSuccessful()) {
            throw new IOException("下载失败: HTTP " + response.code());
        }
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // If the directory cannot be made, opening the output stream below throws and the
            // failure reaches onError.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // 先写临时文件, 写完再改名, 中断的下载不会被当成已缓存的文件
        File tmp = new File(dir, destFileName + ".tmp");
        ResponseBody body = response.body();
        // contentLength is -1 when the length is unknown, and then no progress is posted at all.
        final long total = body.contentLength();
        long sum = 0;
        int lastProgress = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[2048];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // For example, 512000 of 2048000 bytes gives 25. Multiplying before dividing
                    // keeps whole-percent steps, and long arithmetic keeps sum*100 from
                    // overflowing on large files.
                    final int progress = (int) (sum * 100 / total);
                    // Posting only when the whole percentage changes limits updates to at most 101
                    // per download instead of one per 2 KB read.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                inProgress(progress, total, id);
                            }
                        });
                    }
                }
            }
        }
        // renameTo reports failure by returning false, so it is turned into an exception that
        // reaches onError.
        if (!tmp.renameTo(file)) {
            throw new IOException("无法保存文件 " + file);
        }
        return file;
    }
}
