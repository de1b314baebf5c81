/*
 * Builds an upload task from the given upload parameters.
 */
package com.valsaro.minebex.utils.imgupload;

import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;

public interface UploadTaskFactory {
    UploadTask createTask(UploadParams params);
}
