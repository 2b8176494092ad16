#!/usr/bin/env python3
# Stands in for the app's update server, which can't be had here: serves update.json (the update
# description UpgradeCallback reads) and the package file it names, both kept in this folder,
# on 127.0.0.1. Usage: python3 server.py [port]  (default 8765, the port of res string update_url)
import functools
import http.server
import os
import sys

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
folder = os.path.dirname(os.path.abspath(__file__))
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=folder)
print("update server on http://127.0.0.1:%d/update.json" % port, flush=True)
http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()
