#!/usr/bin/env python3
"""Stand-in for the resource update server, on this machine (stubs/device maps update.example here).

It speaks HTTPS with a self-signed certificate for update.example that it writes to <root>cert.pem
(for the client to trust). It answers GET <path> with the bytes of the file <root><path>reply, as
application/octet-stream, or 404 when a test gave no such file, and appends each request's path and
query to <root>requests.
Usage: update_server.py <root> [port]; it prints "ready" once it listens.
"""
import http.server
import os
import ssl
import subprocess
import sys
import urllib.parse

root = sys.argv[1]
port = int(sys.argv[2]) if len(sys.argv) > 2 else 443
cert, key = os.path.join(root, "cert.pem"), os.path.join(root, "key.pem")
subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "1",
                "-subj", "/CN=update.example", "-addext", "subjectAltName=DNS:update.example",
                "-keyout", key, "-out", cert], check=True, capture_output=True)


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        with open(os.path.join(root, "requests"), "a") as log:
            log.write(self.path + "\n")
        path = urllib.parse.unquote(urllib.parse.urlsplit(self.path).path)
        reply = os.path.join(root, path.lstrip("/"), "reply")
        if not os.path.isfile(reply):
            self.send_error(404)
            return
        with open(reply, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/octet-stream")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


server = http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(cert, key)
server.socket = context.wrap_socket(server.socket, server_side=True)
print("ready", flush=True)
server.serve_forever()
