#!/usr/bin/env bash
# Starts the stub server (server.py) on 127.0.0.1:80, where stubs/hosts sends the app's server
# names, runs the given command, then stops the server. Port 80 needs root.
set -u
here=$(cd "$(dirname "$0")" && pwd)
python3 "$here/server.py" 127.0.0.1 80 2>"${STUB_SERVER_LOG:-/tmp/stub-server.log}" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
  python3 -c 'import socket; socket.create_connection(("127.0.0.1", 80), 1)' 2>/dev/null && break
  kill -0 $server 2>/dev/null || { echo "stub server did not start" >&2; cat "${STUB_SERVER_LOG:-/tmp/stub-server.log}" >&2; exit 1; }
  sleep 0.2
done
"$@"
