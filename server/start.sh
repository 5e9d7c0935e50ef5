#!/bin/bash
# Starts the Soccs backend (PostgreSQL + parse-server on http://localhost:1337/parse) and seeds it.
# Idempotent; run as root from any directory.
set -euo pipefail
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
cd "$DIR"
HEALTH=http://localhost:1337/parse/health

as_postgres() { (cd / && runuser -u postgres -- "$@"); }
healthy() { node -e "fetch('$HEALTH').then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))"; }

# 1. PostgreSQL
if ! command -v pg_ctlcluster >/dev/null || [ -z "$(ls /usr/lib/postgresql 2>/dev/null)" ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
PGVER="$(ls /usr/lib/postgresql | sort -n | tail -1)"
if [ ! -d "/etc/postgresql/$PGVER/main" ]; then
  pg_createcluster "$PGVER" main
fi
pg_ctlcluster "$PGVER" main status >/dev/null 2>&1 || pg_ctlcluster "$PGVER" main start
for _ in $(seq 30); do
  as_postgres pg_isready -q && break
  sleep 1
done
if [ "$(as_postgres psql -tAc "SELECT 1 FROM pg_roles WHERE rolname = 'soccs'")" != 1 ]; then
  as_postgres psql -q -c "CREATE ROLE soccs LOGIN PASSWORD 'soccs'"
fi
if [ "$(as_postgres psql -tAc "SELECT 1 FROM pg_database WHERE datname = 'soccs'")" != 1 ]; then
  as_postgres createdb -O soccs soccs
fi

# 2. Node dependencies
[ -d node_modules ] || npm ci --no-audit --no-fund

# 3. parse-server
if ! healthy; then
  if ! { [ -f parse-server.pid ] && kill -0 "$(cat parse-server.pid)" 2>/dev/null; }; then
    setsid nohup node index.js >>parse-server.log 2>&1 </dev/null &
    echo $! >parse-server.pid
  fi
  for i in $(seq 60); do
    healthy && break
    if [ "$i" = 60 ] || ! kill -0 "$(cat parse-server.pid)" 2>/dev/null; then
      echo "parse-server did not become healthy; see $DIR/parse-server.log" >&2
      tail -20 parse-server.log >&2
      exit 1
    fi
    sleep 1
  done
fi
echo "parse-server is up at http://localhost:1337/parse"

# 4. Sample data (only if not loaded yet)
node seed.js
