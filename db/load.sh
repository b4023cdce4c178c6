#!/bin/bash
# Drops and recreates database erp, then loads the schema and the seed data.
set -e
cd "$(dirname "$0")/.."
CLIENT=mariadb
command -v mariadb >/dev/null 2>&1 || CLIENT=mysql
DB="$CLIENT -h 127.0.0.1 -u root"
$DB -e "DROP DATABASE IF EXISTS erp; CREATE DATABASE erp CHARACTER SET utf8mb4;"
$DB erp < src/main/resources/db/schema.sql
$DB erp < src/main/resources/db/seed.sql
echo "Database erp loaded."
