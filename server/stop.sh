#!/bin/bash
# Stops the parse-server started by start.sh (PostgreSQL is left running).
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PIDFILE="$DIR/parse-server.pid"
if [ -f "$PIDFILE" ]; then
  PID="$(cat "$PIDFILE")"
  if kill "$PID" 2>/dev/null; then
    for _ in $(seq 20); do
      kill -0 "$PID" 2>/dev/null || break
      sleep 0.5
    done
    kill -0 "$PID" 2>/dev/null && kill -9 "$PID"
    echo "parse-server ($PID) stopped"
  fi
  rm -f "$PIDFILE"
else
  echo "parse-server is not running (no pid file)"
fi
