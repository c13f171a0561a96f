#!/usr/bin/env python3
"""Stand-in for the internet provider's billing server, which can't be had here.

It answers the app's sign-in: a POST of the form fields login and password gets that account's
user, fees, payments and traffic from the accounts file, or an error reply for an unknown login or
a wrong password.

    python3 stubs/billing_server.py stubs/accounts.json 8765
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs


def main():
    with open(sys.argv[1], encoding="utf-8") as f:
        accounts = json.load(f)

    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            length = int(self.headers.get("Content-Length", 0))
            form = parse_qs(self.rfile.read(length).decode("utf-8"))
            login = form.get("login", [""])[0]
            account = accounts.get(login)
            if account is None or account["password"] != form.get("password", [""])[0]:
                reply = {"error": True, "error_msg": "Неверный логин или пароль"}
            else:
                reply = {"error": False}
                reply.update({key: account[key] for key in ("user", "fees", "payments", "traffic")})
            body = json.dumps(reply, ensure_ascii=False).encode("utf-8")
            self.send_response(200)
            self.send_header("Content-Type", "application/json; charset=utf-8")
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2])), Handler)
    print("billing stand-in on http://127.0.0.1:%d/" % server.server_port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
