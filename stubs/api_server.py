#!/usr/bin/env python3
# Stand-in for the app's API server, which can't be had here: serves apps/v2/details (paged by
# offset and itemCount), apps/v2/tabs and apps/v2/messages from the files in data/, and the
# placeholder team images under data/img/. Standard library only; logs each request line.
# Usage: python3 stubs/api_server.py [port]   (default 8080, the default of the app's api.url)
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path == "/apps/v2/details":
            offset = int(query.get("offset", ["0"])[0])
            count = int(query.get("itemCount", ["10"])[0])
            self.send(json.dumps(load("details.json")[offset:offset + count]).encode(), "application/json")
        elif url.path == "/apps/v2/tabs":
            self.send(json.dumps(load("tabs.json")).encode(), "application/json")
        elif url.path == "/apps/v2/messages":
            self.send(json.dumps(load("messages.json")).encode(), "application/json")
        elif url.path.startswith("/img/") and os.path.isfile(os.path.join(DATA, "img", os.path.basename(url.path))):
            with open(os.path.join(DATA, "img", os.path.basename(url.path)), "rb") as f:
                self.send(f.read(), "image/png")
        else:
            self.send_error(404)

    def send(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"API server stand-in on http://127.0.0.1:{port}/", flush=True)
    server.serve_forever()
