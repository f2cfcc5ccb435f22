/*
 * Wraps the message-board endpoints of the government API as blocking calls. Each method builds a
 * new HttpServer for one fixed absolute URL with the config handed to BaseDao, sends the params
 * object's map, and returns the reply deserialized into the class it names. No state is kept
 * between calls, so the methods can be called in any order. Only the image upload adds a file part
 * beside the map, and only delete carries a value in its URL path.
 */
package com.solmelio.gansu.dao.remote;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.client.HttpConfig;
import com.solmelio.gansu.common.net.client.HttpServer;
import com.solmelio.gansu.common.net.client.request.RequestMethod;
import com.solmelio.gansu.common.net.client.request.RequestParam;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

/**
 * Holds no fields of its own; the config passed up to BaseDao in the constructor supplies the
 * client settings for every request below.
 */
public class BoardDao extends BaseDao {
    public BoardDao(Context context, HttpConfig config) {
        super(context, config);
    }

    /**
     * The server is built first because the file part must be made through server.param before it
     * can be passed to request. The file goes up under the part name "file" with POSTFILE, and the
     * params map is sent alongside it.
     */
    public BoradUpLoadResponse uploadBoardImage(BoradUpLoadParams params) {
        HttpServer server = new HttpServer("https://app.example/govapi/api/app/image/upload", config);
        RequestParam param = server.param("file", params.getFile());
        return server.request(BoradUpLoadResponse.class, RequestMethod.POSTFILE, params.getMap(), param);
    }

    /**
     * GovDetailParams is shared with deleteBoard, which reads its id for the URL; here only its
     * map is sent, by GET.
     */
    public GovDetailResponse getBoardDetail(GovDetailParams params) {
        return new HttpServer("https://app.example/govapi/api/getAppMessageBoradContent", config)
                .request(GovDetailResponse.class, RequestMethod.GET, params.getMap());
    }

    /**
     * Unlike the other CommonParams lookups below, which use GET, domains are requested by POST
     * with the same kind of map.
     */
    public BoardDomainResponse getBoardDomains(CommonParams params) {
        return new HttpServer("https://app.example/govapi/api/getAppMessageBoradDomain", config)
                .request(BoardDomainResponse.class, RequestMethod.POST, params.getMap());
    }

    public BoradLeaderResponse getBoardLeaders(CommonParams params) {
        return new HttpServer("https://app.example/govapi/api/getAppMessageBoradLeaderList", config)
                .request(BoradLeaderResponse.class, RequestMethod.GET, params.getMap());
    }

    public BoradStatisticsResponse getBoardStatistics(CommonParams params) {
        return new HttpServer("https://app.example/govapi/api/appMessageBoradStatistics", config)
                .request(BoradStatisticsResponse.class, RequestMethod.GET, params.getMap());
    }

    public BoradDeptResponse getBoardDepts(CommonParams params) {
        return new HttpServer("https://app.example/govapi/api/getAppMessageBoradDeptList", config)
                .request(BoradDeptResponse.class, RequestMethod.GET, params.getMap());
    }

    public BoardTypeResponse getBoardTypes(CommonParams params) {
        return new HttpServer("https://app.example/govapi/api/getAppMessageBoardType", config)
                .request(BoardTypeResponse.class, RequestMethod.GET, params.getMap());
    }

    /**
     * Edit and add take the same BoradEditParams and return a plain CommonResponse; they differ
     * only in endpoint, so the method called, not a field, picks the operation.
     */
    public CommonResponse editBoard(BoradEditParams params) {
        return new HttpServer("https://app.example/govapi/api/editAppMessageBorad", config)
                .request(CommonResponse.class, RequestMethod.POST, params.getMap());
    }

    public BoradListResponse getBoardList(BoradListParams params) {
        return new HttpServer("https://app.example/govapi/api/getAppMessageBoradList", config)
                .request(BoradListResponse.class, RequestMethod.GET, params.getMap());
    }

    /**
     * Search is sent by POST while the plain list below it is a GET, and each maps to its own
     * response type.
     */
    public BoradSerchResponse searchBoards(BoradSerchParams params) {
        return new HttpServer("https://app.example/govapi/api/getAppMessageBoradSearchList", config)
                .request(BoradSerchResponse.class, RequestMethod.POST, params.getMap());
    }

    public CommonResponse addBoard(BoradEditParams params) {
        return new HttpServer("https://app.example/govapi/api/addAppMessageBorad", config)
                .request(CommonResponse.class, RequestMethod.POST, params.getMap());
    }

    /**
     * The id becomes the last path segment, e.g. id 42 gives .../deleteAppMessageBorad/42, and the
     * full map is still posted as the body. String concatenation turns a null id into the text
     * "null".
     */
    public CommonResponse deleteBoard(GovDetailParams params) {
        String url = "https://app.example/govapi/api/deleteAppMessageBorad/" + params.getId();
        return new HttpServer(url, config)
                .request(CommonResponse.class, RequestMethod.POST, params.getMap());
    }
}
