/*
 * Groups the home-screen, channel, site, points and file-download calls. Most methods build an
 * HttpServer for one endpoint with the inherited config, send a params map and return the typed
 * response. Channel lists and site info can instead be read from a static JSON URL by GET. In that
 * case success is set from whether the result carries an id. Version and splash data are fetched
 * as raw strings and handed to ResultParser. Downloads skip files already on disk, report progress
 * through a ProgressListener and turn failures into false rather than exceptions.
 */
package com.solmelio.gansu.dao.remote;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.client.HttpConfig;
import com.solmelio.gansu.common.net.client.HttpServer;
import com.solmelio.gansu.common.net.client.request.RequestMethod;
import com.solmelio.gansu.common.net.client.request.RequestParam;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.common.net.progress.ProgressManager.ProgressHandler.ProgressListener;
import com.solmelio.gansu.common.util.LogUtils;
import com.solmelio.gansu.dao.config.SiteConfig;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;
import com.solmelio.gansu.dao.parser.ResultParser;

import java.io.File;
import java.util.List;

/**
 * 主页数据交互层处理
 */
public class MainDao extends BaseDao {

    public MainDao(Context context, HttpConfig config) {
        super(context, config);
    }

    /**
     * Requests the JSON URL carried by params with an empty string argument and no parameters,
     * then leaves parsing of the raw text to ResultParser.
     */
    public VersionUpdateResult getVersionUpdate(VersionUpdateParams params) {
        HttpServer server = new HttpServer(params.getJsonUrl(), config);
        return ResultParser.parseVersionUpdate(server.requestString("", RequestMethod.GET));
    }

    public ChannelListResult getChannelList(ChannelListParams params) {
        // An empty or null JSON path selects the API: the params map is POSTed to the channel
        // endpoint, given as a relative path.
        if (TextUtils.isEmpty(params.getJsonPath())) {
            HttpServer server = new HttpServer("configapi/api/config/channel/getChannelList", config);
            return server.request(ChannelListResult.class, RequestMethod.POST, params.getMap());
        } else {
            // Otherwise the path is fetched as static JSON with no parameters. That content
            // carries no success flag, so success is inferred from a non-empty id.
            HttpServer server = new HttpServer(params.getJsonPath(), config);
            ChannelListResult channelListResult = server.request(ChannelListResult.class, RequestMethod.GET, null);
            channelListResult.set_success(!TextUtils.isEmpty(channelListResult.getId()));
            return channelListResult;
        }
    }

    /**
     * The body is a fresh CommonParams map, so no caller input reaches this request.
     */
    public AppConfigBean getAppConfig() {
        HttpServer server = new HttpServer("configapi/api/config/appTpl/getClienttplData", config);
        return server.request(AppConfigBean.class, RequestMethod.POST, new CommonParams().getMap());
    }

    public SplashADResult getSplashAd(RequestSplashADParam requestSplashADParam) {
        HttpServer server = new HttpServer(requestSplashADParam.getJsonUrl(), config);
        return ResultParser.parseSplashAd(server.requestString("", RequestMethod.GET));
    }

    /**
     * Returns true when the file is already present or when the download call returns 0. A null
     * name or URL, a non-zero code and any thrown exception all give false; the exception is only
     * logged.
     */
    public boolean downloadFile(String fileName, String fileUrl, ProgressListener listener) {
        if (fileName == null || fileUrl == null) {
            return false;
        }

        try {
            File destFile = new File(fileName);
            // An existing file counts as already downloaded: the listener, if any, gets a single
            // completed 100/100 event and no request is made.
            if (destFile.exists()) {
                if (listener != null) {
                    listener.onProgress(100, 100, true);
                }
                return true;
            }
            // Drop a trailing slash from the download URL
            if (fileUrl.endsWith("/")) {
                fileUrl = fileUrl.substring(0, fileUrl.length() - 1);
            }
            HttpServer server = new HttpServer(fileUrl, config);
            // The destination file and listener are handed to execute as named params "file" and
            // "callback"; a null listener is passed on as is.
            RequestParam file = server.param("file", destFile);
            RequestParam callback = server.param("callback", listener);
            int code = server.execute("", RequestMethod.DOWNLOAD, file, callback);
            return code == 0;
        } catch (Exception e) {
            LogUtils.error("MainDao " + e.getMessage());
            return false;
        }
    }

    /**
     * Downloads each URL in order into folderName and stops at the first failure. The result is
     * that of the last attempt, so it is true only when every download succeeded, and false for a
     * null or empty list.
     */
    public boolean downloadFiles(String folderName, List<String> urls, ProgressListener listener) {
        boolean isSuccess = false;
        if (urls == null || urls.isEmpty()) {
            return isSuccess;
        }
        for (String fileUrl : urls) {
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/"));
            // The same listener receives progress for each file in turn.
            isSuccess = downloadFile(folderName + fileName, fileUrl, listener);
            if (!isSuccess) {
                break;
            }
        }
        return isSuccess;
    }

    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params) {
        return new HttpServer("configapi/api/config/channel/getChannelById", config).request(ChannelInfoResponse.class, RequestMethod.POST, params.getMap());
    }

    public ChannelListResult getChildChannelList(ChannelListParams params) {
        if (TextUtils.isEmpty(params.getJsonPath())) {
            // The child endpoint returns entries under children. They are moved into list and
            // children cleared, so callers read both this and the JSON variant from getList.
            ChannelListResult channelListResult = new HttpServer("configapi/api/config/channel/getChildChannelListByCode", config)
                    .request(ChannelListResult.class, RequestMethod.POST, params.getMap());
            if (channelListResult.getChildren() != null) {
                channelListResult.setList(channelListResult.getChildren());
                channelListResult.setChildren(null);
            }
            return channelListResult;
        }
        // As in getChannelList, a static JSON path is read by GET with no parameters, and success
        // follows from a non-empty id.
        HttpServer server = new HttpServer(params.getJsonPath(), config);
        ChannelListResult channelListResult = server.request(ChannelListResult.class, RequestMethod.GET, null);
        channelListResult.set_success(!TextUtils.isEmpty(channelListResult.getId()));
        return channelListResult;
    }

    public RequestSiteInfoResult getSiteInfo(boolean isJsonUrl) {
        if (isJsonUrl) {
            // Site configuration is reset before the static site JSON is requested, so the old
            // values are already cleared even if this request then fails.
            SiteConfig.reset();
            HttpServer server = new HttpServer("https://app.example/json/config/site.sitejson", config);
            RequestSiteInfoResult siteInfoResult = server.request(RequestSiteInfoResult.class, RequestMethod.GET, null);
            siteInfoResult._success = !TextUtils.isEmpty(siteInfoResult.getId());
            return siteInfoResult;
        } else {
            // The API branch sends a fresh CommonParams map by GET, not POST.
            HttpServer server = new HttpServer("configapi/api/config/site/getSiteInfo", config);
            return server.request(RequestSiteInfoResult.class, RequestMethod.GET, new CommonParams().getMap());
        }
    }

    public CommonResponse subscribe(CommonParams params) {
        return new HttpServer("memberapi/api/member/subscribe", config).request(CommonResponse.class, RequestMethod.POST, params.getMap());
    }

    /**
     * The three points calls POST their params to the integral service and differ only in path and
     * response type.
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params) {
        return new HttpServer("integralapi/api/integral/detail/list", config).request(IntegralDetailBaseResponse.class, RequestMethod.POST, params.getMap());
    }

    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params) {
        return new HttpServer("integralapi/api/integral/user/query", config).request(PersonalIntegralResponse.class, RequestMethod.POST, params.getMap());
    }

    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params) {
        return new HttpServer("integralapi/api/integral/rule/display", config).request(IntegralRuleResponse.class, RequestMethod.POST, params.getMap());
    }

    /**
     * Reports an app open by GET; the returned CommonResponse is the only sign of whether it was
     * recorded.
     */
    public CommonResponse openApp(OpenAppParams params) {
        return new HttpServer("operationapi/api/operation/statistics/openApp", config).request(CommonResponse.class, RequestMethod.GET, params.getMap());
    }
}
