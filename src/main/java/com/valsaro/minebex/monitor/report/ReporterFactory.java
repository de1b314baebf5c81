/*
 * Supplies the reporter framework with its three parts: an HTTP uploader, ReportEncryptor as
 * encoder, and a filler chain that adds device and user fields to each report. The uploader gzips
 * the body, POSTs it to a fixed URL and returns the HTTP code on success or 0 otherwise. The
 * filler reads carrier, network, build and display data through the Context given here.
 */
package com.valsaro.minebex.monitor.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.minebex.android.reporter.core.component.BaseFillerChain;
import com.minebex.android.reporter.core.component.ReportEncoder;
import com.minebex.android.reporter.core.component.ReportFiller;
import com.minebex.android.reporter.core.component.Uploader;
import com.minebex.android.reporter.core.factory.BaseReporterFactory;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.AppInfo;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.Response;

public class ReporterFactory extends BaseReporterFactory {

    /**
     * Passed on to DeviceInfoFiller, which uses it for system services and display metrics.
     */
    private Context context;

    public ReporterFactory(Context context){
        this.context = context;
    }

    @Override
    public Uploader createUploader() {
        return new HttpUploader();
    }

    @Override
    public ReportEncoder createEncoder() {
        return new ReportEncryptor();
    }

    @Override
    public BaseFillerChain createFillerChain() {
        return new FillerChain();
    }




    /**
     * Its name "marvin3" is the uploader that LogReporter reports to.
     */
    class HttpUploader implements Uploader {

        @Override
        public String getName() {
            return "marvin3";
        }

        @Override
        public int getBatchSize() {
            return 20;
        }

        @Override
        public boolean isImmediate() {
            return false;
        }

        @Override
        public int upload(String reportBody, String recordId) {
            // Stays 0 on any exception, on a null response and on a non-success code.
            int status = 0;
            DebugLog.logDebug("LogReporterFactory", "resport content:" + reportBody);
            try {
                NetRequest request = new NetRequest();
                request.url(reportUrl());
                // Content-Encoding gzip matches the body, which is compressed before sending.
                request.addHeader("Content-Type", "application/x-www-form-urlencoded");
                request.addHeader("Content-Encoding", "gzip");
                request.addHeader("User-Agent", "mall-android/" + DeviceInfoUtils.getVersionName(AppContext.getContext()));
                request.type(NetRequest.RequestType.POST);
                // The body is gzipped as UTF-8 bytes; gzip returns whatever it managed to write,
                // or an empty array, instead of throwing.
                request.body(gzip(reportBody.getBytes("UTF-8")));
                Response response = NetClient.execute(request);
                if(response != null && response.isSuccessful()){
                    if(response.body() != null){
                        // The status code lives on the Response object, so it can still be read
                        // after closing releases the body.
                        response.close();
                    }
                    status = response.code();
                }else {
                    if(response != null && response.body() != null){
                        response.close();
                    }
                }
            } catch (Exception ignored) {
            }
            return status;
        }

        @Override
        public int getMaxCacheSize() {
            return 25;
        }

        public String reportUrl() {
            // Ends in ".gif", so NetLogListener does not log start or success for uploads.
            return "http://n.logs.example/n3.gif";
        }
    }

    /** 填充器 */
    class FillerChain extends BaseFillerChain {

        /**
         * Uses the outer factory's context; fill runs fillers in the order added, so a later
         * filler overwrites any key set earlier.
         */
        public FillerChain() {
            addFiller(new ReporterFactory.DeviceInfoFiller(context));
        }

        @Override
        public void fill(Map<String, Object> reportBody) {
            for (ReportFiller filler : fillers) {
                filler.fill(reportBody);
            }
        }
    }

    /** 设备信息填充器 */
    class DeviceInfoFiller implements ReportFiller {

        private Context context;

        public DeviceInfoFiller(Context context) {
            this.context = context;
        }

        @Override
        public void fill(Map<String, Object> optional) {
            fillCarrier(optional);
            fillNetwork(optional);
            optional.put("appnm", ApiConstants.appName);
            optional.put("brand", brand());
            optional.put("channel", DeviceInfoUtils.getChannel(AppContext.getContext()));
            optional.put("device_model", deviceModel());
            optional.put("device_id", DeviceInfoUtils.getUdid(AppContext.getContext()));
            optional.put("os", "android");
            optional.put("os_version", osVersion());
            optional.put("version", DeviceInfoUtils.getVersionName(AppContext.getContext()));
            optional.put("build", "");
            optional.put("sprint_version", AppInfo.getChannel());
            optional.put("sprint_version_code", Integer.toString(AppInfo.getVersionCode()));
            optional.put("patches", "");
            MinebexUserInfo info = UserSession.getCurrentUser();
            if (info != null) {
                // mUId is an int turned into a string, so every value here is a string.
                optional.put("userid", Integer.toString(info.mUId));
            } else {
                optional.put("userid", "");
            }
            optional.put("cpu", cpuAbi());
            optional.put("resolution", resolution());
        }

        private void fillCarrier(Map<String, Object> optional) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony manager no "carrier" key is written at all.
            if (manager == null) return;
            String carrier = manager.getNetworkOperatorName();
            if (!TextUtils.isEmpty(carrier)) {
                optional.put("carrier", carrier);
            }
        }

        private String brand() {
            String brand = Build.MANUFACTURER;
            return TextUtils.isEmpty(brand) ? "" : brand;
        }

        private String cpuAbi() {
            String abi = Build.CPU_ABI;
            return TextUtils.isEmpty(abi) ? "" : abi;
        }

        private String deviceModel() {
            String model = Build.MODEL;
            return TextUtils.isEmpty(model) ? "" : model;
        }

        private String resolution() {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Height comes first and follows the current orientation, e.g. a 1080x1920 portrait
            // screen gives "1920*1080".
            return dm.heightPixels + "*" + dm.widthPixels;
        }

        private void fillNetwork(Map<String, Object> optional) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) return;
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            // A connected network sets "access" to its type name such as "WIFI" plus any subtype
            // such as "LTE"; otherwise "access" is "net_error".
            if (activeNetwork != null && activeNetwork.isConnected()) {
                String network = activeNetwork.getTypeName();
                if (!TextUtils.isEmpty(network)){
                    optional.put("access", network);
                }
                network = activeNetwork.getSubtypeName();
                if (!TextUtils.isEmpty(network)) {
                    optional.put("access_subtype", network);
                }
            } else {
                optional.put("access", "net_error");
            }
        }

        private String osVersion() {
            String version = Build.VERSION.RELEASE;
            return TextUtils.isEmpty(version) ? "" : version;
        }
    }



    /**
     * Compresses in memory; the stream must be closed before reading the bytes, because closing
     * writes the gzip trailer and flushes the rest.
     */
    private byte[] gzip(byte[] bytes) {
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        byte[] res = null;
        try {
            // The input length is only the starting capacity; the buffer grows if the output is
            // larger.
            out = new ByteArrayOutputStream(bytes.length);
            gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
        } catch (Exception e) {
        } finally {
            try {
                if (gzip != null) gzip.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }finally {
                // Set in the inner finally so a result exists even if close throws; reading after
                // close works because closing a ByteArrayOutputStream has no effect.
                res = out == null ? new byte[0] : out.toByteArray();
            }
        }
        return res;
    }

}
