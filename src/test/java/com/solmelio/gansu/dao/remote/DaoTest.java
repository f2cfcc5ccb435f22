package com.solmelio.gansu.dao.remote;

import static org.junit.Assert.*;

import android.app.Application;

import com.solmelio.gansu.common.net.client.HttpConfig;
import com.solmelio.gansu.common.net.progress.ProgressManager.ProgressHandler.ProgressListener;
import com.solmelio.gansu.dao.config.SiteConfig;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.parser.ResultParser;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class DaoTest {
    private static Process server;
    private static MainDao main;
    private static BoardDao board;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static HttpConfig config(String stubUrl) {
        HttpUrl stub = HttpUrl.get(stubUrl);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build())
                .build())).build();
        return new HttpConfig("https://app.example/", client);
    }

    public static void main(String[] args) {
        connect(config(args[0]));
        String versionUrl = main.getAppConfig().versionUrl;
        System.out.println("version: " + main.getVersionUpdate(new VersionUpdateParams(versionUrl)).versionCode);
        System.out.println("first channel: " + main.getChannelList(new ChannelListParams(null)).getList().get(0).name);
        System.out.println("posted: " + board.addBoard(with(new BoradEditParams(), "title", "Lights", "content", "Out again"))._success);
        System.out.println("messages: " + board.getBoardList(new BoradListParams()).list.size());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/server.py", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        connect(config("http://127.0.0.1:" + new Scanner(server.getInputStream()).nextLine() + "/"));
    }

    private static void connect(HttpConfig config) {
        main = new MainDao(new Application(), config);
        board = new BoardDao(new Application(), config);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static <T extends CommonParams> T with(T params, String... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            params.getMap().put(fields[i], fields[i + 1]);
        }
        return params;
    }

    @Test
    public void appConfigVersionAndSplash() {
        assertEquals(20200625, main.getVersionUpdate(new VersionUpdateParams(main.getAppConfig().versionUrl)).versionCode);
        assertTrue(main.getSplashAd(new RequestSplashADParam(main.getAppConfig().splashUrl))._success);
        assertFalse(ResultParser.parseVersionUpdate(null)._success);
        assertFalse(ResultParser.parseSplashAd("not json")._success);
    }

    @Test
    public void channels() {
        assertEquals("news", main.getChannelList(new ChannelListParams(null)).getList().get(0).code);
        assertEquals("local", main.getChannelList(new ChannelListParams("json/channel/news.json")).getList().get(0).code);
        ChannelListResult children = main.getChildChannelList(with(new ChannelListParams(""), "code", "news"));
        assertEquals("local", children.getList().get(0).code);
        assertNull(children.getChildren());
        assertTrue(main.getChildChannelList(new ChannelListParams("json/channel/news.json"))._success);
        assertFalse(main.getChannelList(new ChannelListParams("json/config/splash.json"))._success);
        assertFalse(main.getChildChannelList(new ChannelListParams("json/channel/none.json"))._success);
        assertEquals("Local", main.getChannelInfo(with(new ChannelInfoParams(), "id", "11")).name);
    }

    @Test
    public void downloads() {
        String root = folder.getRoot().getPath();
        List<String> told = new ArrayList<>();
        ProgressListener listener = (read, length, done) -> told.add(read + "/" + length + " " + done);
        assertTrue(main.downloadFiles(root, Arrays.asList("files/gansu.apk"), listener));
        assertTrue(told.contains("20/20 true"));
        assertTrue(main.downloadFile(root + "/gansu.apk", "files/none", listener));
        assertEquals("100/100 true", told.get(told.size() - 1));
        assertFalse(main.downloadFiles(root, Arrays.asList("files/gansu.apk", "files/none", "files/splash.png"), null));
        assertFalse(new File(root, "splash.png").exists());
        assertFalse(main.downloadFile(null, "files/gansu.apk", null));
        assertFalse(main.downloadFiles(root, new ArrayList<>(), null));
    }

    @Test
    public void siteInfo() {
        assertEquals("gansu", main.getSiteInfo(false).getId());
        SiteConfig.siteInfo = main.getSiteInfo(true);
        assertTrue(SiteConfig.siteInfo._success);
        assertFalse(new MainDao(new Application(), config("http://127.0.0.1:1/")).getSiteInfo(true)._success);
        assertNull(SiteConfig.siteInfo);
    }

    @Test
    public void subscribeAndOpenAppEarnPoints() {
        assertTrue(main.subscribe(with(new CommonParams(), "userId", "u1"))._success);
        assertTrue(main.openApp(with(new OpenAppParams(), "userId", "u1"))._success);
        assertFalse(main.subscribe(new CommonParams())._success);
        assertEquals("openApp", main.getIntegralDetail(with(new IntegralDetailParams(), "userId", "u1")).list.get(1).name);
        assertEquals(6, main.getPersonalIntegral(with(new PersonalIntegralParams(), "userId", "u1")).integral);
        assertEquals(5, main.getIntegralRule(new IntegralRuleParams()).list.get(0).integral);
    }

    @Test
    public void uploadedImageCanBeFetchedBack() throws Exception {
        File image = folder.newFile("photo.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        File copy = new File(folder.getRoot(), "copy.png");
        assertTrue(main.downloadFile(copy.getPath(), board.uploadBoardImage(new BoradUpLoadParams(image)).url, null));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void postEditReadSearchAndDeleteMessages() {
        assertTrue(board.addBoard(with(new BoradEditParams(), "title", "Parks", "content", "More benches"))._success);
        assertTrue(board.addBoard(with(new BoradEditParams(), "title", "Bus stop", "content", "Move it"))._success);
        String id = board.getBoardList(new BoradListParams()).list.get(1).id;
        assertEquals(2, board.getBoardStatistics(new CommonParams()).total);
        assertTrue(board.editBoard(with(new BoradEditParams(), "id", id, "title", "Bus shelter"))._success);
        assertEquals("Bus shelter", board.getBoardDetail(new GovDetailParams(id)).title);
        assertEquals(1, board.searchBoards(with(new BoradSerchParams(), "keyword", "shelter")).list.size());
        assertTrue(board.deleteBoard(new GovDetailParams(id))._success);
        assertFalse(board.getBoardDetail(new GovDetailParams(id))._success);
    }

    @Test
    public void formLookups() {
        CommonParams params = new CommonParams();
        assertEquals("[Education] [Mayor] [Roads Office] [Advice]", board.getBoardDomains(params).list
                + " " + board.getBoardLeaders(params).list + " " + board.getBoardDepts(params).list + " " + board.getBoardTypes(params).list);
    }
}
