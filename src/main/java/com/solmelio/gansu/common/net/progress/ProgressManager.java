/*
 * Declares the callback that receives running byte counts during downloads, with done set true on
 * the last call.
 */
package com.solmelio.gansu.common.net.progress;

public class ProgressManager {
    public static class ProgressHandler {
        public interface ProgressListener {
            void onProgress(long bytesRead, long contentLength, boolean done);
        }
    }
}
