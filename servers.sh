#!/usr/bin/env bash
# Starts the two local servers the app talks to, each only when it is not already answering:
# the app's server (stubs/server on 127.0.0.1:8765) and the Firebase server (127.0.0.1:5000).
set -eu
cd "$(dirname "$0")"
mkdir -p target
up() { curl -s -o /dev/null "$1"; }
if ! up http://127.0.0.1:8765/data.json; then
  nohup python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/server > target/appserver.log 2>&1 &
fi
if ! up http://127.0.0.1:5000/; then
  [ -x node_modules/.bin/firebase-server ] || npm install --no-audit --no-fund
  nohup node node_modules/.bin/firebase-server -p 5000 -a 127.0.0.1 -n localhost:5000 \
    -f stubs/firebase/data.json > target/firebase.log 2>&1 &
fi
for i in $(seq 1 100); do
  up http://127.0.0.1:8765/data.json && up http://127.0.0.1:5000/ && exit 0
  sleep 0.2
done
echo "servers.sh: the local servers did not start" >&2
exit 1
