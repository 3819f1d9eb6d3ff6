/*
 * Downloads one url into a file under a root directory, resuming from the file's current length
 * with an HTTP Range request. start() queues a DownloadThread on the executor; it asks the server
 * for the full size, compares it with the local length, then appends the body while isDown stays
 * true. Progress goes to the IProgress listener through the Handler, about once a second, while
 * completion and failure are called directly on the pool thread. A failure calls stop() itself, so
 * start() can queue a fresh attempt that resumes from the bytes already on disk.
 */
package com.evmevex.tm.and;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkManager {


    private final ThreadPoolExecutor executor;
    private String path;

    private IProgress progress;
    /**
     * Bytes now in the local file; updated on the pool thread and read again when a posted
     * progress runnable runs.
     */
    private long downLoadSize;
    private long totalSize = 0;

    /**
     * Set true by start() and false by stop(); the copy loop stops once it sees false.
     */
    private boolean isDown=false;
    private Handler handler;

    private DownloadThread thread;


    private RandomAccessFile raf;
    /**
     * The file and the RandomAccessFile are created on the first run and reused by later runs of
     * this manager.
     */
    File file;
    File rootFile;
    public String name;
    public OkManager(String path,IProgress progress,File root) {
        this.path = path;
        this.progress = progress;

        // The no-argument Handler binds to the looper of the constructing thread, so that thread
        // must have one, and onProgress runs there.
        handler = new Handler();

        name = path.substring(path.lastIndexOf("/") + 1);

        rootFile = root;
        // Each manager owns a fixed pool of five threads, but start() queues at most one task at a
        // time. Idle threads end after 50 s.
        executor = new ThreadPoolExecutor(5, 5, 50, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3000));
        executor.allowCoreThreadTimeOut(true);

    }


    public interface IProgress{


        /**
         * percent is the progress fraction times 100, truncated to an int.
         */
        void onProgress(int percent, long downSize, long totalSize);

        void onComplete();

        void onDownloadFail();

    }


    class DownloadThread extends Thread{
        @Override
        public void run() {
            super.run();
            downLoadFile();
        }
    }


    private void downLoadFile() {
        Response response = null;
        try {
            if(file == null)
            file = new File(rootFile,name);

            // The resume point is the file's length, e.g. 4096 bytes already saved gives
            // "bytes=4096-" below.
            downLoadSize = file.length();
            if(raf == null)
            raf = new RandomAccessFile(file,"rwd");
            raf.seek(downLoadSize);

            totalSize = getContentLength(path);
            Log.i("tag","==================downLoadSize"+downLoadSize);
            Log.i("tag","==================totalSize"+totalSize);
            // A local file whose length equals the server's size counts as done, and no body
            // request is made.
            if (downLoadSize == totalSize) {
                progress.onComplete();
                return;
            }
            OkHttpClient client = new OkHttpClient();
            String range = String.format(Locale.CHINESE,"bytes=%d-", downLoadSize);
            Request request = new Request.Builder()
                    .url(path)
                    .addHeader("Range", range)//请求根据此标头告诉服务器该取那一段。
                    .build();
            response = client.newCall(request).execute();
            // An error status fails the download. A 200 ignored the range and sends the whole file,
            // so it is written from the start.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            if (response.code() != 206) {
                downLoadSize = 0;
                raf.setLength(0);
            }
            InputStream inputStream = response.body().byteStream();
            byte[] bytes = new byte[1024];
            int len;
            long sysTimeMillis = System.currentTimeMillis();
            // Each chunk is read before isDown is checked, so after stop() one chunk may be read
            // and dropped.
            while ((len = inputStream.read(bytes)) != -1 && isDown) {
                raf.write(bytes, 0, len);
                downLoadSize += len;
                if (System.currentTimeMillis() - sysTimeMillis > 1000) {
                    // Multiplying by 1.0 makes this a floating division, e.g. 500000 of 2000000
                    // gives 0.25, logged as "25.00%" and reported as 25.
                    double fraction = (downLoadSize / (totalSize * 1.0));
                    sysTimeMillis = System.currentTimeMillis();
                    DecimalFormat percentFormat = new DecimalFormat("#0.00");
                    String percent = percentFormat.format(fraction * 100) + "%";
                    Log.i("tag", "==================" + percent);
                    // fraction is captured now, but downLoadSize and totalSize are read when the
                    // runnable runs, so the byte count may be ahead of the percent.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onProgress((int) (fraction * 100),downLoadSize,totalSize);
                        }
                    });
                }
            }
            response.close();
            // When stop() ends the loop early the file is partial, so only the end of the body
            // reports completion.
            if (len == -1) {
                progress.onComplete();
            }
        } catch (Exception e) {
            // Every failure path, including a bad HTTP status, ends here: stop() clears thread so
            // start() can queue a retry.
            if (response != null) {
                response.close();
            }
            Log.e("download","下载失败 重新下载");
            stop();
            Log.e("download",String.valueOf(e.getMessage()));
            progress.onDownloadFail();
        }
    }


    /**
     * This does nothing while a task exists. DownloadThread is only run as a Runnable on the pool
     * and is never started itself.
     */
    public  void start(){
        if(thread == null){
            thread = new DownloadThread();
            isDown = true;
            executor.execute(thread);
        }
    }

    /**
     * Clearing isDown ends a running copy; remove only drops the task if it is still queued.
     */
    public  void stop(){
        if(thread!=null){
            isDown = false;
            executor.remove(thread);
            thread = null;
        }
    }


    /**
     * Sends a plain GET and returns the body length declared by the response without reading the
     * body; OkHttp gives -1 when the length is unknown.
     */
    public long getContentLength(String downloadUrl) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(downloadUrl).build();
        Response response = client.newCall(request).execute();
        long contentLength = response.body().contentLength();
        response.close();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        return contentLength;
    }

}
