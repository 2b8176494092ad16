#!/usr/bin/env python3
# Stands in for the app's update server, which can't be had here: serves update.json (the update
# description UpgradeCallback reads) and the package file it names, both kept in this folder,
# on 127.0.0.1. Usage: python3 server.py [port [folder]]  (default 8765, the port of res string update_url,
# and this folder; tests serve their own update.json variants from a temp folder)
import functools
import http.server
import os
import sys

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
folder = sys.argv[2] if len(sys.argv) > 2 else os.path.dirname(os.path.abspath(__file__))
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=folder)
server = http.server.ThreadingHTTPServer(("127.0.0.1", port), handler)
# Printed once the port is bound, so a caller can wait for this line.
print("update server on http://127.0.0.1:%d/update.json" % port, flush=True)
server.serve_forever()
