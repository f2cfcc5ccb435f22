/*
 * Exercises the DAOs end to end against a stub server that runs as a Python process, started
 * before the tests and destroyed after them. An interceptor sends every request from the fixed
 * base URL to the stub's scheme, host and port and keeps the path and query, so HttpServer's
 * normal URL resolution is still exercised. All test methods share the one server process and the
 * static DAOs. main makes a few of the same calls against a stub URL given on the command line.
 */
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
    /**
     * The stub process; the first line it prints to standard output is read as its port.
     */
    private static Process server;
    private static MainDao mainDao;
    private static BoardDao boardDao;

    /**
     * A fresh temporary directory for each test, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Leaves the base URL fixed and rewrites only the scheme, host and port of each request, so a
     * path such as json/channel/news.json reaches the stub unchanged.
     */
    static HttpConfig config(String stubUrl) {
        HttpUrl stub = HttpUrl.get(stubUrl);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build())
                .build())).build();
        return new HttpConfig("https://app.example/", client);
    }

    /**
     * Manual run: args[0] is the stub's base URL, and each printed line shows one field read from
     * a reply.
     */
    public static void main(String[] args) {
        connect(config(args[0]));
        String versionUrl = mainDao.getAppConfig().versionUrl;
        System.out.println("version: " + mainDao.getVersionUpdate(new VersionUpdateParams(versionUrl)).versionCode);
        System.out.println("first channel: " + mainDao.getChannelList(new ChannelListParams(null)).getList().get(0).name);
        System.out.println("posted: " + boardDao.addBoard(with(new BoradEditParams(), "title", "Lights", "content", "Out again"))._success);
        System.out.println("messages: " + boardDao.getBoardList(new BoradListParams()).list.size());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Error output goes to the test console, while standard output is kept for reading the
        // port.
        server = new ProcessBuilder("python3", "stubs/server.py", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // nextLine blocks until the stub prints its first line, and that line must be the bare
        // port number for the URL to parse.
        connect(config("http://127.0.0.1:" + new Scanner(server.getInputStream()).nextLine() + "/"));
    }

    /**
     * Both DAOs get their own Application but share one config, so all traffic goes to the same
     * stub.
     */
    private static void connect(HttpConfig config) {
        mainDao = new MainDao(new Application(), config);
        boardDao = new BoardDao(new Application(), config);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Adds alternating key and value pairs to the params map and returns the same object. For
     * example, with(p, "title", "Parks") puts title=Parks, and an odd number of strings throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static <T extends CommonParams> T with(T params, String... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            params.getMap().put(fields[i], fields[i + 1]);
        }
        return params;
    }

    @Test
    public void appConfigVersionAndSplash() {
        // Chains two calls: the versionUrl from the app config feeds the version request.
        assertEquals(20200625, mainDao.getVersionUpdate(new VersionUpdateParams(mainDao.getAppConfig().versionUrl)).versionCode);
        assertTrue(mainDao.getSplashAd(new RequestSplashADParam(mainDao.getAppConfig().splashUrl))._success);
        // Null and non-JSON bodies both give an empty result with _success false instead of
        // throwing.
        assertFalse(ResultParser.parseVersionUpdate(null)._success);
        assertFalse(ResultParser.parseSplashAd("not json")._success);
    }

    @Test
    public void channels() {
        // A null path and a relative JSON path each select a different channel list; the code of
        // the first entry shows which list was read.
        assertEquals("news", mainDao.getChannelList(new ChannelListParams(null)).getList().get(0).code);
        assertEquals("local", mainDao.getChannelList(new ChannelListParams("json/channel/news.json")).getList().get(0).code);
        ChannelListResult children = mainDao.getChildChannelList(with(new ChannelListParams(""), "code", "news"));
        assertEquals("local", children.getList().get(0).code);
        // The child-list reply puts its channels in list and leaves children null.
        assertNull(children.getChildren());
        assertTrue(mainDao.getChildChannelList(new ChannelListParams("json/channel/news.json"))._success);
        // A path to a non-channel JSON file, and a path to a missing file, must both report
        // failure.
        assertFalse(mainDao.getChannelList(new ChannelListParams("json/config/splash.json"))._success);
        assertFalse(mainDao.getChildChannelList(new ChannelListParams("json/channel/none.json"))._success);
        assertEquals("Local", mainDao.getChannelInfo(with(new ChannelInfoParams(), "id", "11")).name);
    }

    @Test
    public void downloads() {
        String root = folder.getRoot().getPath();
        List<String> told = new ArrayList<>();
        // Records each progress call as read/length done, so the exact reports can be checked.
        ProgressListener listener = (read, length, done) -> told.add(read + "/" + length + " " + done);
        assertTrue(mainDao.downloadFiles(root, Arrays.asList("files/gansu.apk"), listener));
        // The download must end with a done report whose byte count equals the content length.
        assertTrue(told.contains("20/20 true"));
        assertTrue(mainDao.downloadFile(root + "/gansu.apk", "files/none", listener));
        assertEquals("100/100 true", told.get(told.size() - 1));
        // One failing file makes the whole batch return false, and the file listed after it must
        // not be written, so the batch stops at the first failure.
        assertFalse(mainDao.downloadFiles(root, Arrays.asList("files/gansu.apk", "files/none", "files/splash.png"), null));
        assertFalse(new File(root, "splash.png").exists());
        // A null target path and an empty list must both return false rather than throw.
        assertFalse(mainDao.downloadFile(null, "files/gansu.apk", null));
        assertFalse(mainDao.downloadFiles(root, new ArrayList<>(), null));
    }

    @Test
    public void siteInfo() {
        assertEquals("gansu", mainDao.getSiteInfo(false).getId());
        SiteConfig.siteInfo = mainDao.getSiteInfo(true);
        assertTrue(SiteConfig.siteInfo._success);
        // A client pointed at a closed port fails the refresh, and the test expects the shared
        // SiteConfig.siteInfo to be null afterwards.
        assertFalse(new MainDao(new Application(), config("http://127.0.0.1:1/")).getSiteInfo(true)._success);
        assertNull(SiteConfig.siteInfo);
    }

    @Test
    public void subscribeAndOpenAppEarnPoints() {
        // Subscribing and opening the app each succeed for a user id, while subscribing without
        // one fails.
        assertTrue(mainDao.subscribe(with(new CommonParams(), "userId", "u1"))._success);
        assertTrue(mainDao.openApp(with(new OpenAppParams(), "userId", "u1"))._success);
        assertFalse(mainDao.subscribe(new CommonParams())._success);
        // The history and total are read after the calls above, so their expected values depend on
        // those calls running first.
        assertEquals("openApp", mainDao.getIntegralDetail(with(new IntegralDetailParams(), "userId", "u1")).list.get(1).name);
        assertEquals(6, mainDao.getPersonalIntegral(with(new PersonalIntegralParams(), "userId", "u1")).integral);
        assertEquals(5, mainDao.getIntegralRule(new IntegralRuleParams()).list.get(0).integral);
    }

    @Test
    public void uploadedImageCanBeFetchedBack() throws Exception {
        // Round-trips a three-byte image: the URL from the upload reply is downloaded and must
        // match the original byte for byte.
        File image = folder.newFile("photo.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        File copy = new File(folder.getRoot(), "copy.png");
        assertTrue(mainDao.downloadFile(copy.getPath(), boardDao.uploadBoardImage(new BoradUpLoadParams(image)).url, null));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void postEditReadSearchAndDeleteMessages() {
        // Posts two messages, then takes the id of the second listed one for the edit, detail,
        // search and delete steps.
        assertTrue(boardDao.addBoard(with(new BoradEditParams(), "title", "Parks", "content", "More benches"))._success);
        assertTrue(boardDao.addBoard(with(new BoradEditParams(), "title", "Bus stop", "content", "Move it"))._success);
        String id = boardDao.getBoardList(new BoradListParams()).list.get(1).id;
        // A total of 2 assumes nothing else has posted messages to the same stub before this
        // point.
        assertEquals(2, boardDao.getBoardStatistics(new CommonParams()).total);
        assertTrue(boardDao.editBoard(with(new BoradEditParams(), "id", id, "title", "Bus shelter"))._success);
        assertEquals("Bus shelter", boardDao.getBoardDetail(new GovDetailParams(id)).title);
        assertEquals(1, boardDao.searchBoards(with(new BoradSerchParams(), "keyword", "shelter")).list.size());
        assertTrue(boardDao.deleteBoard(new GovDetailParams(id))._success);
        // After deletion the detail lookup must report failure.
        assertFalse(boardDao.getBoardDetail(new GovDetailParams(id))._success);
    }

    @Test
    public void formLookups() {
        // One empty params object is reused for all four lookups, and the toString forms of the
        // four lists are joined and compared as a single string.
        CommonParams params = new CommonParams();
        assertEquals("[Education] [Mayor] [Roads Office] [Advice]", boardDao.getBoardDomains(params).list
                + " " + boardDao.getBoardLeaders(params).list + " " + boardDao.getBoardDepts(params).list + " " + boardDao.getBoardTypes(params).list);
    }
}
