"""Stand-in for the app's server: what MainDao and BoardDao call, in memory only.
Usage: python3 stubs/server.py [port]  (8080 by default; 0 picks a free one); prints the port."""
import itertools
import json
import sys
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, urlsplit

G, C, I = "govapi/api/", "configapi/api/config/", "integralapi/api/integral/"
SITE = {"id": "gansu"}
CHANNELS = [{"id": "1", "name": "News", "code": "news", "children": [{"id": "11", "name": "Local", "code": "local"}]},
            {"id": "2", "name": "Services", "code": "services", "children": []}]
ALL = CHANNELS + CHANNELS[0]["children"]
RULES = {"subscribe": 5, "openApp": 1}
FIXED = {
    G + "getAppMessageBoradDomain": {"list": ["Education"]},
    G + "getAppMessageBoradLeaderList": {"list": ["Mayor"]},
    G + "getAppMessageBoradDeptList": {"list": ["Roads Office"]},
    G + "getAppMessageBoardType": {"list": ["Advice"]},
    C + "site/getSiteInfo": SITE,
    "json/config/site.sitejson": SITE,
    C + "appTpl/getClienttplData": {"versionUrl": "json/config/version.json", "splashUrl": "json/config/splash.json"},
    "json/config/version.json": {"versionCode": 20200625, "downloadUrl": "files/gansu.apk"},
    "json/config/splash.json": {"imageUrl": "files/splash.png"},
    C + "channel/getChannelList": {"id": "root", "list": CHANNELS},
    I + "rule/display": {"list": [{"name": name, "integral": points} for name, points in RULES.items()]},
    "files/gansu.apk": b"stand-in app package",
    "files/splash.png": b"stand-in splash image",
}
FIXED.update(("json/channel/%s.json" % c["code"], {"id": c["code"], "list": c.get("children", [])}) for c in ALL)
messages, ledger, ids = [], {}, itertools.count(1)


class Reply(Exception):
    pass


def find(items, key, value):
    for item in items:
        if item[key] == value:
            return item
    raise Reply(404, "no " + key + " " + str(value))


def route(path, form):
    if path in FIXED:
        return FIXED[path]
    if path == G + "addAppMessageBorad":
        if not form.get("title") or not form.get("content"):
            raise Reply(400, "title and content needed")
        messages.append({"id": str(next(ids)), "title": form["title"], "content": form["content"]})
        return messages[-1]
    if path == G + "editAppMessageBorad":
        message = find(messages, "id", form.get("id"))
        message.update((key, form[key]) for key in ("title", "content") if form.get(key))
        return message
    if path.startswith(G + "deleteAppMessageBorad/"):
        messages.remove(find(messages, "id", path[len(G + "deleteAppMessageBorad/"):]))
        return {}
    if path == G + "getAppMessageBoradContent":
        return find(messages, "id", form.get("id"))
    if path in (G + "getAppMessageBoradList", G + "getAppMessageBoradSearchList"):
        keyword = form.get("keyword", "")
        return {"list": [m for m in messages if keyword in m["title"] or keyword in m["content"]]}
    if path == G + "appMessageBoradStatistics":
        return {"total": len(messages)}
    if path == G + "app/image/upload":
        if not isinstance(form.get("file"), tuple):
            raise Reply(400, "file needed")
        url = "uploads/%d/%s" % (next(ids), form["file"][0])
        FIXED[url] = form["file"][1]
        return {"url": url}
    if path == C + "channel/getChildChannelListByCode":
        return {"id": form.get("code"), "children": find(ALL, "code", form.get("code")).get("children", [])}
    if path == C + "channel/getChannelById":
        return find(ALL, "id", form.get("id"))
    if path in ("memberapi/api/member/subscribe", "operationapi/api/operation/statistics/openApp",
                I + "detail/list", I + "user/query"):
        if not form.get("userId"):
            raise Reply(400, "userId needed")
        entries = ledger.setdefault(form["userId"], [])
        action = path.rsplit("/", 1)[-1]
        if action in RULES:
            entries.append({"name": action, "integral": RULES[action]})
        return {"list": entries, "integral": sum(entry["integral"] for entry in entries)}
    raise Reply(404, "no endpoint " + path)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        form = dict(parse_qsl(url.query))
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        head = ("Content-Type: %s\r\n\r\n" % self.headers.get("Content-Type", "")).encode()
        message = BytesParser(policy=HTTP).parsebytes(head + body)
        if message.is_multipart():
            for part in message.iter_parts():
                file = (part.get_filename(), part.get_payload(decode=True))
                form[part.get_param("name", header="content-disposition")] = file if file[0] else part.get_content()
        else:
            form.update(parse_qsl(body.decode()))
        try:
            status, answer = 200, route(url.path.strip("/"), form)
        except Reply as reply:
            status, answer = reply.args[0], {"message": reply.args[1]}
        data = answer if isinstance(answer, bytes) else json.dumps(answer).encode()
        self.send_response(status)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_POST = do_GET


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
